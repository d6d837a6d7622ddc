package com.welririx.xstoremgwt.plugin.posHardware.js;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.json.client.JSONObject;
import com.welririx.xstoremgwt.client.PosHardwareDelegate;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.plugin.posHardware.PosHardwareCallback;
import com.welririx.xstoremgwt.plugin.posHardware.ResponseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class PosHardwareDelegateMobileImpl implements PosHardwareDelegate {
    private static final Logger CLIENT_ONLY_LOGGER = java.util.logging.Logger.getLogger(PosHardwareDelegateMobileImpl.class.getName());

    public PosHardwareDelegateMobileImpl() {
    }

    /**
     * onComplete runs only after the plugin reports back. When the plugin is absent, the method
     * returns without calling onComplete.
     */
    @Override
    public native void initialize(ResponseCallback onComplete) /*-{

        $wnd.console.log("JS JAVA - initialize()");
        if (!$wnd.cordova.plugins.posHardware) {
            $wnd.console.log("JS JAVA - initialize(): $wnd.cordova.plugins.posHardware, undefined so we can't do anything here");
            return;
        }

        $wnd.console.log("JS JAVA - initialize(): calling '$wnd.cordova.plugins.posHardware.initialize'");
    	$wnd.cordova.plugins.posHardware.initialize(function (msg) {
			onComplete.@com.welririx.xstoremgwt.plugin.posHardware.ResponseCallback::onResponse()();
        });

    }-*/;

    @Override
    @Deprecated
    public void initHardwareService() {
        // Only writes the connection info and does nothing else.
        XstoreM_GWT.writeConnectionInfo();
    }

    /**
     * Does nothing when the plugin is absent.
     */
    @Override
    public native void hideSplashScreen() /*-{

        if (!$wnd.cordova.plugins.posHardware) {
            $wnd.console.log("JS JAVA - hideSplashScreen(): $wnd.cordova.plugins.posHardware, undefined so we can't do anything here");
            return;
        }

        $wnd.cordova.plugins.posHardware.hideSplashScreen();

    }-*/;

    @Override
    public void registerHardwareEventCallback(PosHardwareCallback callback) {
        // The remote log entry is written before the native registration, so it appears even when
        // the plugin is missing.
        XstoreM_GWT.remoteLog(new LogRecord(Level.FINER, "registerHardwareEventCallback()"));
        _registerHardwareEventCallback(callback);
    }

    /**
     * Stores the callback on the window as hardwareEventCallback. A later registration replaces an
     * earlier one. When the plugin is absent, nothing is stored or registered. When the plugin
     * exists but has no registerHardwareEventCallback, the callback is stored but never wired to
     * events. The plugin's event object is handed to onSuccess without conversion.
     */
    public native void _registerHardwareEventCallback(PosHardwareCallback callback) /*-{

        $wnd.console.log("JS JAVA - registerHardwareEventCallback()");
        if (!$wnd.cordova.plugins.posHardware) {
            $wnd.console.log("JS JAVA - registerHardwareEventCallback(): $wnd.cordova.plugins.posHardware undefined so we can't do anything here");
            return;
        }

        $wnd.hardwareEventCallback = callback;
        $wnd.console.log("JS JAVA - registerHardwareEventCallback(): about to declare '$wnd.cordova.plugins.posHardware.registerHardwareEventCallback'");
        $wnd.console.log("JS JAVA - registerHardwareEventCallback(): $wnd.cordova.plugins.posHardware.registerHardwareEventCallback typeof is '" + typeof $wnd.cordova.plugins.posHardware.registerHardwareEventCallback + "'.");

        if (typeof $wnd.cordova.plugins.posHardware.registerHardwareEventCallback === "undefined") {
            $wnd.console.log("JS JAVA - registerHardwareEventCallback(): variable not defined");
            $wnd.console.log("JS JAVA - typeof is '" + typeof $wnd.cordova.plugins.posHardware + "'");
        } else {
            $wnd.console.log("JS JAVA - registerHardwareEventCallback(): calling callback");
            $wnd.cordova.plugins.posHardware.registerHardwareEventCallback(function (posHardwareEvent) {
                $wnd.console.log("JS JAVA - registerHardwareEventCallback(): in  callback");
                callback.@com.welririx.xstoremgwt.plugin.posHardware.PosHardwareCallback::onSuccess(Lcom/welririx/xstoremgwt/plugin/posHardware/PosHardwareEvent;)(posHardwareEvent);
            }, function () {
                $wnd.console.log("JS JAVA - registerHardwareEventCallback(): in error callback");
                callback.@com.welririx.xstoremgwt.plugin.posHardware.PosHardwareCallback::onFailure()();
            });
        }

    }-*/;

    @Override
    public Map<String, String> hardwareProperties() {
        // Only the keys of the plugin's object are used. Each value is fetched again through
        // _getHardwareProperty, so a missing value becomes "UNKNOWN". With no plugin the object is
        // empty and the map is empty.
        JSONObject jsonObj = new JSONObject(_hardwareProperties());

        Map<String, String> hardwareProperties = new HashMap<>();
        for (String key : jsonObj.keySet()) {
            String value = _getHardwareProperty(key);
            hardwareProperties.put(key, value);
        }

        return hardwareProperties;
    }

    /**
     * Returns an empty object when the plugin is absent or its hardwareProperties() returns
     * undefined. The plugin's hardwareProperties() may be called up to three times per call.
     */
    private native JavaScriptObject _hardwareProperties()/*-{

        if (!$wnd.cordova.plugins.posHardware) {
            $wnd.console.log("JS JAVA - _hardwareProperties(): $wnd.cordova.plugins.posHardware, undefined so we can't do anything here");
            // return an empty object
            return ({});
        }

        $wnd.console.log("JS JAVA - about to call  '$wnd.cordova.plugins.posHardware.hardwareProperties()'");

        if (typeof $wnd.cordova.plugins.posHardware.hardwareProperties() === "undefined") {
            $wnd.console.log("JS JAVA - _hardwareProperties(): variable not defined");
            $wnd.console.log("JS JAVA - type is '" + typeof $wnd.cordova.plugins.posHardware.hardwareProperties() + "'");
            // return an empty object
            return ({});
        }

        $wnd.console.log("JS JAVA - about to call  '$wnd.cordova.plugins.posHardware.hardwareProperties()'");

        return $wnd.cordova.plugins.posHardware.hardwareProperties();
    }-*/;

    /**
     * Returns "UNKNOWN" when the plugin is absent or the property is undefined. Otherwise it reads
     * the value from a fresh hardwareProperties() call.
     */
    private native String _getHardwareProperty(String property) /*-{

        if (!$wnd.cordova.plugins.posHardware) {
            $wnd.console.log("JS JAVA - _getHardwareProperty(): $wnd.cordova.plugins.posHardware, undefined so we can't do anything here");
            return "UNKNOWN";
        }

        $wnd.console.log("JS JAVA - about to call '$wnd.cordova.plugins.posHardware.getHardwareProperty()'");
        $wnd.console.log("JS JAVA - getHardwareProperty('" + property + "') about to call  '$wnd.cordova.plugins.posHardware.getHardwareProperty()'");

        if (typeof $wnd.cordova.plugins.posHardware.hardwareProperties()[property] === "undefined") {
            $wnd.console.log("JS JAVA - getHardwareProperty('" + property + "') getHardwareProperty: variable not defined");
            $wnd.console.log("JS JAVA - getHardwareProperty('" + property + "') type is '" + typeof $wnd.cordova.plugins.posHardware.hardwareProperties() + "'");
            return "UNKNOWN";
        }

        $wnd.console.log("JS JAVA - getHardwareProperty('" + property + "') about to call  '$wnd.cordova.plugins.posHardware.hardwareProperties()'");
        var hwProps = $wnd.cordova.plugins.posHardware.hardwareProperties();
        return hwProps[property];

    }-*/;

    /**
     * Success and error both end in onResponse, so the caller cannot tell them apart. With no
     * plugin, onComplete is not called.
     */
    @Override
    public native void runNativeCommand(String commandName, JSONObject command, ResponseCallback onComplete) /*-{

        $wnd.console.log("JS JAVA - runNativeCommand(commandName = " + commandName + ", command, onComplete)");
        if (!$wnd.cordova.plugins.posHardware) {
            $wnd.console.log("JS JAVA - runNativeCommand(): $wnd.cordova.plugins.posHardware, undefined so we can't do anything here");
            return;
        }

        $wnd.cordova.plugins.posHardware.runNativeCommand(commandName,
                function (successMessage) {
                    onComplete.@com.welririx.xstoremgwt.plugin.posHardware.ResponseCallback::onResponse()();
                },
                function (errorMessage) {
                    onComplete.@com.welririx.xstoremgwt.plugin.posHardware.ResponseCallback::onResponse()();
                }, 1, command.@com.google.gwt.json.client.JSONObject::getJavaScriptObject()());

    }-*/;

    /**
     * Both plugin callbacks are empty, so the outcome is not reported.
     */
    @Override
    public native void reinitialize() /*-{

        if (!$wnd.cordova.plugins.posHardware) {
            $wnd.console.log("JS JAVA - reinitialize(): $wnd.cordova.plugins.posHardware, undefined so we can't do anything here");
            return;
        }


        $wnd.cordova.plugins.posHardware.reinitialize(function () {
        }, function () {
        });

    }-*/;

    /**
     * Returns null when the plugin is absent. Otherwise it builds the properties map first, then
     * reads the "iosmodel" property, which may come back as "UNKNOWN".
     */
    @Override
    public native String getIOSModelCode()/*-{

        $wnd.console.log("JS JAVA - getIOSModelCode()");
        if (!$wnd.cordova.plugins.posHardware) {
            $wnd.console.log("JS JAVA - getIOSModelCode(): $wnd.cordova.plugins.posHardware, undefined so we can't do anything here");
            return null;
        }
        // NOTE: this value (the return) is populated in the getHardwareProperties method, so call that first
        var _hardwareProperties = this.@com.welririx.xstoremgwt.plugin.posHardware.js.PosHardwareDelegateMobileImpl::hardwareProperties()();
        $wnd.console.log("JS JAVA - getIOSModelCode(): called get the _hardwareProperties");
        if(_hardwareProperties != null && _hardwareProperties != "" && _hardwareProperties != "UNKNOWN") {
            $wnd.console.log("JS JAVA - calling the method to get the iosmodel code");
            return this.@com.welririx.xstoremgwt.plugin.posHardware.js.PosHardwareDelegateMobileImpl::_getHardwareProperty(Ljava/lang/String;)("iosmodel");
        }
        return null;

    }-*/;
}
