/*
 * Hardware event with an id and named byte-array payload values.
 */
package com.welririx.xstoremgwt.plugin.posHardware;

import java.util.Map;

public interface PosHardwareEvent {
	String getEventId();
	public Map<String, byte[]> getMap();
}
