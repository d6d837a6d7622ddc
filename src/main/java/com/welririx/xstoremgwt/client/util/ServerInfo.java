/*
 * Extends the shared server-info data class with GWT-side identity rules and a check against the
 * local configuration. Two instances are equal when their hostnames match ignoring case and their
 * ports match.
 */
package com.welririx.xstoremgwt.client.util;

import com.welririx.xstoremgwt.client.LocalConfig;

/**
 * Provides some functionality specific to GWT for the common ServerInfo class
 *
 */
public class ServerInfo extends com.micros_retail.xm.cheetah.data.ServerInfo {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals(Object argObj) {
        if (argObj instanceof ServerInfo) {
            ServerInfo target = (ServerInfo) argObj;
            return this.getHostname().equalsIgnoreCase(target.getHostname()) && this.getPort() == target.getPort();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Upper-casing keeps hashCode consistent with the case-insensitive equals, so "Host" and
        // "HOST" on the same port hash alike.
        result = prime * result + this.getHostname().toUpperCase().hashCode();
        result = prime * result + this.getPort();
        return result;
    }

    public boolean isTheCurrentlyConfiguredServer() {
        // Compares with the configured SERVER_ADDRESS and SERVER_PORT values. A port value that is
        // not a number makes Integer.valueOf throw a NumberFormatException instead of returning
        // false.
        return getHostname().equalsIgnoreCase(LocalConfig.getValue(LocalConfig.CfgKey.SERVER_ADDRESS)) && getPort() == Integer.valueOf(LocalConfig.getValue(LocalConfig.CfgKey.SERVER_PORT)).intValue();
    }
}
