package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Represents a handler for receiving a {@link ShowEulaEvent}.
 */
@FunctionalInterface
public interface ShowEulaEventHandler extends EventHandler {
    
    /**
     * The single abstract method lets a lambda be registered under TYPE.
     */
    void handleEvent(final ShowEulaEvent argEventIn);
}
