package com.welririx.xstoremgwt.client.util.jsinterop;

import jsinterop.annotations.JsPackage;
import jsinterop.annotations.JsType;

/**
 * Partial JS interop for the JS Document class.
 *
 */
@JsType(isNative = true, namespace = JsPackage.GLOBAL, name = "document")
public class JSDocument {
    /**
     * Maps to the global document object and returns null when no element has the id.
     */
    public static native JSElement getElementById(String elementId);
}
