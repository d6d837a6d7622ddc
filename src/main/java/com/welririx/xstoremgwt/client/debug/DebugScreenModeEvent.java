/*
 * GWT event telling whether debug screen mode was turned on or off; dispatch passes it to
 * handleDebugEvent, and handlers register under the shared TYPE key.
 */
package com.welririx.xstoremgwt.client.debug;

import com.google.gwt.event.shared.GwtEvent;

public class DebugScreenModeEvent extends GwtEvent<DebugScreenModeEventHandler> {
	public static final Type<DebugScreenModeEventHandler> TYPE = new Type<>();
	private boolean _debugModeEnabled;

	public DebugScreenModeEvent(boolean argEnabled) {
		_debugModeEnabled = argEnabled;
	}

	@Override
	public Type<DebugScreenModeEventHandler> getAssociatedType() {
		return TYPE;
	}

	public boolean isDebugModeEnabled() {
		return _debugModeEnabled;
	}

	@Override
	protected void dispatch(DebugScreenModeEventHandler argHandler) {
		argHandler.handleDebugEvent(this);
	}
}
