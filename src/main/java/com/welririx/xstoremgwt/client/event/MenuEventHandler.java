package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Represents a handler for receiving a MenuEvent.
 */
public interface MenuEventHandler extends EventHandler {
    
    /**
     * This handler receives all MenuEvent objects.
     * 
     * @param  argEvent
     *         the MenuEvent object produced
     */
    void handleEvent(final MenuEvent argEvent);
}
