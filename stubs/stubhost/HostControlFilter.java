package stubhost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in switches for trying the client against a host that fails (the host is not part of this project):
 * <ul>
 * <li>{@code /standin/answering?on=false} makes every RPC call of the web application answer 503 until
 * {@code /standin/answering?on=true};</li>
 * <li>{@code /standin/log} lists the messages of the client log records that the remote log service passed to
 * the server log, one a line;</li>
 * <li>{@code /standin/storeLocale?value=pt_BR} makes the host name that store locale to the clients that connect
 * from then on.</li>
 * </ul>
 */
public class HostControlFilter
    implements Filter
{
  /** The logger the remote log service writes to; kept here so that java.util.logging keeps our handler. */
  private static final Logger REMOTE_LOG = Logger.getLogger("com.welririx.xstoremgwt.server.rpc.LogServiceImpl");

  private final List<String> _remoteLogMessages = new ArrayList<String>();
  private volatile boolean _answering = true;

  @Override
  public void init(FilterConfig argConfig)
  {
    REMOTE_LOG.addHandler(new Handler()
    {
      @Override
      public void publish(LogRecord argRecord)
      {
        synchronized (_remoteLogMessages)
        {
          _remoteLogMessages.add(argRecord.getLevel() + " " + argRecord.getMessage());
        }
      }

      @Override
      public void flush()
      {
      }

      @Override
      public void close()
      {
      }
    });
  }

  @Override
  public void doFilter(ServletRequest argRequest, ServletResponse argResponse, FilterChain argChain)
      throws IOException, javax.servlet.ServletException
  {
    HttpServletRequest request = (HttpServletRequest) argRequest;
    HttpServletResponse response = (HttpServletResponse) argResponse;
    String path = request.getServletPath() + ((request.getPathInfo() != null) ? request.getPathInfo() : "");
    if (path.equals("/standin/answering"))
    {
      response.setContentType("text/plain;charset=UTF-8");
      _answering = Boolean.parseBoolean(request.getParameter("on"));
      response.getWriter().println("answering: " + _answering);
    }
    else if (path.equals("/standin/storeLocale"))
    {
      response.setContentType("text/plain;charset=UTF-8");
      CheetahHost.s_storeLocale = request.getParameter("value");
      response.getWriter().println("store locale: " + CheetahHost.s_storeLocale);
    }
    else if (path.equals("/standin/log"))
    {
      response.setContentType("text/plain;charset=UTF-8");
      synchronized (_remoteLogMessages)
      {
        for (String message : _remoteLogMessages)
        {
          response.getWriter().println(message);
        }
      }
    }
    else if (!_answering && path.startsWith("/xstorem_gwt/") && request.getMethod().equals("POST"))
    {
      // the RPC calls; the client's own files stay served
      response.setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
      response.setContentType("text/plain;charset=UTF-8");
      response.getWriter().print("The stand-in host is not answering");
    }
    else
    {
      argChain.doFilter(argRequest, argResponse);
    }
  }

  @Override
  public void destroy()
  {
  }
}
