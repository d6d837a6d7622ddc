/*
 * Configures the web UI when it runs inside the Electron desktop app. init maps the raw URL query
 * parameters onto LocalConfig keys and requires the form-factor parameter to be newdesktop or
 * thin. It then checks that the keys match the exact set for that form factor, stores them in
 * LocalConfig and records the current client version as the accepted EULA version.
 * determineElectronFormFactor later reads the form factor back from LocalConfig, so it expects
 * that value to have been stored first. isElectronApp always answers true.
 */
package com.welririx.xstoremgwt.client.electron;

import com.google.gwt.i18n.client.Dictionary;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.welririx.xstoremgwt.client.LocalConfig;
import com.welririx.xstoremgwt.client.rpc.HwdSvcMsgRepeater;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * All Electron interactions happening when running in a Desktop app.
 */
public class ElectronDesktopAppImpl implements Electron {

    private static final Logger CLIENT_ONLY_LOGGER = Logger.getLogger(ElectronDesktopAppImpl.class.getName());
    
    /**
     * The exact set of URL parameters expected for the newdesktop form factor.
     */
    private static final Set<LocalConfig.CfgKey> VALID_NEWDESKTOP_INIT_PARAMS =
        new HashSet<LocalConfig.CfgKey>(Arrays.asList(
            LocalConfig.CfgKey.ELECTRON_FORM_FACTOR,
            LocalConfig.CfgKey.SERVER_PORT,
            LocalConfig.CfgKey.RETAIL_LOCATION_ID,
            LocalConfig.CfgKey.WORKSTATION_ID
        ));
    
    /**
     * The exact set of URL parameters expected for the thin client form factor.
     */
    private static final Set<LocalConfig.CfgKey> VALID_THINCLIENT_INIT_PARAMS =
        new HashSet<LocalConfig.CfgKey>(Arrays.asList(
            LocalConfig.CfgKey.ELECTRON_FORM_FACTOR,
            LocalConfig.CfgKey.HSC_PORT,
            LocalConfig.CfgKey.RETAIL_LOCATION_ID,
            LocalConfig.CfgKey.WORKSTATION_ID
        ));
    
    @Override
    public ClientInfo.FormFactor determineElectronFormFactor() {
        // If the key was never stored, effStr is null and Enum.valueOf throws; the catch below
        // turns that into the same IllegalArgumentException as an unknown name.
        String effStr = LocalConfig.getValue(LocalConfig.CfgKey.ELECTRON_FORM_FACTOR);
        ClientInfo.FormFactor electronFF = null;
        try {
            electronFF = ClientInfo.FormFactor.valueOf(effStr);
            if (electronFF != ClientInfo.FormFactor.newdesktop && electronFF != ClientInfo.FormFactor.thin) {
                // A valid constant other than newdesktop or thin is sent into the same catch, so
                // one error message covers every rejected value.
                throw new Exception();
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException("Invalid form factor for Electron Xstore: '" + effStr + "'");
        }
        
        return electronFF;
    }

    @Override
    public void init(Map<String, String> argRawUrlQueryParams) {
        // Parameter names that are not CfgKey constants are logged and dropped here rather than
        // failing, so an extra "foo" parameter passes, while an extra real key such as HSC_PORT on
        // newdesktop fails the exact set check below.
        Map<LocalConfig.CfgKey, String> qryParams = new HashMap<LocalConfig.CfgKey, String>();
        for (Map.Entry<String,String> ent : argRawUrlQueryParams.entrySet()) {
            String key = ent.getKey();
            try {
                LocalConfig.CfgKey cfgKey = LocalConfig.CfgKey.valueOf(key);
                qryParams.put(cfgKey, ent.getValue());
            } catch (Exception ex) {
                CLIENT_ONLY_LOGGER.severe("Electron client received invalid CfgKey '" + key + "'; skipping!");
            }
        }
        
        String elecFormFactor = qryParams.get(LocalConfig.CfgKey.ELECTRON_FORM_FACTOR);
        if (ClientInfo.FormFactor.newdesktop.name().equals(elecFormFactor)) {
            // Set equality needs exactly these four keys: a missing key or any additional valid
            // key is rejected.
            if (!VALID_NEWDESKTOP_INIT_PARAMS.equals(qryParams.keySet())) {
                throw new IllegalArgumentException("Invalid set of url parameter(s) for newdesktop");
            }
            for (Map.Entry<LocalConfig.CfgKey, String> ent : qryParams.entrySet()) {
                // ELECTRON_FORM_FACTOR, SERVER_PORT, RETAIL_LOCATION_ID, WORKSTATION_ID
                LocalConfig.setValue(ent.getKey(), ent.getValue());
            }
            
            LocalConfig.setValue(LocalConfig.CfgKey.SERVER_ADDRESS, "localhost");
            // Only newdesktop clears this list; the thin branch leaves it and SERVER_ADDRESS
            // unchanged.
            LocalConfig.clear(LocalConfig.CfgKey.CONFIGURED_MOBILE_SERVERS);
        } else if (ClientInfo.FormFactor.thin.name().equals(elecFormFactor)) {
            if (!VALID_THINCLIENT_INIT_PARAMS.equals(qryParams.keySet())) {
                throw new IllegalArgumentException("Invalid set of url parameter(s) for thin client");
            }
            for (Map.Entry<LocalConfig.CfgKey, String> ent : qryParams.entrySet()) {
                // ELECTRON_FORM_FACTOR, HSC_PORT, RETAIL_LOCATION_ID, WORKSTATION_ID
                LocalConfig.setValue(ent.getKey(), ent.getValue());
            }
            
            // Runs only after the thin-client values, including HSC_PORT, have been written to
            // LocalConfig.
            HwdSvcMsgRepeater.INSTANCE.maintainConnectivity();
        } else {
            // invalid case
            throw new IllegalArgumentException("Invalid url parameter(s) for Electron Xstore");
        }
        
        // mark the EULA of the current client version as accepted
        Dictionary versionDict = Dictionary.getDictionary("version_info");
        // This step is reached only when one branch succeeded, because every other case has
        // already thrown, so a rejected start never marks the EULA accepted.
        String clientVersion = versionDict.get("version_number");
        LocalConfig.setValue(LocalConfig.CfgKey.EULA_ACCEPTED_VERSION, clientVersion);
    }

    @Override
    public boolean isElectronApp() {
        
        return true;
    }
}
