package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Event handler for {@link DisplayReportEvent}.
 */
public interface DisplayReportEventHandler extends EventHandler {
    
    /**
     * This handler receives all {@link DisplayReportEvent} objects.
     * @param  argEvent
     *         the DisplayReportEvent object produced
     */
    void handleEvent(final DisplayReportEvent argEvent);

}
