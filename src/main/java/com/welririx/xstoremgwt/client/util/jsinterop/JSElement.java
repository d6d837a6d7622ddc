/*
 * Declares native bindings to the browser's global Element type, exposing its addEventListener and
 * scrollIntoView to Java.
 */
package com.welririx.xstoremgwt.client.util.jsinterop;

import jsinterop.annotations.JsPackage;
import jsinterop.annotations.JsType;

/**
 * Partial JS interop definition
 *
 */
@JsType(isNative = true, namespace = JsPackage.GLOBAL, name = "Element")
public class JSElement {

    public native void addEventListener(String argType, JSEventListenerCallback argListener);

    public native void scrollIntoView();

}
