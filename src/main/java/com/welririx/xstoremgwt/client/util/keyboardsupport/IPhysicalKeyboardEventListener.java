package com.welririx.xstoremgwt.client.util.keyboardsupport;

import com.google.gwt.dom.client.NativeEvent;

/**
 * Listen for physical keyboard key events.
 *
 */
public interface IPhysicalKeyboardEventListener {
    /**
     * Do something with the raw key event.
     */
    public void handlePhysicalKeyboardEvent(NativeEvent evt);
}
