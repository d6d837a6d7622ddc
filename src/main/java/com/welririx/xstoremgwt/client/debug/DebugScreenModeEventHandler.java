/*
 * Receives each dispatched DebugScreenModeEvent when debug screen mode changes.
 */
package com.welririx.xstoremgwt.client.debug;

import com.google.gwt.event.shared.EventHandler;

public interface DebugScreenModeEventHandler extends EventHandler {
	void handleDebugEvent(DebugScreenModeEvent argEvent);
}
