package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;
import com.welririx.xstoremgwt.client.widgets.MenuWidget;

/**
 * An Event which produces a menu for the Menu Panel.
 */
public class ContextMenuChangeEvent extends GwtEvent<ContextMenuChangeEventHandler> {
    /**
     * Event type that is fired to change the Context Menu.
     */
    public static final Type<ContextMenuChangeEventHandler> TYPE = new Type<ContextMenuChangeEventHandler>();

    private final MenuWidget _menuWidget;
    
    /**
     * Not final, but nothing in this class changes it after construction.
     */
    private int _tabIndex;

    /**
     * Constructor.
     * 
     * @param  argTabIndex
     *            the index of the tab to be selected in the header panel
     */
    public ContextMenuChangeEvent(final int argTabIndex) {

        // Handlers get null from getMenuWidget, so only a tab selection is carried.
        this(argTabIndex, null);
    }

    /**
     * Constructor.
     * 
     * @param  argTabIndex
     *            the index of the tab to be selected in the header panel
     *            
     * @param  argMenuWidget
     *            the menu to display
     */
    public ContextMenuChangeEvent(int argTabIndex, final MenuWidget argMenuWidget) {

        // The tab index is not range-checked against the header panel's tabs.
        this._menuWidget = argMenuWidget;
        this._tabIndex = argTabIndex;
    }

    @Override
    public Type<ContextMenuChangeEventHandler> getAssociatedType() {

        return TYPE;
    }

    /**
     * @return the menuWidget
     */
    public MenuWidget getMenuWidget() {

        return this._menuWidget;
    }
    
    /**
     * @return the selected tab index
     */
    public int getSelectedTabIndex() {

        return this._tabIndex;
    }

    @Override
    protected void dispatch(final ContextMenuChangeEventHandler argHandler) {

        argHandler.handleEvent(this);
    }
}
