/*
 * Browser implementation of the POS hardware delegate in which no call touches hardware. Methods
 * taking a ResponseCallback invoke it at once, synchronously, so callers waiting on completion
 * carry on; registered event callbacks are never called, properties come back as an empty map and
 * the iOS model code as null.
 */
package com.welririx.xstoremgwt.plugin.posHardware.browser;

import com.google.gwt.json.client.JSONObject;
import com.welririx.xstoremgwt.plugin.posHardware.PosHardwareCallback;
import com.welririx.xstoremgwt.plugin.posHardware.PosHardwareMock;
import com.welririx.xstoremgwt.plugin.posHardware.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class PosHardwareDelegateBrowserImpl implements PosHardwareMock {

	@Override
	public void initialize() {
	}

	@Override
	public void initialize(ResponseCallback argCallback) {
		// Runs the no-argument initialize first, then signals completion; argCallback must not be
		// null.
		initialize();
		argCallback.onResponse();
	}

	@Override
	public void hideSplashScreen() {
	}

	@Override
	public void registerHardwareEventCallback(PosHardwareCallback argCallback) {
	}

	@Override
	public Map<String, String> hardwareProperties() {
		Map<String, String> map = new HashMap<>();
		return map;
	}

	@Override
	public void reinitialize() {
	}

	@Override
	public void runNativeCommand(String argCommand, JSONObject argParameters, ResponseCallback argCallback) {
		argCallback.onResponse();
	}

	@Override
	public String getIOSModelCode() {
		return null;
	}

}
