/*
 * Builds the configuration panel where the user enters the server host and port, prefilled from
 * LocalConfig, with the port falling back to 8443 when no port is stored. Test Connection and Save
 * both run validateForm first, and any failure opens a modal listing the bad fields and returns to
 * the connection-details panel. Test Connection marks the app busy, then runs ConnectionTester
 * with a ten-second timeout. Its callback clears the busy state and shows an alert for the result.
 * Save stores the host and port, then moves on to the server list selection screen.
 */
package com.welririx.xstoremgwt.client.widgets.config;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.LocalConfig;
import com.welririx.xstoremgwt.client.LocalConfig.CfgKey;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.AppBusyWaitingEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.ConnectionTester;
import com.welririx.xstoremgwt.client.util.IConnectionTestResultCallback;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.config.ConfigScreenUtil.ConfigPanelCode;
import com.welririx.xstoremgwt.client.widgets.gwtext.AlertDialogEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.MTextBoxEnhanced;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget class for the Server Connection Details
 *
 */
public class ServerConnectionConfigWidget extends Composite implements IsInteractionWidget {

    /**
     * Internal interface needed by UiBinder for the widget's template.
     */
    interface WidgetUiBinder extends UiBinder<Widget, ServerConnectionConfigWidget> {
    }

    /**
     * Instance of the Widget's UI Binder invoked by the Constructor.
     */
    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    /**
     * Prefills the port box when the stored port is null or empty.
     */
    private static final int DEFAULT_SERVER_PORT = 8443;

    /**
     * Passed to ConnectionTester as the test timeout and also shown in the timeout alert, so the
     * message matches the real wait.
     */
    private final int TIMEOUT_SECONDS = 10;


    /**
     * Because the field is provided, UiBinder uses the instance assigned in the constructor, so
     * theme must be set before createAndBindUi runs.
     */
    @UiField(provided = true)
    StandardTheme theme;

    @UiField
    Label lblTitle;

    /**
     * Custom TextBox.
     */
    @UiField(provided = true)
    MTextBoxEnhanced tbServerAddr =
            new MTextBoxEnhanced("tbServerAddr", XmobI18N.get("serverHost"), LocalConfig.getValue(CfgKey.SERVER_ADDRESS), false, true);

    /**
     * Custom numeric TextBox.
     */
    @UiField(provided = true)
    MTextBoxEnhanced tbServerPort;

    @UiField
    Label lblServerHostname;

    @UiField
    Label lblServerPort;

    @UiField
    Label lblServerConDetails;


    @UiField
    Button btnTestConnection;

    @UiField
    Button btnSave;


