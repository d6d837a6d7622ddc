package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.user.client.ui.IsWidget;

/**
 * A flag for a disablable Screen object for loading spinner visibility.
 */
public interface IMainScreenWidget extends IsWidget
{
	// for the visibility of the 'loading' popup, just for main content area widgets
	public enum BusyStage
	{
		/**
		 * Passed to setAppIsBusy: NOT_BUSY is the finished stage, and the other two are busy
		 * stages.
		 */
		SHORT_TERM_BUSY, LONG_TERM_BUSY, NOT_BUSY
	}

	/**
	 * Lets the main screen widget do some cleanup when navigating away (such as for a popup).
	 */
	public void cleanup();

	/**
	 * Let widget know when they should do something bespoke to handle the back button press at OS level (for example, remove a Popup that is displayed on the top
	 * of DOM, etc.
	 */
	public void doOSBackButtonPress();

	/**
	 * Sets the 'please wait' pop-up to either busy or finished processing stage.
	 * 
	 * @param mode
	 *            - the {@link BusyStage} the app is in
	 */
	public void setAppIsBusy( BusyStage mode );
}
