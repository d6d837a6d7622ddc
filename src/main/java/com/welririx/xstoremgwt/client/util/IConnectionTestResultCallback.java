package com.welririx.xstoremgwt.client.util;

/**
 * Receives the outcome of one server connection test.
 */
public interface IConnectionTestResultCallback
{
  /**
   * The outcome of a connection test; the names are also the suffixes of the "connectionTest..."
   * message keys.
   */
  enum ConnectionTestResult
  {
    /** The server answered. */
    Success,
    /** The request failed without an answer. */
    Failure,
    /** No answer came within the time-out. */
    Timeout
  }

  void handleResult(ConnectionTestResult argResult, long argTestDurationMillis);
}
