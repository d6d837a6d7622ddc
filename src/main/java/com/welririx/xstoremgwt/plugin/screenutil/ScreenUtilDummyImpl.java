/*
 * No-op screen utility: connection info is discarded and screen initialization does nothing,
 * unlike the device implementation that writes SharedPrefs.
 */
package com.welririx.xstoremgwt.plugin.screenutil;

import com.welririx.xstoremgwt.client.IScreenUtil;

public class ScreenUtilDummyImpl implements IScreenUtil {

    @Override
    public void initialize() {

    }

    @Override
    public void writeConnectionInfo(String argServerUrl, String argInstallToken, String argRetailLocationId, String argWorkstationId) {

    }

    @Override
    public void initializeScreen() {

    }
}
