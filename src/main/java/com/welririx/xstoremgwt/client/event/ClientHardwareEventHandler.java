package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * A handler for {@link ClientHardwareEvent}.
 */
public interface ClientHardwareEventHandler extends EventHandler {

    /**
     * Called for each fired event; getType tells which hardware event it is.
     */
    void handleEvent(final ClientHardwareEvent event);
}
