/*
 * Serves WebSocket connections by giving each new connection a listener taken from the root Spring
 * context, so the socket handling lives in a bean and not in the servlet. init stores the context,
 * and the creator set in configure reads it each time a connection is made. When the context has
 * no bean called dtxWSServer, connections get a listener that rejects every event instead.
 */
package com.welririx.xstoremgwt.server.dtxws;

import dtv.data2.access.impl.dtxwebsocket.DtxWSServer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.context.WebApplicationContext;

public class DtxWSServlet extends WebSocketServlet
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private ConfigurableApplicationContext _appContext;

  //~ Methods ------------------------------------------------------------------------------------

  @Override
  public void configure(WebSocketServletFactory factory)
  {
    // The creator runs once per upgrade request, and the lambda reads _appContext at that moment,
    // not when configure runs, so the field only has to be set before the first connection
    // arrives.
    factory.setCreator((req, resp) -> {

      try
      {
        // Lookup is by name and type, so whether connections share one instance depends on how the
        // bean is scoped.
        return _appContext.getBean("dtxWSServer", DtxWSServer.class);
      }
      catch (NoSuchBeanDefinitionException e)
      {
        // no dtxWSServer bean is defined, so return a stub implementation of the WebSocketListener
        // to make it work on non-extension store servers
        return createStub();
      }
    });
  }

  @Override
  public void init(ServletConfig config) throws ServletException
  {
    super.init(config);

    // If no root context is registered under this attribute the field stays null, and each
    // connection then fails at getBean with a NullPointerException, which the catch above does not
    // turn into the stub.
    _appContext = (ConfigurableApplicationContext) config.getServletContext().getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
  }

  /** create WebSocketListener stub that throws UnsupportedOperationException when any of the methods are invoked */
  private WebSocketListener createStub()
  {
    // Every callback throws, including the connect one, so a connection fails on its very first
    // event.
    return new WebSocketListener()
    {
      private final String UNSUPPORTED_ERROR_MSG = "DTXWS servers my only run on extension-store servers; this is not an extension-store server!";

      @Override
      public void onWebSocketBinary(byte[] data, int offset, int length)
      {
        throw new UnsupportedOperationException(UNSUPPORTED_ERROR_MSG);
      }

      @Override
      public void onWebSocketClose(int closeCode, String description)
      {
        throw new UnsupportedOperationException(UNSUPPORTED_ERROR_MSG);
      }

      @Override
      public void onWebSocketConnect(Session session)
      {
        throw new UnsupportedOperationException(UNSUPPORTED_ERROR_MSG);
      }

      @Override
      public void onWebSocketError(Throwable throwable)
      {
        throw new UnsupportedOperationException(UNSUPPORTED_ERROR_MSG);
      }

      @Override
      public void onWebSocketText(String message)
      {
        throw new UnsupportedOperationException(UNSUPPORTED_ERROR_MSG);
      }
    };
  }
}
