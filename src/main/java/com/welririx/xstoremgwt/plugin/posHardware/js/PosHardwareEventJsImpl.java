package com.welririx.xstoremgwt.plugin.posHardware.js;

import com.google.gwt.core.client.JavaScriptObject;
import com.welririx.xstoremgwt.plugin.posHardware.PosHardwareEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Overlay on the plugin's event object. It expects an id field and a map object of string values.
 * The protected empty constructor is required for a JavaScriptObject subclass.
 */
public final class PosHardwareEventJsImpl extends JavaScriptObject implements PosHardwareEvent {
    protected PosHardwareEventJsImpl() {
    }

    @Override
    public native String getEventId()/*-{
        return this.id;
    }-*/;

    // Comma separated list of the map's keys
    private native String getKeys()/*-{
        return Object.keys(this.map).join(",");
    }-*/;

    private native String getValue(String argKey)/*-{
        return this.map[argKey];
    }-*/;

    @Override
    public Map<String, byte[]> getMap() {
        // Builds a new map on each call. Values are converted with String.getBytes.
        Map<String, byte[]> map = new HashMap<>();

        String jsKeys = getKeys();
        // an empty map has no keys; splitting "" would give one empty key
        String[] keys = jsKeys.isEmpty() ? new String[0] : jsKeys.split(",");
        for(String key : keys){
            String value = getValue(key);
            map.put(key, value.getBytes());
        }

        return map;
    }
}
