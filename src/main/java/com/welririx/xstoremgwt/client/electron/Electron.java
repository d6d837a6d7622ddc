package com.welririx.xstoremgwt.client.electron;

import com.micros_retail.xm.cheetah.data.ClientInfo;

import java.util.Map;

/**
 * All Electron interactions.
 */
public interface Electron {

	/**
	 * Determines the form factor to use based on information from the Electron main process.
	 * @return form factor
	 */
    ClientInfo.FormFactor determineElectronFormFactor();

    /**
     * Initializes web UI based on information from the Electron main process.
     * @param argRawUrlQueryParams map of url parameter names to values
     */
    void init(Map<String, String> argRawUrlQueryParams);

    /**
     * Determines whether we are running in PC Electron version.
     * @return true if running in Electron; false otherwise
     */
    boolean isElectronApp();
}
