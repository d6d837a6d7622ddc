/*
 * Opens a websocket from the client page to /dtxws and expects the first message back to equal the
 * text it sent.
 */
package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.openqa.selenium.JavascriptExecutor;

/**
 * The host's DTX websocket server, served by the web application at /dtxws.
 */
public class DtxWebSocketIT extends BrowserTestBase
{
  @Test
  public void textIsEchoedByTheDtxServer()
  {
    _driver.get(CLIENT_URL);

    // If the socket closes before any message, done gets "closed" and the close code, so the
    // assertion fails instead of the wait running out.
    Object echoed = ((JavascriptExecutor) _driver).executeAsyncScript(
        "var done = arguments[arguments.length - 1];"
        + "var ws = new WebSocket(location.origin.replace(/^http/, 'ws') + '/xstoremgwt/dtxws');"
        + "ws.onopen = function() { ws.send('hello DTX'); };"
        + "ws.onmessage = function(e) { ws.close(); done(e.data); };"
        + "ws.onclose = function(e) { done('closed ' + e.code); };");

    assertEquals("hello DTX", echoed);
  }
}
