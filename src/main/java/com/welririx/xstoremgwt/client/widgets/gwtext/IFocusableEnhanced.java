package com.welririx.xstoremgwt.client.widgets.gwtext;

/**
 * Designed to allow certain CSS classes to be added to focused items by change in focus without the standard native approach.
 * 
 *  This approach works more consistently with Mgwt and on Android than either FocusHandler or browser “:focus” CSS selector.
 *  Note: tradeoff - some browsers (e.g., based on Firefox) have not reliably tracked native focus handlers with Mgwt or FireFox events
 */
public interface IFocusableEnhanced {
	/**
	 * Sets focus through the widget's own mechanism instead of relying on native focus events or
	 * the :focus selector.
	 */
	public void setFocusEnhanced();
}
