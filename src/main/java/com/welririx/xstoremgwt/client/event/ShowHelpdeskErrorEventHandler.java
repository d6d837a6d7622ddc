package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Event handlers of this interface are capable of working with ShowHelpdeskErrorEvents,
 * alerting user to an error and/or configuring a server or attempting to reconnect.
 */
public interface ShowHelpdeskErrorEventHandler extends EventHandler {
	/**
	 * The options array may be empty, and the optional message may be null.
	 */
	void handleEvent(ShowHelpdeskErrorEvent argEvent);	
}
