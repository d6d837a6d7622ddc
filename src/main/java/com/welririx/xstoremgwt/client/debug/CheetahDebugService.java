/*
 * GWT RPC service, served at relative path "cheetahDebug", that builds a Screen from screen XML.
 */
package com.welririx.xstoremgwt.client.debug;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.micros_retail.xm.cheetah.data.Screen;

@RemoteServiceRelativePath("cheetahDebug")
public interface CheetahDebugService extends RemoteService {
	Screen getScreenForXml(String screenXml) throws IllegalArgumentException;
}
