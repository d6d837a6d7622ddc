package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The LaunchURLEventHandler responds LaunchUrlEvents.
 */
public interface LaunchURLEventHandler extends EventHandler {

    /**
     * Handle an event which requests that the given URL be opened in a new browser tab/window.
     * @param  argEvent
     *         the LaunchURLEvent instance which contains the URL to be opened
     */
    void handleEvent(final LaunchURLEvent argEvent);
}
