package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Anybody handling ShowNewScreenEvents i.e. the application router needs to implement
 * this interface.
 */
public interface ShowNewScreenEventHandler extends EventHandler {
	/**
	 * This is called once for each dispatched event carrying the screen to show.
	 */
	void handleEvent(ShowNewScreenEvent argEvent);
}
