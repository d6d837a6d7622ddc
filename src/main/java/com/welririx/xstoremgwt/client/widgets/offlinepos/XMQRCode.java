package com.welririx.xstoremgwt.client.widgets.offlinepos;

import jsinterop.annotations.JsPackage;
import jsinterop.annotations.JsType;

/**
 * Native binding to the global XMQRCode script, which renders a QR code into a page element.
 */
@JsType(isNative = true, namespace = JsPackage.GLOBAL)
public class XMQRCode {
    /**
     * The actual size of the image pixel width and height.
     */
    public int actualSizePixels;

    /**
     * Constructs a QR-Code instance.
     * 
     * @param targetElementId The ID of the html element into which the code is painted.
     * @param sizeLimitPixels The maximum allowable size of the image.
     * @param marginPixels The minimum margin to apply around the QR-Matrix in real pixel
     *            dimensions.
     */
    public XMQRCode(String targetElementId, int sizeLimitPixels, int marginPixels) {
    }

    /**
     * Paints the QR code for the given data.
     * 
     * @param argData The data to paint into the QR-Code.
     */
    public native void show(String argData);
}
