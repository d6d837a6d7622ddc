package com.welririx.xstoremgwt.plugin.screenutil;

import com.welririx.xstoremgwt.client.IScreenUtil;

/**
 * Device implementation backed by the SharedPrefs and ScreenUtil Cordova plugins.
 */
public class ScreenUtilDeviceImpl implements IScreenUtil {

    @Override
    public void initialize() {

    }


    @Override
    public native void writeConnectionInfo(String argServerUrl, String argInstallToken, String argRetailLocationId, String argWorkstationId) /*-{

        if (!$wnd.cordova.plugins.SharedPrefs) {
            $wnd.console.log("JS JAVA - writeConnectionInfo(): $wnd.cordova.plugins.SharedPrefs, undefined so we can't do anything here");
            return;
        }

        // WRITE THESE TO LOCAL STORAGE
        // these are used to make restful service calls from the datamanager
        // these are only deleted and rewritten after uninstalling the app or uninstalling and reinstalling the app
        // they are used to call the hardware service and close the login screen

        var sharedPrefs = $wnd.cordova.plugins.SharedPrefs.create({
            name: "CorePosShared"
        });

        sharedPrefs.putString(
            "ServerUrl", // key
            argServerUrl, // value
            function() { }, // success
            function() { } // error
        );

        sharedPrefs.putString(
            "InstallToken", // key
            argInstallToken, // value
            function() { }, // success
            function() { } // error
        );

        sharedPrefs.putString(
            "RetailLocationId", // key
            argRetailLocationId, // value
            function() { }, // success
            function() { } // error
        );

        sharedPrefs.putString(
            "WorkstationId", // key
            argWorkstationId, // value
            function() { }, // success
            function() { } // error
        );

    }-*/;

    /**
     * Does nothing when ScreenUtil is absent.
     */
    @Override
    public native void initializeScreen() /*-{

        if (!$wnd.cordova.plugins.ScreenUtil) {
            $wnd.console.log("JS JAVA - initializeScreen(): $wnd.cordova.plugins.ScreenUtil, undefined so we can't do anything here");
            return;
        }

        $wnd.cordova.plugins.ScreenUtil.initialize();

    }-*/;
}
