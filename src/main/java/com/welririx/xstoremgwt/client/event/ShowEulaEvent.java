/*
 * Carries an interactive flag and a back action id to handlers registered under TYPE on a GWT
 * event bus; dispatch calls each handler's handleEvent with this event.
 */
package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class ShowEulaEvent extends GwtEvent<ShowEulaEventHandler> {
    
    public static final Type<ShowEulaEventHandler> TYPE = new Type<ShowEulaEventHandler>();
    
    private boolean _interactive;
    
    /**
     * Stored as given and returned by getBackActionid; nothing here checks it for null.
     */
    private String _backActionId;
    
    public ShowEulaEvent(boolean argInteractive, String argBackActionId) {
        this._interactive = argInteractive;
        this._backActionId = argBackActionId;
    }

    @Override
    public Type<ShowEulaEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(final ShowEulaEventHandler argHandler) {
        
        argHandler.handleEvent(this);
    }
    
    /**
     * @return interactive value
     */
    public boolean getInteractive() {
        return this._interactive;
    }
    
    /**
     * @return backActionId
     */
    public String getBackActionid() {
        return this._backActionId;
    }
}
