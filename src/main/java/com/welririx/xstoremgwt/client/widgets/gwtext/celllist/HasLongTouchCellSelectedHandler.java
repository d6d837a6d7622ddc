package com.welririx.xstoremgwt.client.widgets.gwtext.celllist;

import com.google.gwt.event.shared.HandlerRegistration;

/**
 * Implemented by widgets that report long touches on their cells to registered handlers.
 */
public interface HasLongTouchCellSelectedHandler {
    /**
     * Adds a handler to be notified when a cell of the widget is long touched.
     *
     * @param handler  the handler
     * @return the registration for the event
     */
    HandlerRegistration addLongTouchCellSelectedHandler(CellLongTouchSelectedHandler handler);
}
