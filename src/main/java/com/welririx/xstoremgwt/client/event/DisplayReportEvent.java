package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * An event about needing the given report displayed in the UI.
 */
public class DisplayReportEvent extends GwtEvent<DisplayReportEventHandler> {

    /**
     * Usage example: eventBus.addHandler(DisplayReportEvent.TYPE, displayReportEventHandler);
     */
    public static final Type<DisplayReportEventHandler> TYPE = new Type<DisplayReportEventHandler>();
    
    /**
     * Passed through as given; null or empty ids are not rejected here.
     */
    private final String _reportId;
    
    /**
     * Create an instance with the displayed report's id.
     * @param argReportId report id
     */
    public DisplayReportEvent(final String argReportId) {

        this._reportId = argReportId;
    }

    @Override
    public Type<DisplayReportEventHandler> getAssociatedType() {

        return TYPE;
    }

    /**
     * @return the reportId
     */
    public String getReportId() {
    
        return this._reportId;
    }

    @Override
    protected void dispatch(final DisplayReportEventHandler argHandler) {

        // Called by the event bus for each handler registered under TYPE.
        argHandler.handleEvent(this);
    }
}
