package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.googlecode.mgwt.dom.client.recognizer.longtap.LongTapEvent;
import com.googlecode.mgwt.dom.client.recognizer.longtap.LongTapHandler;

/**
 * Handles both long-tap and spacebar keyboard, reusing the same event handling logic for both.
 */
public interface LongTapOrSpacebarEventHandler extends KeyDownHandler, LongTapHandler {

    /**
     * This is either a long-tap gesture OR spacebar keyboard.
     */
    void onUserLongAction();

    @Override
    default void onKeyDown(final KeyDownEvent argEvent) {

        // Only key code 32 triggers the action; all other keys are ignored.
        if (argEvent.getNativeKeyCode() == KeyCodes.KEY_SPACE) {
            onUserLongAction();
        }
    }

    @Override
    default void onLongTap(final LongTapEvent argEvent) {

        // Long tap and spacebar share one action, so implementors write only onUserLongAction.
        onUserLongAction();
    }
}
