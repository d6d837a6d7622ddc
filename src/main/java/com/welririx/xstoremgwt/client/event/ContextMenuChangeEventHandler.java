package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Represents a handler for receiving a ContextMenuChangeEvent.
 */
public interface ContextMenuChangeEventHandler extends EventHandler {
    
    /**
     * This handler receives all ContextMenuChangeEvent objects.
     * 
     * @param  argEvent
     *         the ContextMenuChangeEvent object produced
     */
    void handleEvent(final ContextMenuChangeEvent argEvent);
}