    /**
     * Constructor of the Server Connection Config Widget.
     */
    public ServerConnectionConfigWidget(final ConfigScreenUtil configScreenUtil) {

        // Example: a stored "" or null becomes "8443", while a stored "9000" is kept as is.
        String tmpServerPort = LocalConfig.getValue(CfgKey.SERVER_PORT);
        tmpServerPort = (tmpServerPort != null && tmpServerPort.length() > 0) ? tmpServerPort : String.valueOf(DEFAULT_SERVER_PORT);
        // Init custom port number TextBox.
        tbServerPort = new MTextBoxEnhanced("tbServerPort", XmobI18N.get("serverPort"), tmpServerPort, false, true);

        // Get the client theme
        theme = XstoreM_GWT.getClientTheme();

        // Important! This Initializes the Widget.
        initWidget(uiBinder.createAndBindUi(this));

        // Set the custom style for the configuration screen form.
        addStyleName(theme.css().configScreen());

        lblTitle.setText(XmobI18N.get("configuration"));
        // Marks the title as a heading for assistive technology.
        Roles.getHeadingRole().set(lblTitle.getElement());

        lblServerConDetails.setText(XmobI18N.get("connectionDetails"));

        lblServerHostname.setText(XmobI18N.get("serverHost"));
        lblServerPort.setText(XmobI18N.get("serverPort"));

        tbServerAddr.setAccessibilityText(XmobI18N.get("serverHost"));
        tbServerPort.setAccessibilityText(XmobI18N.get("serverPort"));

        //
        // Test Connection button
        //
        btnTestConnection.setText(XmobI18N.get("testConnection"));
        // This one handler instance is registered for both tap and key-down below, so either kind
        // of input reaches onUserAction.
        final TapOrEnterKeyEventHandler testConnectionHandler = new TapOrEnterKeyEventHandler() {
            @Override
            public void onUserAction() {
                final List<String> msgs = validateForm();
                if (msgs.size() == 0) {
                    // Integer.parseInt is only reached after validateForm has accepted the port
                    // text. Here the host is trimmed but not upper-cased, unlike on Save.
                    ConnectionTester tester = new ConnectionTester(tbServerAddr.getText().trim(),
                            Integer.parseInt(tbServerPort.getText().trim()), new IConnectionTestResultCallback() {
                                @Override
                                public void handleResult(@SuppressWarnings("hiding") ConnectionTestResult result, long testDurationMillis) {
                                    // Reverses the LONG_TERM_BUSY event fired before the test
                                    // started, so the busy indicator is cleared before the alert
                                    // appears.
                                    XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.NOT_BUSY));
                                    // The message key is "connectionTest" plus the result name.
                                    // Only for Timeout is the seconds value passed as the
                                    // argument; every other result gets an empty string.
                                    AlertDialogEnhanced dialog =
                                            new AlertDialogEnhanced("", XmobI18N.get("connectionTest" + result.toString(), (result
                                                    .compareTo(ConnectionTestResult.Timeout) == 0) ? String.valueOf(TIMEOUT_SECONDS) : ""));
                                    dialog.show();
                                }
                            });
                    // Busy is signalled before testConnection starts, so it is already in place
                    // whatever the callback's timing.
                    XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.LONG_TERM_BUSY));
                    tester.testConnection(TIMEOUT_SECONDS);
                } else {
                    // msgs holds the localized names of the invalid fields. CONNECTION_DETAILS
                    // says which panel to come back to.
                    configScreenUtil.showNotificationModalDialogPrompt(
                            XmobI18N.get("invalidFormData"), msgs, XmobI18N.get("configuration"), ConfigPanelCode.CONNECTION_DETAILS);
                }
            }
        };
        btnTestConnection.addTapHandler(testConnectionHandler);
        // Makes the button keyboard-focusable so the key-down handler below can receive key
        // presses.
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnTestConnection, true);
        btnTestConnection.addDomHandler(testConnectionHandler, KeyDownEvent.getType());

        //
        // Save button
        //
        btnSave.setText(XmobI18N.get("save"));
        final TapOrEnterKeyEventHandler saveHandler = new TapOrEnterKeyEventHandler() {
            @Override
            public void onUserAction() {
                final List<String> msgs = validateForm();
                if (msgs.size() == 0) {
                    // The host is saved trimmed and upper-cased. The port is saved as trimmed text
                    // and is not re-parsed.
                    LocalConfig.setValue(CfgKey.SERVER_ADDRESS, tbServerAddr.getText().trim().toUpperCase());
                    LocalConfig.setValue(CfgKey.SERVER_PORT, tbServerPort.getText().trim());
                    // Navigation happens only after both values have been written.
                    configScreenUtil.showServerListSelectionScreen(ConfigPanelCode.MAIN_CONFIG);
                } else {
                    configScreenUtil.showNotificationModalDialogPrompt(
                            XmobI18N.get("invalidFormData"), msgs, XmobI18N.get("configuration"), ConfigPanelCode.CONNECTION_DETAILS);
                }
            }
        };
        btnSave.addTapHandler(saveHandler);
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnSave, true);
        btnSave.addDomHandler(saveHandler, KeyDownEvent.getType());
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasActions() {
        // Always true, because this panel offers Test Connection and Save.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateContext(ScreenContext context) {
        // NOOP
    }

    /**
     * Collects one localized field label per invalid field, so an empty list means the form is
     * valid. Callers check the size before acting.
     */
    private List<String> validateForm() {
        final List<String> validationErrorMsgs = new ArrayList<String>();
        // A host made only of whitespace counts as empty.
        if (tbServerAddr.getText().trim().isEmpty()) {
            validationErrorMsgs.add(XmobI18N.get("serverHost"));
        }
        // The port text goes to ConfigMainWidget.isValidNumericConfig with 65535, the highest TCP
        // port number, as the bound argument.
        if (!ConfigMainWidget.isValidNumericConfig(tbServerPort.getText(), 65535)) {
            validationErrorMsgs.add(XmobI18N.get("serverPort"));
        }
        return validationErrorMsgs;
    }

}
