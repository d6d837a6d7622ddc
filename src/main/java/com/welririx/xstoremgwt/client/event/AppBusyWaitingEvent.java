package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;

/**
 * An event handled by {@link AppBusyWaitingEventHandler} to notify the app is in a async busy-waiting state.
 */
public class AppBusyWaitingEvent extends GwtEvent<AppBusyWaitingEventHandler> {

    /**
     * Event type that is fired when the system starts and ends a busy state.
     */
    public static final Type<AppBusyWaitingEventHandler> TYPE = new Type<AppBusyWaitingEventHandler>();

    /**
     * Not null-checked by either constructor, so handlers may receive null.
     */
    private final IMainScreenWidget.BusyStage _busyStage;

    /**
     * false marks the final event of a busy period; true marks an interim one.
     */
    private final boolean _interimEvent;

    /**
     * Creates an instance with correct {@link IMainScreenWidget.BusyStage} and setting this event as completely finished event.
     *
     * @param argBusyStage
     *            {@link IMainScreenWidget.BusyStage}
     */
    public AppBusyWaitingEvent(final IMainScreenWidget.BusyStage argBusyStage) {

        // Same as the two-argument constructor with argInterimEvent false.
        this._busyStage = argBusyStage;
        this._interimEvent = false;
    }

    /**
     * Creates an instance with correct {@link IMainScreenWidget.BusyStage} and value for setting if this is the interim or end event.
     *
     * @param argBusyStage
     *            {@link IMainScreenWidget.BusyStage}
     * @param argInterimEvent
     *            <code>true</code> is this is an interim event; otherwise <code>false</code> for end event
     */
    public AppBusyWaitingEvent(final IMainScreenWidget.BusyStage argBusyStage, final boolean argInterimEvent) {

        this._busyStage = argBusyStage;
        this._interimEvent = argInterimEvent;
    }

    @Override
    public Type<AppBusyWaitingEventHandler> getAssociatedType() {
        return TYPE;
    }

    /**
     * Gets the value of {@link IMainScreenWidget.BusyStage}.
     *
     * @return the value of {@link IMainScreenWidget.BusyStage}
     */
    public IMainScreenWidget.BusyStage getBusyStage() {
        return this._busyStage;
    }

    /**
     * @return the interimEvent
     */
    public boolean isInterimEvent() {
        return this._interimEvent;
    }

    @Override
    protected void dispatch(final AppBusyWaitingEventHandler argHandler) {
        // Called by the GWT event bus for each handler registered under TYPE.
        argHandler.handleEvent(this);
    }
}
