/*
 * Receives hardware events from the plugin, or a failure without details.
 */
package com.welririx.xstoremgwt.plugin.posHardware;

public interface PosHardwareCallback {
	void onSuccess(PosHardwareEvent event);
	void onFailure();
}
