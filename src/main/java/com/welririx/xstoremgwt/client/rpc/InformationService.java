/*
 * Synchronous GWT RPC interface exposing IInformationService to the client at the "information"
 * path relative to the module base.
 */
package com.welririx.xstoremgwt.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.micros_retail.xm.cheetah.api.IInformationService;

@RemoteServiceRelativePath("information")
public interface InformationService extends IInformationService, RemoteService {
}
