/*
 * Builds the main configuration screen. It shows the stored server host, port, store number and
 * register number as read-only labels, and wires buttons that either hand navigation to the
 * supplied ConfigScreenUtil or validate and save the labels' values. The main save path runs
 * validateConfigs, then saveConfigsAndInitPhonegapRPC, then fires StartAppEvent. On handheld and
 * tablet form factors it also adds a location-details button and a scan-to-configure flow. That
 * flow takes QR data from either the camera scanner plugin or a barcode ClientHardwareEvent on the
 * event bus. The save and location-details handlers only save after validation returns no errors.
 */
package com.welririx.xstoremgwt.client.widgets.config;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.IXMViewFactory;
import com.welririx.xstoremgwt.client.LocalConfig;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.ClientHardwareEvent;
import com.welririx.xstoremgwt.client.event.ClientHardwareEventHandler;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.appearances.MyDialogAppearance;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.AlertDialogEnhanced;
import com.welririx.xstoremgwt.plugin.camerabarcodescanner.IScanner;
import com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ConfigMainWidget extends Composite implements IsInteractionWidget {
    private static final Logger CLIENT_ONLY_LOGGER = Logger.getLogger(ConfigMainWidget.class.getName());

    interface WidgetUiBinder extends UiBinder<Widget, ConfigMainWidget> {
    }

    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    // @formatter:off

    private HandlerRegistration _handlerRegistration;
    /**
     * Because the field is provided, UiBinder uses this instance instead of creating one; the
     * field initializer runs before the constructor body, so it is set before createAndBindUi.
     */
    @UiField(provided = true)
    StandardTheme theme = XstoreM_GWT.getClientTheme();
    @UiField
    Image invisibleConnectionTestImage;
    @UiField
    Button btnChangeServer;
    @UiField
    Button btnScanToConfigure;
    @UiField
    Button btnSave;
    @UiField
    Button btnRtlLoc;
    @UiField
    Button btnAbout;
    @UiField
    Label lblTitle;

    /**
     * Caption labels hold localized field names, while lblHostName, lblPort, lbStoreNumber and
     * lbRegisterNumber hold the values; validation and saving read the values back from those
     * value labels.
     */
    @UiField
    Label lblServerHostname;
    @UiField
    Label lblServerPort;
    @UiField
    Label lblStoreNo;
    @UiField
    Label lblRegisterNo;
    @UiField
    Label installationTokenLabel;
    @UiField
    Label installationTokenValue;

    @UiField
    Label lblHostName;
    @UiField
    Label lblPort;
    @UiField
    Label lbStoreNumber;
    @UiField
    Label lbRegisterNumber;

    // @formatter:on

    public static boolean isValidNumericConfig(String argStrValue) {
        // A null maximum means no upper bound, so any parsable integer passes.
        return isValidNumericConfig(argStrValue, null);
    }

    /**
     * Returns true only for a non-null, non-empty string that Integer.valueOf parses and, when a
     * maximum is given, is at most that maximum. For example, "8080" with 65535 gives true,
     * "70000" gives false, and "-1" gives true because only an upper bound is checked. Surrounding
     * spaces make parsing fail, which is why callers trim first.
     */
    public static boolean isValidNumericConfig(String argStrValue, Integer argMaxValue) {
        boolean isValid = false;
        if (argStrValue != null && !argStrValue.isEmpty()) {
            try {
                // Integer.valueOf throws NumberFormatException for non-digits or for values
                // outside int range; the catch below leaves isValid false.
                Integer value = Integer.valueOf(argStrValue);
                if (argMaxValue != null) {
                    if (value <= argMaxValue) {
                        isValid = true;
                    }
                }
                else {
                    isValid = true;
                }
            }
            catch (Exception ignore) {
            }
        }
        return isValid;
    }

    public ConfigMainWidget(final ConfigScreenUtil argConfigScreenUtil) {
        // initWidget must come first so that every @UiField is bound before the label setup below
        // touches it.
        initWidget(uiBinder.createAndBindUi(this));
        addStyleName(theme.css().configScreen());

        lblTitle.setText(XmobI18N.get("configuration"));
        Roles.getHeadingRole().set(lblTitle.getElement());

        lblServerHostname.setText(XmobI18N.get("serverHost"));
        lblServerPort.setText(XmobI18N.get("serverPort"));

        lblHostName.setWordWrap(true);
        lblPort.setWordWrap(true);

        // Shows the currently stored values; word wrap keeps long host names inside the layout.
        lblHostName.setText(LocalConfig.getValue(LocalConfig.CfgKey.SERVER_ADDRESS));
        lblPort.setText(LocalConfig.getValue(LocalConfig.CfgKey.SERVER_PORT));

        lblStoreNo.setText(XmobI18N.get("storeNumber"));
        lblRegisterNo.setText(XmobI18N.get("registerNumber"));

        lbStoreNumber.setText(LocalConfig.getValue(LocalConfig.CfgKey.RETAIL_LOCATION_ID));
        lbRegisterNumber.setText(LocalConfig.getValue(LocalConfig.CfgKey.WORKSTATION_ID));

        final String instId = LocalConfig.getValue(LocalConfig.CfgKey.INSTALLATION_TOKEN);
        // With no installation token, the caption is set to null as well, so the label pair shows
        // no text.
        installationTokenLabel.setText(instId != null ? XmobI18N.get("installationToken") : null);
        installationTokenValue.setText(instId);

        // If not on a smart phone or tablet, hide the RtlLoc button
        if (XstoreM_GWT.getDeviceFormFactor() != ClientInfo.FormFactor.handheld &&
                XstoreM_GWT.getDeviceFormFactor() != ClientInfo.FormFactor.tablet) {
            // Hidden with display none instead of being removed, so the bound field still exists
            // but takes no space.
            btnRtlLoc.getElement().getStyle().setDisplay(Style.Display.NONE);
        }
        else {
            btnRtlLoc.setText(XmobI18N.get("locationDetails"));
            TapOrEnterKeyEventHandler locationDetailsHandler = new TapOrEnterKeyEventHandler() {
                @Override
                public void onUserAction() {
                    // Passing true skips the store and register checks, because those values are
                    // edited on the location-details screen.
                    List<String> validationErrorMsgs = validateConfigs(true); // Only care about HOST and PORT
                    if (validationErrorMsgs.size() == 0) {
                        // Writes only host and port and reinitializes RPC; stored user configs and
                        // location values are left as they are.
                        saveConfigsAndInitPhonegapRPC(true); // Only care about HOST and PORT
                        argConfigScreenUtil.showConfigLocDetails(ConfigScreenUtil.ConfigPanelCode.MAIN_CONFIG);
                    }
                    else {
                        argConfigScreenUtil.showNotificationModalDialogPrompt(XmobI18N.get("invalidFormData"),
                                validationErrorMsgs, XmobI18N.get("configuration"), ConfigScreenUtil.ConfigPanelCode.MAIN_CONFIG);
                    }
                }
            };
            // The same handler is registered for taps and key-down events, and the button is made
            // keyboard-focusable so that key presses can reach it; every button in this class is
            // wired this way.
            btnRtlLoc.addTapHandler(locationDetailsHandler);
            AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnRtlLoc, true);
            btnRtlLoc.addDomHandler(locationDetailsHandler, KeyDownEvent.getType());
        }

        btnChangeServer.setText(XmobI18N.get("changeServer"));
        TapOrEnterKeyEventHandler changeServerHandler = new TapOrEnterKeyEventHandler() {
            @Override
            public void onUserAction() {
                argConfigScreenUtil.showServerListSelectionScreen(ConfigScreenUtil.ConfigPanelCode.MAIN_CONFIG);
            }
        };
        btnChangeServer.addTapHandler(changeServerHandler);
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnChangeServer, true);
        btnChangeServer.addDomHandler(changeServerHandler, KeyDownEvent.getType());

        // If not on a smart phone or tablet, hide scanToConfigure button
        if (XstoreM_GWT.getDeviceFormFactor() != ClientInfo.FormFactor.handheld &&
                XstoreM_GWT.getDeviceFormFactor() != ClientInfo.FormFactor.tablet) {
            btnScanToConfigure.getElement().getStyle().setDisplay(Style.Display.NONE);
        }
        else {
            btnScanToConfigure.setText(XmobI18N.get("scanToConfigure"));
            TapOrEnterKeyEventHandler scanToConfigureHandler = new TapOrEnterKeyEventHandler() {
                @Override
                public void onUserAction() {
                    // Confirmation dialog whose OK button opens the camera scanner and whose
                    // cancel button abandons the scan.
                    final AlertDialogEnhanced confirmDialog = new AlertDialogEnhanced(
                            new MyDialogAppearance(),
                            XmobI18N.get("scanToConfigure"),
                            XmobI18N.get("scanToConfigureInstructionsCamera"),
                            XmobI18N.get("scanToConfigureOpenCamera"),
                            XmobI18N.get("cancel"));
                    // Barcode data may also arrive as a client hardware event while the dialog is open
                    _handlerRegistration = XstoreM_GWT.EVENT_BUS.addHandler(ClientHardwareEvent.TYPE, new ClientHardwareEventHandler() {
                        @Override
                        public void handleEvent(ClientHardwareEvent argEvent) {
                            // The listener unregisters itself first, so only the first hardware
                            // event while the dialog is open is handled. The registration is kept
                            // in a field so that this inner class can reach it.
                            _handlerRegistration.removeHandler();
                            confirmDialog.hide();
                            // Input without a "barcode" entry is parsed as an empty string; the
                            // bytes are decoded with String's default charset.
                            String data = argEvent.getInput().containsKey("barcode") ? new String((byte[]) argEvent.getInput().get("barcode")) : "";
                            Map<String, String> scannedConfigValues = ScanToConfigurePrompt.parseConfigsFromQRData(data);
                            // An empty result map means no configuration values were recognized,
                            // so an error dialog is shown instead of the results screen.
                            if (!scannedConfigValues.isEmpty()) {
                                argConfigScreenUtil.showScanToConfigureResults(scannedConfigValues, ConfigScreenUtil.ConfigPanelCode.MAIN_CONFIG);
                            }
                            else {
                                new AlertDialogEnhanced(XmobI18N.get("scanToConfigure"), XmobI18N.get("error_operationCanceled",
                                        XmobI18N.get("error_scanForQRConfigDataFailure"))).show();
                            }
                        }
                    });
                    // Cancel also drops the hardware-event listener, so a later barcode event does
                    // not act on a closed dialog.
                    confirmDialog.addTapOrKeyDownHandlersToCancelButton(new TapOrEnterKeyEventHandler() {
                        @Override
                        public void onUserAction() {
                            _handlerRegistration.removeHandler();
                        }
                    });
                    confirmDialog.addTapOrKeyDownHandlersToOkButton(new TapOrEnterKeyEventHandler() {
                        @Override
                        public void onUserAction() {
                            // Once the camera is chosen, the hardware listener is removed, so only
                            // the camera callback can deliver a result.
                            _handlerRegistration.removeHandler();
                            CLIENT_ONLY_LOGGER.info("User touched scanToConfigure");
                            ScannerOptions scannerOpts = new ScannerOptions();
                            // The scanner is set to portrait for the handheld view form factor and
                            // to landscape for all other form factors, and accepts only QR codes.
                            scannerOpts.setOrientation(XstoreM_GWT.getViewFactory().getViewFormFactor() == IXMViewFactory.ViewFormFactor.HANDHELD ? "portrait" : "landscape");
                            scannerOpts.setFormats("QR_CODE");
                            scannerOpts.setResultDisplayDuration(500);
                            XstoreM_GWT.CAMERA_SCANNER.scan(scannerOpts, new IScanner.IScannerCallback() {
                                @Override
                                public void onFailure(String argError) {
                                    new AlertDialogEnhanced(XmobI18N.get("scanToConfigure"), XmobI18N.get("error_operationCanceled", argError)).show();
                                }

                                @Override
                                public void onSuccess(String argResult, String argFormat, boolean argCancelled) {
                                    // When the user cancels the scan, the method returns with no
                                    // message.
                                    if (argCancelled) {
                                        return;
                                    }
                                    // Starts from an empty map, so a non-QR format or a null
                                    // result falls through to the error dialog.
                                    Map<String, String> scannedConfigValues = new HashMap<String, String>();
                                    if ("QR_CODE".equals(argFormat) && argResult != null) {
                                        scannedConfigValues = ScanToConfigurePrompt.parseConfigsFromQRData(argResult);
                                    }
                                    if (!scannedConfigValues.isEmpty()) {
                                        argConfigScreenUtil.showScanToConfigureResults(scannedConfigValues, ConfigScreenUtil.ConfigPanelCode.MAIN_CONFIG);
                                    }
                                    else {
                                        new AlertDialogEnhanced(XmobI18N.get("scanToConfigure"), XmobI18N.get("error_operationCanceled",
                                                XmobI18N.get("error_scanForQRConfigDataFailure"))).show();
                                    }
                                }
                            });
                        }
                    });
                    // Shown only after all three handlers are attached, so no event can arrive
                    // before the listeners are registered.
                    confirmDialog.show();

                }
            };
            btnScanToConfigure.addTapHandler(scanToConfigureHandler);
            AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnScanToConfigure, true);
            btnScanToConfigure.addDomHandler(scanToConfigureHandler, KeyDownEvent.getType());
        }

        btnSave.setText(XmobI18N.get("save"));
        TapOrEnterKeyEventHandler saveHandler = new TapOrEnterKeyEventHandler() {
            @Override
            public void onUserAction() {
                // Runs full validation. On success it saves every value, clears user configs,
                // reinitializes RPC and then fires StartAppEvent; on failure it lists the invalid
                // fields in a modal prompt.
                List<String> validationErrorMsgs = validateConfigs(false);
                if (validationErrorMsgs.size() == 0) {
                    saveConfigsAndInitPhonegapRPC(false);
                    XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent());
                }
                else {
                    argConfigScreenUtil.showNotificationModalDialogPrompt(XmobI18N.get("invalidFormData"),
                            validationErrorMsgs, XmobI18N.get("configuration"), ConfigScreenUtil.ConfigPanelCode.MAIN_CONFIG);
                }
            }
        };
        btnSave.addTapHandler(saveHandler);
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnSave, true);
        btnSave.addDomHandler(saveHandler, KeyDownEvent.getType());

        btnAbout.setText(XmobI18N.get("copyright"));
        TapOrEnterKeyEventHandler aboutBtnHandler = new TapOrEnterKeyEventHandler() {
            @Override
            public void onUserAction() {
                argConfigScreenUtil.showCopyrightNoticeModalDialogPrompt(ConfigScreenUtil.ConfigPanelCode.MAIN_CONFIG);
            }
        };
        btnAbout.addTapHandler(aboutBtnHandler);
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnAbout, true);
        btnAbout.addDomHandler(aboutBtnHandler, KeyDownEvent.getType());
    }

    /**
     * Reads the trimmed label values and stores them. When the flag is false, it clears all user
     * configs and then writes the store and register numbers, so those two are stored whatever the
     * clear removes. Host and port are written in both modes before RPC is reinitialized.
     */
    private void saveConfigsAndInitPhonegapRPC(boolean argOnlySaveHostAndPort) {
        // Get values from labels
        String srvrAddrStr = lblHostName.getText().trim();
        String srvrPortStr = lblPort.getText().trim();
        String rtlLocId = lbStoreNumber.getText().trim();
        String wkstnId = lbRegisterNumber.getText().trim();

        // Clear stored user configs and save location values
        if (!argOnlySaveHostAndPort) {
            LocalConfig.clearAllUserConfigs();
            LocalConfig.setValue(LocalConfig.CfgKey.RETAIL_LOCATION_ID, rtlLocId);
            LocalConfig.setValue(LocalConfig.CfgKey.WORKSTATION_ID, wkstnId);
        }

        LocalConfig.setValue(LocalConfig.CfgKey.SERVER_ADDRESS, srvrAddrStr);
        LocalConfig.setValue(LocalConfig.CfgKey.SERVER_PORT, srvrPortStr);

        // Re-initialize RPC connection with new server info
        XstoreM_GWT.initRpcForClientDevice();
    }

    /**
     * Returns the localized names of the fields that failed, and an empty list means valid. For
     * example, an empty host, a port of "99999" and a flag of true give two entries, for
     * serverHost and serverPort.
     */
    private List<String> validateConfigs(boolean argOnlyValidateHostAndPort) {
        List<String> validationErrorMsgs = new ArrayList<String>();
        // Get values from labels
        String srvrAddrStr = lblHostName.getText().trim();
        String srvrPortStr = lblPort.getText().trim();
        String rtlLocId = lbStoreNumber.getText().trim();
        String wkstnId = lbRegisterNumber.getText().trim();

        // Validate configs
        if (srvrAddrStr.isEmpty()) {
            validationErrorMsgs.add(XmobI18N.get("serverHost"));
        }
        // The port must parse as an integer no greater than 65535.
        if (!isValidNumericConfig(srvrPortStr, 65535)) {
            validationErrorMsgs.add(XmobI18N.get("serverPort"));
        }
        // Store and register numbers are checked only in full mode and have no upper bound.
        if (!argOnlyValidateHostAndPort && !isValidNumericConfig(rtlLocId)) {
            validationErrorMsgs.add(XmobI18N.get("storeNumber"));
        }
        if (!argOnlyValidateHostAndPort && !isValidNumericConfig(wkstnId)) {
            validationErrorMsgs.add(XmobI18N.get("registerNumber"));
        }

        return validationErrorMsgs;
    }

    /**
     * Always reports that this screen has actions.
     */
    @Override
    public boolean hasActions() {
        return true;
    }

    /**
     * The screen context is ignored, because the contents come only from LocalConfig when the
     * widget is constructed.
     */
    @Override
    public void updateContext(ScreenContext argContext) {
    }
}
