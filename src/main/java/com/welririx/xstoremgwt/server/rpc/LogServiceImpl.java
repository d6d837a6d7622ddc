package com.welririx.xstoremgwt.server.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.welririx.xstoremgwt.client.rpc.LogService;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The server-side implementation of the LogService RPC service: passes each client log record to the server's log.
 */
public class LogServiceImpl extends RemoteServiceServlet implements LogService
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  private static final Logger LOG = Logger.getLogger(LogServiceImpl.class.getName());

  //~ Methods ------------------------------------------------------------------------------------

  @Override
  public void log(LogRecord logRecord)
  {
    LOG.log(logRecord);
  }
}
