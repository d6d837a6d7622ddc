package com.welririx.xstoremgwt.client.widgets.gwtext;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * allows one to write one handler for all "press" events
 */
public interface LiteButtonPressHandler extends EventHandler {
	/**
	 * 
	 * @param liteButtonPressEvent the tap or click event
	 */
    void onLiteButtonPress(GwtEvent<?> liteButtonPressEvent);
}
