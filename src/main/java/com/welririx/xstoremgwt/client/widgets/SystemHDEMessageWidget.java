/*
 * Fills the helpdesk error panel: a heading, the main and optional messages escaped into HTML, a
 * fixed call-helpdesk line, the caller's follow-up buttons and a connection status for the
 * configured server. A test starts as soon as the widget is built and again each time the refresh
 * button is used. Each run cancels the current ConnectionTester and replaces it with a new one,
 * whose callback writes the result into the status label and re-enables the refresh button.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.LocalConfig;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.ConnectionTester;
import com.welririx.xstoremgwt.client.util.IConnectionTestResultCallback;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;

import java.util.List;

public class SystemHDEMessageWidget extends Composite implements IsInteractionWidget {

    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    @UiField
    Label lblTitle;
    
    @UiField 
    HTML lblHDEMessage;

    @UiField 
    Label lblHDEMessageCallHelpdesk;
    
    @UiField 
    FlexPanel buttonPanel;

    @UiField 
    Label lblConnection;
    
    @UiField 
    Label lblConnectionStatus;
    
    // This member variable is replaced each time the connection is tested
    private ConnectionTester _connectionTester = new ConnectionTester();
    
    /**
     * Created in code rather than by the binder; it is shared by the constructor, the refresh
     * handler and the tester callback, which re-enables it.
     */
    private Button _btnRefreshConTest; 
    
    /**
     * With provided=true the binder uses this value instead of creating its own, so it must be set
     * before createAndBindUi runs; the field initializer ensures that.
     */
    @UiField(provided=true)
    StandardTheme theme = XstoreM_GWT.getClientTheme();
    
    public SystemHDEMessageWidget(String argTitleMessage, String argMainMessage, String argOptionalMessage, List<Button> continueButtons) {
        initWidget(uiBinder.createAndBindUi(this));
        
        // Deferred so it runs after the current event finishes, by which time the composite has
        // been placed inside its parent element, whose height is then set to auto.
        Scheduler.get().scheduleDeferred(() -> getElement().getParentElement().getStyle().setProperty("height", "auto"));

        lblTitle.setText(argTitleMessage);
        Roles.getHeadingRole().set(lblTitle.getElement());
        
        // Only the fixed paragraph tags go in as raw HTML; both message strings are escaped, so
        // any markup in them shows as text. With a null optional message only the escaped main
        // message is set.
        SafeHtmlBuilder shb = new SafeHtmlBuilder();
        shb.appendEscaped(argMainMessage);
        if (argOptionalMessage != null) {
            shb.appendHtmlConstant("<p style='margin-top: 10px;'>");
            shb.appendEscaped(argOptionalMessage);
            shb.appendHtmlConstant("</p>");
        }
        SafeHtml message = shb.toSafeHtml();
        lblHDEMessage.setHTML(message);

        lblHDEMessageCallHelpdesk.setText(XmobI18N.get("hdeMessageCallHelpdesk"));

        lblConnection.setText(XmobI18N.get("connectionStatus"));

        _btnRefreshConTest = new Button(XmobI18N.get("confirmStatus"));
        _btnRefreshConTest.getElement().addClassName(theme.css().configScreenButton());
        
        // The field starts out as a no-argument tester, so cancel has an object to act on before
        // the first tester built from configuration replaces it.
        _connectionTester.cancel();
        _connectionTester = createConnectionTester();
        lblConnectionStatus.getElement().removeAttribute("status");
        lblConnectionStatus.setText(XmobI18N.get("pending"));
        _connectionTester.testConnection(10);
        
        // The callback in createConnectionTester is the only place that re-enables the button, so
        // it stays disabled until the new test reports.
        TapOrEnterKeyEventHandler handler = () -> {
            // Make sure the user can't retry the connection test until the result of
            // the current test is known.
            _btnRefreshConTest.setDisabled(true);
            lblConnectionStatus.getElement().removeAttribute("status");
            lblConnectionStatus.setText(XmobI18N.get("pending"));
            // Discard the current ConnectionTester and make a new one.
            _connectionTester.cancel();
            _connectionTester = createConnectionTester();
            _connectionTester.testConnection(10);
        };
        
        _btnRefreshConTest.addTapHandler(handler);
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(_btnRefreshConTest, true);
        _btnRefreshConTest.addDomHandler(handler,  KeyDownEvent.getType());

        for (Button b : continueButtons) {
            buttonPanel.add(b);
        }
        // The refresh button always comes last, after the follow-up buttons in the order they were
        // passed in.
        buttonPanel.add(_btnRefreshConTest);

        XstoreM_GWT.applyViewFormFactor(buttonPanel.getElement());
    }
    
    @Override
    public boolean hasActions() {
        return true;
    }

    @Override
    public void updateContext(ScreenContext argContext) {
        // no-op
    }
    
    /**
     * Builds a tester for the server address and port read from LocalConfig; Integer.valueOf
     * throws NumberFormatException if the stored port is not a number.
     */
    private ConnectionTester createConnectionTester() {
        return new ConnectionTester(
                LocalConfig.getValue(LocalConfig.CfgKey.SERVER_ADDRESS),
                Integer.valueOf(LocalConfig.getValue(LocalConfig.CfgKey.SERVER_PORT)),
                new IConnectionTestResultCallback() {
                    @Override
                    public void handleResult(ConnectionTestResult argResult, long argTestDurationMillis) {
                        _btnRefreshConTest.setDisabled(false);
                        // Success sets status "success" with the online text; Failure and Timeout
                        // share status "failed" with the offline text. The button is re-enabled
                        // first, so a retry is possible whatever the result.
                        switch (argResult) {
                        case Success :
                            lblConnectionStatus.getElement().setAttribute("status", "success");
                            lblConnectionStatus.setText(XmobI18N.get("online"));
                            break;
                        case Failure :
                        case Timeout :
                            lblConnectionStatus.getElement().setAttribute("status", "failed");
                            lblConnectionStatus.setText(XmobI18N.get("offline"));
                            break;
                        default :
                            throw new RuntimeException("Unknown result type: " + argResult);
                        }
                    }
                });
    }
    
    interface WidgetUiBinder extends UiBinder<Widget, SystemHDEMessageWidget> {}
}
