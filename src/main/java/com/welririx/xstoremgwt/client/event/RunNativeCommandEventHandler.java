package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The RunNativeCommandEventHandler responds to RunNativeCommandEvents.
 */
public interface RunNativeCommandEventHandler extends EventHandler {

    /**
     * Handle an event which requests that the given native command be run by the web server.
     * @param  argEvent
     *         the RunNativeCommandEvent instance which contains the native command to run
     */
    void handleEvent(final RunNativeCommandEvent argEvent);
}
