package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Those who can respond to requests to start the app need to implement this interface.
 */
public interface StartAppEventHandler extends EventHandler {

	/**
	 * Implementations decide the start path by checking which getters return non-null.
	 */
	void handleEvent(StartAppEvent argEvent);
	
}
