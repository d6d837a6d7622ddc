package com.welririx.xstoremgwt.client.util;

import com.welririx.xstoremgwt.client.util.IConnectionTestResultCallback.ConnectionTestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests the connection to several servers at once. Each server's result goes to that server's
 * callback, if it has one; once every test has ended, the aggregate callback learns whether the
 * currently configured server, only another server, or no server answered.
 */
public class ConnectionAggregateTester
{
  /**
   * The outcome over all tested servers.
   */
  public enum AggregateConnectionTestResult
  {
    /** The currently configured server answered. */
    CURRENT_SERVER_ONLINE,
    /** The currently configured server did not answer, but another server did. */
    ANOTHER_SERVER_ONLINE,
    /** No server answered (or there was none to test). */
    ALL_SERVERS_OFFLINE
  }

  /**
   * Receives the aggregate result once all tests have ended.
   */
  public interface IAggregateConnectionTestResultCallback
  {
    void handleResult(AggregateConnectionTestResult argResult);
  }

  private final IAggregateConnectionTestResultCallback _callback;
  private final List<ServerInfo> _servers = new ArrayList<>();
  private final List<IConnectionTestResultCallback> _serverCallbacks = new ArrayList<>();
  private final List<ConnectionTester> _testers = new ArrayList<>();
  private int _pendingTests;
  private boolean _currentServerOnline;
  private boolean _anotherServerOnline;

  public ConnectionAggregateTester(IAggregateConnectionTestResultCallback argCallback)
  {
    _callback = argCallback;
  }

  /**
   * Tests the given servers, without a callback for each.
   */
  public ConnectionAggregateTester(List<ServerInfo> argServers, IAggregateConnectionTestResultCallback argCallback)
  {
    this(argCallback);
    for (ServerInfo server : argServers)
    {
      addConnectionTest(server, null);
    }
  }

  /**
   * Adds a server to test; argCallback (may be null) gets that server's result.
   */
  public void addConnectionTest(ServerInfo argServer, IConnectionTestResultCallback argCallback)
  {
    _servers.add(argServer);
    _serverCallbacks.add(argCallback);
  }

  /**
   * Starts the tests of all added servers, each with the given time-out.
   */
  public void testConnections(int argTimeoutSeconds)
  {
    _pendingTests = _servers.size();
    _currentServerOnline = false;
    _anotherServerOnline = false;
    if (_pendingTests == 0)
    {
      reportAggregate();
      return;
    }
    for (int i = 0; i < _servers.size(); i++)
    {
      final ServerInfo server = _servers.get(i);
      final IConnectionTestResultCallback serverCallback = _serverCallbacks.get(i);
      ConnectionTester tester = new ConnectionTester(server.getHostname(), server.getPort(), new IConnectionTestResultCallback()
      {
        @Override
        public void handleResult(ConnectionTestResult argResult, long argTestDurationMillis)
        {
          if (argResult == ConnectionTestResult.Success)
          {
            if (server.isTheCurrentlyConfiguredServer())
            {
              _currentServerOnline = true;
            }
            else
            {
              _anotherServerOnline = true;
            }
          }
          if (serverCallback != null)
          {
            serverCallback.handleResult(argResult, argTestDurationMillis);
          }
          _pendingTests--;
          if (_pendingTests == 0)
          {
            reportAggregate();
          }
        }
      });
      _testers.add(tester);
      tester.testConnection(argTimeoutSeconds);
    }
  }

  /**
   * Stops all running tests; neither their results nor the aggregate are reported.
   */
  public void cancel()
  {
    for (ConnectionTester tester : _testers)
    {
      tester.cancel();
    }
  }

  private void reportAggregate()
  {
    final AggregateConnectionTestResult result;
    if (_currentServerOnline)
    {
      result = AggregateConnectionTestResult.CURRENT_SERVER_ONLINE;
    }
    else if (_anotherServerOnline)
    {
      result = AggregateConnectionTestResult.ANOTHER_SERVER_ONLINE;
    }
    else
    {
      result = AggregateConnectionTestResult.ALL_SERVERS_OFFLINE;
    }
    _callback.handleResult(result);
  }
}
