package com.welririx.xstoremgwt.plugin.inappbrowser;

import com.google.gwt.core.client.JavaScriptObject;
import com.googlecode.gwtphonegap.client.inappbrowser.InAppBrowser;

/**
 * Keeps the library's in-app browser behaviour and adds open0, which opens through the page's own
 * window.open.
 */
public class InAppBrowserJsImpl extends com.googlecode.gwtphonegap.client.inappbrowser.js.InAppBrowserJsImpl implements InAppBrowser {

	
	// Opens the window and returns its handle.
    public native JavaScriptObject open0(String url, String target, String options) /*-{
        return $wnd.window.open(url, target, options);
    }-*/;

}
