package com.welririx.xstoremgwt.server.rpc;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ReadListener;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This filter alters the gwtrpc data when handling electron gwtrpc calls. The GWT electron library does not play nice with other gwtrpc implementations and requires some mungings
 *
 * <p>To be safe, this filter will only munge the data if the wrapped request data is as expected.
 *
 */
public class ElectronGWTRPCFilter implements Filter
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final Logger LOG = LogManager.getLogger(ElectronGWTRPCFilter.class);

  //~ Methods ------------------------------------------------------------------------------------

  @Override
  public void destroy()
  {
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain filtersChain)
    throws IOException, ServletException
  {
    HttpServletRequest httpRequest = (HttpServletRequest) request;

    if (httpRequest.getHeader("electron") == null)
    {
      // not an electron gwtrpc request, continue execution and don't do anything
      filtersChain.doFilter(request, response);

      return;
    }

    // the request body can only be read once, so wrap the request so that the data can be read multiple times
    MyHttpRequestWrapper wrappedRequest = new MyHttpRequestWrapper(httpRequest);
    String serializedGWTRPCPayload = IOUtils.toString(wrappedRequest.getReader());

    String alteredGWTRPCPayload = alterGWTRPCDataForElectron(serializedGWTRPCPayload, httpRequest.getHeader("X-GWT-Module-Base"));

    if (!alteredGWTRPCPayload.equals(serializedGWTRPCPayload))
    {
      LOG.debug("gwtrpc data was altered by " + ElectronGWTRPCFilter.class.getSimpleName());
    }

    // pass in the altered raw data
    wrappedRequest.resetRequestRawData(alteredGWTRPCPayload.getBytes(StandardCharsets.UTF_8));
    filtersChain.doFilter(wrappedRequest, response);
  }

  @Override
  public void init(FilterConfig config) throws ServletException
  {
  }

  /**
   * @param serializedGWTRPCData the raw data (see {@link javax.servlet.ServletRequest#getReader()}
   * @param moduleBase the module base url to put in place of a file:// module base
   *
   * @return the raw data gwtrpc data back to the server in such a way that it is acceptable for a non-Electron gwtrpc request to be performed
   */
  private String alterGWTRPCDataForElectron(String serializedGWTRPCData, String moduleBase)
  {
    // parse the serialized data
    int idx = 0;

    // find the first pipe
    while (serializedGWTRPCData.charAt(idx) != '|')
    {
      idx++;
    }

    idx++;

    // find the second pipe
    while (serializedGWTRPCData.charAt(idx) != '|')
    {
      idx++;
    }

    idx++;

    // find start of "module base url"
    while (serializedGWTRPCData.charAt(idx) != '|')
    {
      idx++;
    }

    int thirdPipeIdx = idx;

    idx++;

    // find end of "module base url"
    while (serializedGWTRPCData.charAt(idx) != '|')
    {
      idx++;
    }

    int fourthPipeIdx = idx;

    // get the module base from the serialized data
    String moduleBaseFromSerializedData = serializedGWTRPCData.substring(thirdPipeIdx + 1, fourthPipeIdx);

    // if it has not file:// then it is not an electron gwtrpc call, so just continue execution with no changes
    if (!moduleBaseFromSerializedData.startsWith("file://"))
    {
      return serializedGWTRPCData;
    }

    // replace the file:// module base with the given one so the electron gwtrpc looks like a normal gwtrpc
    String prefix = serializedGWTRPCData.substring(0, thirdPipeIdx + 1);
    String suffix = serializedGWTRPCData.substring(fourthPipeIdx);

    return prefix + moduleBase + suffix;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  private static class MyHttpRequestWrapper extends HttpServletRequestWrapper
  {
    //~ Instance fields --------------------------------------------------------------------------

    private ResettableServletInputStream _servletInputStream;
    private byte[] _rawData;
    private HttpServletRequest _origRequest;

    //~ Constructors -----------------------------------------------------------------------------

    public MyHttpRequestWrapper(HttpServletRequest request)
    {
      super(request);

      _origRequest = request;
      _servletInputStream = new ResettableServletInputStream();
    }

    //~ Methods ----------------------------------------------------------------------------------

    @Override
    public ServletInputStream getInputStream() throws IOException
    {
      if (_rawData == null)
      {
        _rawData = IOUtils.toByteArray(_origRequest.getReader(), StandardCharsets.UTF_8);
        _servletInputStream.resetRawData(_rawData);
      }

      return _servletInputStream;
    }

    @Override
    public BufferedReader getReader() throws IOException
    {
      return new BufferedReader(new InputStreamReader(this.getInputStream(), StandardCharsets.UTF_8));
    }

    public void resetRequestRawData(byte[] newRawData)
    {
      _rawData = newRawData;
      _servletInputStream.resetRawData(newRawData);
    }
  }

  private static class ResettableServletInputStream extends ServletInputStream
  {
    //~ Instance fields --------------------------------------------------------------------------

    private ByteArrayInputStream _byteArrayInputStream;

    //~ Methods ----------------------------------------------------------------------------------

    @Override
    public boolean isFinished()
    {
      return _byteArrayInputStream.available() == 0;
    }

    @Override
    public boolean isReady()
    {
      return true;
    }

    @Override
    public void setReadListener(ReadListener readListener)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public int read() throws IOException
    {
      return _byteArrayInputStream.read();
    }

    public void resetRawData(byte[] newRawData)
    {
      _byteArrayInputStream = new ByteArrayInputStream(newRawData);
    }
  }
}
