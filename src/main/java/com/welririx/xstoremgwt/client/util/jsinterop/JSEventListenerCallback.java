package com.welririx.xstoremgwt.client.util.jsinterop;

import com.google.gwt.dom.client.NativeEvent;

import jsinterop.annotations.JsFunction;

/**
 * Callback for a native DOM event listener.
 */
@JsFunction
public interface JSEventListenerCallback {
    public void callEvent(NativeEvent evt);
}
