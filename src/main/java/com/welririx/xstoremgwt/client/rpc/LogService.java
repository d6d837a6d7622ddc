/*
 * GWT RPC interface that sends a java.util.logging LogRecord to the server's "remote_log_service"
 * path.
 */
package com.welririx.xstoremgwt.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.logging.LogRecord;

@RemoteServiceRelativePath("remote_log_service")
public interface LogService extends RemoteService {
    void log(LogRecord logRecord);
}
