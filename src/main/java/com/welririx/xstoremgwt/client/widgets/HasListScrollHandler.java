package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.event.shared.HandlerRegistration;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.welririx.xstoremgwt.client.event.ListScrollEvent;

/**
 * An interface for widgets that can be scrolled in the app. Used to allow widgets to notify listeners when they have been scrolled.
 */
public interface HasListScrollHandler
{
	/**
	 * Adds a {@link ListScrollEvent.Handler} to the underlying GWT List or ScrollPanel's contents scroll handler, so the user will know when scrolling occurs.
	 * 
	 * @param argHandler
	 *            - the handler for the ListScroll event
	 * @return the {@link HandlerRegistration}
	 */
	public HandlerRegistration addListScrollEventHandler( ListScrollEvent.Handler argHandler );

	/**
	 * Adds a {@link ListScrollEvent.Handler} to the associated scrollpanel.
	 * 
	 * @param argSp
	 *            - the ScrollPanel associated with the list
	 * @return the {@link HandlerRegistration}
	 */
	public HandlerRegistration addListScrollEventHandler( ScrollPanel argSp );

}
