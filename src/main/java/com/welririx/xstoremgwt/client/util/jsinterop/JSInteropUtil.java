package com.welririx.xstoremgwt.client.util.jsinterop;

import com.google.gwt.event.dom.client.KeyCodes;

/**
 * Just a util class for some shared code dealing with JS-interop.
 *
 */
public class JSInteropUtil {

    /**
     * Adds a listener for a given element such that a click, or keydown hitting
     * enter will trigger the callback.
     */
    public static void addElementSelectedCallback(JSElement argToElement, JSEventListenerCallback argElementSelectedCallback) {

        argToElement.addEventListener("click", argElementSelectedCallback);

        // Clicks reach the callback directly. Key presses reach it only for Enter, so other keys
        // on a focused element do nothing.
        JSEventListenerCallback keydownCallbackWrapper = (evt) -> {

            if (!"keydown".equals(evt.getType()) || evt.getKeyCode() == KeyCodes.KEY_ENTER) {
                argElementSelectedCallback.callEvent(evt);
            }
        };

        argToElement.addEventListener("keydown", keydownCallbackWrapper);
    }

}
