package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Anybody wanting to do anything with a selection in a table needs to implement this.
 */
public interface TableCellSelectedHandler extends EventHandler {

	/**
	 * This is called once per selection, with row, column and the tapped element.
	 */
	public void onCellSelected(TableCellSelectedEvent argEvent);
}
