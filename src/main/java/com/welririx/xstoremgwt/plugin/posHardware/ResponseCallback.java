/*
 * Completion signal with no data; runNativeCommand fires it on success and error alike.
 */
package com.welririx.xstoremgwt.plugin.posHardware;

public interface ResponseCallback {
	void onResponse();
}
