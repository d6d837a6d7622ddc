/*
 * Event with a fixed id whose map starts empty; getMap returns the same live HashMap each time, so
 * entries callers add persist.
 */
package com.welririx.xstoremgwt.plugin.posHardware.browser;

import com.welririx.xstoremgwt.plugin.posHardware.PosHardwareEvent;

import java.util.HashMap;
import java.util.Map;

public class PosHardwareEventBrowserImpl implements PosHardwareEvent {
	private Map<String, byte[]> _map;

	public PosHardwareEventBrowserImpl() {
		_map = new HashMap<>();
	}
	
	@Override
	public String getEventId() {
		return "BrowserEvent";
	}

	@Override
	public Map<String, byte[]> getMap() {
		return _map;
	}

}
