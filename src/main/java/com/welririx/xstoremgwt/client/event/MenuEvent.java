package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.ui.Widget;

/**
 * An Event which produces a menu for the Menu Panel.
 */
public class MenuEvent extends GwtEvent<MenuEventHandler> {
    /**
     * Event type that is fired to change the Menu.
     */
    public static final Type<MenuEventHandler> TYPE = new Type<MenuEventHandler>();

    private final Widget _menuWidget;

    /**
     * Constructor to indicate that the Menu should be closed.
     */
    public MenuEvent() {

        // A null widget is the close signal that getIsMenuClosing reports.
        this(null);
    }

    /**
     * Constructor to indicate that a Widget is the new menu.
     * 
     * @param  argMenuWidget
     *            the menu to display
     */
    public MenuEvent(final Widget argMenuWidget) {

        // Passing null here also means close, the same as the no-argument constructor.
        this._menuWidget = argMenuWidget;
    }

    @Override
    public Type<MenuEventHandler> getAssociatedType() {

        return TYPE;
    }

    /**
     * @return true if the menu is closing
     */
    public boolean getIsMenuClosing() {

        // Closing is derived from a null widget, not stored separately.
        return this._menuWidget == null;
    }
    /**
     * @return the menuWidget
     */
    public Widget getMenuWidget() {

        return this._menuWidget;
    }

    @Override
    protected void dispatch(final MenuEventHandler argHandler) {

        argHandler.handleEvent(this);
    }
}
