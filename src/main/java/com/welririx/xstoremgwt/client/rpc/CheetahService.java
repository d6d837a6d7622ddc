/*
 * Synchronous GWT RPC interface for the ICheetahAPI calls, served at the "cheetah" path relative
 * to the module base.
 */
package com.welririx.xstoremgwt.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.micros_retail.xm.cheetah.api.ICheetahAPI;

@RemoteServiceRelativePath("cheetah")
public interface CheetahService extends ICheetahAPI, RemoteService {
}
