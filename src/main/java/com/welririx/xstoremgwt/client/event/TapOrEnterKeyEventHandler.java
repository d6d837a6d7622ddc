package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.googlecode.mgwt.dom.client.event.tap.TapEvent;
import com.googlecode.mgwt.dom.client.event.tap.TapHandler;

/**
 * Used when any tap or enter key press on a field should lead to the same workflow, such as
 * submission of some data using a button, so that one handler serves both.
 */
public interface TapOrEnterKeyEventHandler extends TapHandler, KeyDownHandler {

		/**
		 * Implementers supply only this method, and both default handlers route to it.
		 */
		void onUserAction();
		
		@Override
		default void onKeyDown(KeyDownEvent argEvent) {
			// Keys other than Enter are ignored, and the key event is not cancelled.
			if (argEvent.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
				onUserAction();
			}
		}

		@Override
		default void onTap(TapEvent argEvent) {
			// Every tap triggers the action, with no check of the tap target.
			onUserAction();
		}

}
