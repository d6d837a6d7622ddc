/*
 * Asynchronous form of LogService, whose Void callback reports only delivery success or failure.
 */
package com.welririx.xstoremgwt.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.logging.LogRecord;

public interface LogServiceAsync {

    void log(LogRecord logRecord, AsyncCallback<Void> async);
}
