package com.welririx.xstoremgwt.client.util;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.RequestTimeoutException;
import com.google.gwt.http.client.Response;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.IConnectionTestResultCallback.ConnectionTestResult;

/**
 * Tests whether the web application of one server answers: it sends a GET to the server's
 * "/xstoremgwt/" and reports Success when any HTTP answer comes back, Failure when the request
 * fails without one, and Timeout when none comes within the time-out.
 */
public class ConnectionTester
{
  private final String _hostname;
  private final int _port;
  private final IConnectionTestResultCallback _callback;
  private Request _request;
  private boolean _cancelled = false;

  /**
   * A tester with no server, which tests nothing; it lets a caller call cancel() before its first
   * real test.
   */
  public ConnectionTester()
  {
    this(null, 0, null);
  }

  public ConnectionTester(String argHostname, int argPort, IConnectionTestResultCallback argCallback)
  {
    _hostname = argHostname;
    _port = argPort;
    _callback = argCallback;
  }

  /**
   * The URL the test requests, e.g. "https://store1:8443/xstoremgwt/".
   */
  private String getTestUrl()
  {
    return XstoreM_GWT.getProtocolPortionOfServerUrl() + _hostname + ":" + _port + "/xstoremgwt/";
  }

  /**
   * Starts the test; the callback gets the result once, unless cancel() comes first.
   */
  public void testConnection(int argTimeoutSeconds)
  {
    final long startMillis = System.currentTimeMillis();
    // The query parameter keeps a cached answer from standing in for the server.
    RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, getTestUrl() + "?connectionTest=" + startMillis);
    builder.setTimeoutMillis(argTimeoutSeconds * 1000);
    try
    {
      _request = builder.sendRequest(null, new RequestCallback()
      {
        @Override
        public void onResponseReceived(Request argRequest, Response argResponse)
        {
          // Status 0 means the browser got no HTTP answer (unreachable host, refused, blocked).
          report(argResponse.getStatusCode() == 0 ? ConnectionTestResult.Failure : ConnectionTestResult.Success, startMillis);
        }

        @Override
        public void onError(Request argRequest, Throwable argException)
        {
          report(argException instanceof RequestTimeoutException ? ConnectionTestResult.Timeout : ConnectionTestResult.Failure,
              startMillis);
        }
      });
    }
    catch (RequestException ex)
    {
      report(ConnectionTestResult.Failure, startMillis);
    }
  }

  /**
   * Stops a running test; its result is not reported.
   */
  public void cancel()
  {
    _cancelled = true;
    if (_request != null)
    {
      _request.cancel();
    }
  }

  private void report(ConnectionTestResult argResult, long argStartMillis)
  {
    if (!_cancelled)
    {
      _callback.handleResult(argResult, System.currentTimeMillis() - argStartMillis);
    }
  }
}
