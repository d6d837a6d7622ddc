/*
 * PhoneGap plugin contract that shows or hides the device's on-screen keyboard.
 */
package com.welririx.xstoremgwt.client.phonegap;

import com.googlecode.gwtphonegap.client.plugins.PhoneGapPlugin;

public interface SoftKeyboard extends PhoneGapPlugin {

    void showKeyboard();

    void hideKeyboard();
}
