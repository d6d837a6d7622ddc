package com.welririx.xstoremgwt.client.electron;

import com.micros_retail.xm.cheetah.data.ClientInfo;

import java.util.Map;

/**
 * All Electron interactions happening when running in a Browser app.
 */
public class ElectronBrowserImpl implements Electron {

    @Override
    public ClientInfo.FormFactor determineElectronFormFactor() {
        // A browser has no Electron main process, so no form factor is reported and callers get
        // null.
        return null;
    }

    @Override
    public void init(Map<String, String> argRawUrlQueryParams) {
        // not applicable when running in a Browser
    }

    @Override
    public boolean isElectronApp() {

        return false;
    }
}
