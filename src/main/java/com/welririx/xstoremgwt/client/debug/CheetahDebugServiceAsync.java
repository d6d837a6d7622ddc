/*
 * Async counterpart of CheetahDebugService; the Screen result arrives through the callback.
 */
package com.welririx.xstoremgwt.client.debug;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.micros_retail.xm.cheetah.data.Screen;

public interface CheetahDebugServiceAsync {
	void getScreenForXml(String screenXml, AsyncCallback<Screen> callback);
}
