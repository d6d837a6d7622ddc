package com.welririx.xstoremgwt.client.event;

import com.google.gwt.dom.client.Element;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;

/**
 * Handles the scrolling of the list if the selected order item is hidden on the ipad device.
 */
public class ListScrollEventHandler implements ListScrollEvent.Handler {
    /**
     * The ScrollPanel object to scroll on up on the screen as needed.
     */
    private final ScrollPanel _scrollPanel;

    /**
     * Creates a ListScrollEventHandler capable of handling a ListScrollEvent.
     * 
     * @param argScrollPanel
     *            the ScrollPanel container in the drill-down views
     */
    public ListScrollEventHandler(final ScrollPanel argScrollPanel) {

        this._scrollPanel = argScrollPanel;
    }

    @Override
    public void onListScroll(final ListScrollEvent argListScrollEvent) {
        // first make sure the list is longer than the viewpanel and that the user sold an item (so scrollToBottomRow not null)
        // if the above is true, then check if the command choices are hidden by viewpanel and if they are we scroll list upwards to show them
        // if just listSelectionChange we simply get scrollToBottomRow == null and do nothing
        if (argListScrollEvent.getScrollToElement() != null) {
            // define DIV-LIST (the one with members commandChoice and list) and DIV-LISTROW elements
            // grab client top and then keep adding up offsets until we are at scrollPanelsList - and if client height + offset is larger than parent
            // div, then we need to scroll our list up. 
            
            Element item = argListScrollEvent.getScrollToElement();
            // Height of the item's parent list. If it fits within the panel's client height, no
            // scrolling happens.
            final int listHeight = item.getParentElement().getClientHeight();
            // check if the listHeight is longer than viewpanelscroll (otherwise add rows would expand the list, so we shouldn't scroll)
            if (listHeight > this._scrollPanel.getElement().getClientHeight()) {
                int realOffset = 0;
                final int itemHeight = item.getClientHeight();
                // Sums offsetTop up the offsetParent chain until the scroll panel element. If the
                // panel is never reached, the loop stops at null with the offset from the page
                // top.
                while (item != null && item != this._scrollPanel.getElement()) {
                    // while fetchingOffset is not at the stardiv position (which is equal to scrollPanel.getElement())
                    // accumulate realOffset
                    realOffset = realOffset + item.getOffsetTop();
                    // move up one element
                    item = item.getOffsetParent();

                } // realOffset is now the actual offset from the top-list

                // see if ScrollPanelOffset is smaller than offset of listPanel, and listPanel ClientHeight
                final int scrollPanelOffsetBottom = this._scrollPanel.getElement().getClientHeight();
                // if we need to scroll upwards because we were looking at and now have moved downwards
                if (this._scrollPanel.getY() < 0 && !argListScrollEvent.isScrollingDown()) {
                    // determine how much to move
                    final int tempOffset = this._scrollPanel.getY() + itemHeight < 0 ? this._scrollPanel.getY() + itemHeight : 0;
                    // getY is negative once scrolled. Example: y=-100 and itemHeight=40 give -60,
                    // revealing 40 px more; y=-30 gives 0, the top.
                    this._scrollPanel.scrollTo(this._scrollPanel.getX(), tempOffset); // scroll it down by however much of the commandlist is still hidden
                } else if (scrollPanelOffsetBottom < realOffset + itemHeight) {
                    // Aligns the item's bottom with the panel's bottom. Example: offset 500, item
                    // height 40 and panel offsetHeight 400 scroll to y=-140.
                    this._scrollPanel.scrollTo(this._scrollPanel.getX(), -(realOffset + itemHeight - this._scrollPanel.getElement().getOffsetHeight()));
                }
            }
        }
    }
}
