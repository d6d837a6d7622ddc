package com.welririx.xstoremgwt.client.event;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * ListScrollEvent is the representation of scrolling the list of items in a scroll panel.
 */
public class ListScrollEvent extends GwtEvent<ListScrollEvent.Handler> {

    /**
     * ListScrollEvent handlers will respond to ListScrollEvent objects.
     */
    public interface Handler extends EventHandler {
        /**
         * The event receiver for ListScrollEvent objects.
         * @param  argListScrollEvent
         *         the ListScrollEvent instance
         */
        void onListScroll(final ListScrollEvent argListScrollEvent);
    }
    
    private boolean _scrollingDown; // true indicates that the panel is scrolling down, otherwise the panel is scrolling up
    
    private Element _scrollToElement; // indicates which element we are scrolling to
    
    /**
     * Unlike the other events, TYPE is private and not final. Handlers must register with
     * getTYPE().
     */
    private static Type<ListScrollEvent.Handler> TYPE = new Type<ListScrollEvent.Handler>();
    
    /**
     * Returns the TYPE (event class) of ListScrollEvent.
     * @return the TYPE (event class) of ListScrollEvent.
     */
    public static Type<ListScrollEvent.Handler> getTYPE() {
        
        return TYPE;
    }
    
    /**
     * Creates a new ListScrollEvent.
     * @param  argScrollToElement
     *         the element that you want to scrollTo (typically on drill down menu select)
     * @param  argIsScrollingDown
     *         true if the scrolling is downwards
     */
    public ListScrollEvent(Element argScrollToElement, final boolean argIsScrollingDown) {
        
        // A null element means there is nothing to scroll to, and ListScrollEventHandler then does
        // nothing.
        _scrollToElement = argScrollToElement;
        // Selects the handler's branch: an upward adjustment when false, a downward check when
        // true.
        _scrollingDown = argIsScrollingDown;
    }

    @Override
    public Type<ListScrollEvent.Handler> getAssociatedType() {
        
        return TYPE;
    }

    /**
     * @return the element that we are scrolling to
     */
    public Element getScrollToElement() {
    
        return _scrollToElement;
    }

    /**
     * @return true indicates that the panel is scrolling down, otherwise the panel is scrolling up
     */
    public boolean isScrollingDown() {
    
        return _scrollingDown;
    }

    @Override
    protected void dispatch(final ListScrollEvent.Handler argHandler) {
        
        // Called by the event bus for each handler registered under getTYPE().
        argHandler.onListScroll(this);
    }

}
