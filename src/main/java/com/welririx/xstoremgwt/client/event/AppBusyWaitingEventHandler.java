package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * A handler for {@link AppBusyWaitingEvent}.
 */
public interface AppBusyWaitingEventHandler extends EventHandler {

    /**
     * Receives both interim and final events; isInterimEvent tells them apart.
     */
    void handleEvent(final AppBusyWaitingEvent event);
}
