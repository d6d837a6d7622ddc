/*
 * Tests ElectronGWTRPCFilter by passing mock requests through doFilter into a MockFilterChain and
 * reading what the chain received. A request with the electron header and a file: module base in
 * its GWT-RPC payload must arrive with the X-GWT-Module-Base header's URL in place of that base.
 * An http module base, or a request without the header, must arrive unchanged.
 */
package com.welririx.xstoremgwt.server.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Runs the filter as a servlet container does and reads the payload that reaches the servlet.
 */
public class ElectronGWTRPCFilterTest
{
  private static final String MODULE_BASE = "http://localhost:8080/xstoremgwt/xstoremgwt/";

  @Test
  public void electronRequestGetsTheHeaderModuleBaseInPlaceOfFileUrl() throws Exception
  {
    MockFilterChain chain = filter(payload("file:///app/xstoremgwt/"), true);

    assertEquals(payload(MODULE_BASE), IOUtils.toString(chain.getRequest().getReader()));
  }

  @Test
  public void otherPayloadsAndRequestsPassUnchanged() throws Exception
  {
    String httpPayload = payload("http://elsewhere:9090/xstoremgwt/xstoremgwt/");
    MockFilterChain electronChain = filter(httpPayload, true);
    assertEquals(httpPayload, IOUtils.toString(electronChain.getRequest().getReader()));

    MockHttpServletRequest plainRequest = request(payload("file:///app/"), false);
    MockFilterChain plainChain = new MockFilterChain();
    new ElectronGWTRPCFilter().doFilter(plainRequest, new MockHttpServletResponse(), plainChain);
    // Without the electron header the chain receives the very same request object, not a wrapper
    // around it.
    assertSame(plainRequest, plainChain.getRequest());
  }

  private static MockFilterChain filter(String body, boolean electron) throws Exception
  {
    MockFilterChain chain = new MockFilterChain();
    new ElectronGWTRPCFilter().doFilter(request(body, electron), new MockHttpServletResponse(), chain);

    return chain;
  }

  private static MockHttpServletRequest request(String body, boolean electron)
  {
    MockHttpServletRequest request = new MockHttpServletRequest("POST", "/xstoremgwt/xstoremgwt/cheetah");
    request.setContent(body.getBytes(StandardCharsets.UTF_8));
    // Every request carries this header, so the cases differ only in the electron header and the
    // payload.
    request.addHeader("X-GWT-Module-Base", MODULE_BASE);
    if (electron)
    {
      request.addHeader("electron", "true");
    }

    return request;
  }

  /**
   * GWT-RPC version 7, flags 0 and a string table of 5 entries, whose first entry is the module
   * base, the field the filter rewrites.
   */
  private static String payload(String moduleBase)
  {
    return "7|0|5|" + moduleBase + "|ABCDEF0123|com.welririx.xstoremgwt.client.rpc.CheetahService|poll|I|1|2|3|4|1|5|7|";
  }
}
