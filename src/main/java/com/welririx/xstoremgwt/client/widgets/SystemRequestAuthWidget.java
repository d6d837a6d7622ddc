/*
 * Collects an employee ID and password to authorize the device and, when both are non-blank, fires
 * a StartAppEvent carrying them. The constructor creates the password box and sets the theme
 * before binding, because the binder takes them as provided fields, then sets the label texts and
 * attaches one handler to the authorize button for both taps and key-down events. Blank input is
 * reported in a dialog and leaves the screen open for another try.
 */
package com.welririx.xstoremgwt.client.widgets;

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
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.AlertDialogEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.MTextBoxEnhanced;

import java.util.ArrayList;
import java.util.List;

// A widget that allows the user to enter an employee ID and password to authorize device access.
public class SystemRequestAuthWidget extends Composite implements IsInteractionWidget
{
    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);
    
    // Provided to UiBinder rather than created by it
    @UiField(provided=true)
    StandardTheme theme;
    
    @UiField
    Label lblTitle;
    
    @UiField 
    Label lblInstruction;

    @UiField 
    Label lblUsername;

    @UiField 
    Label lblPassword;

    /**
     * Built in its field initializer, which runs before the constructor body, so it is ready when
     * the binder reads it.
     */
    @UiField(provided=true)
    final MTextBoxEnhanced tbUsername = new MTextBoxEnhanced(
            "tbAccessEmployeeId",
            XmobI18N.get("employeeID"), "", false, true);   // not a password field
    
    @UiField(provided=true)
    MTextBoxEnhanced tbPassword;

    @UiField 
    Button btnAuthorize;

    public SystemRequestAuthWidget()
    {
        tbUsername.setAccessibilityText(XmobI18N.get("employeeID"));
        tbUsername.setAttribute("autocomplete", "username");
        
        // The password box and theme are assigned before createAndBindUi, because provided fields
        // must already hold their objects when the binder reads them.
        tbPassword = new MTextBoxEnhanced("tbAccessPassword", XmobI18N.get("password"), "", true, true);
        tbPassword.setAccessibilityText(XmobI18N.get("password"));
        tbPassword.setAttribute("autocomplete", "current-password");

        theme = XstoreM_GWT.getClientTheme();

        initWidget(uiBinder.createAndBindUi(this));

        lblTitle.setText(XmobI18N.get("allowDeviceAccess"));
        Roles.getHeadingRole().set(lblTitle.getElement());
        // The instruction text is formatted with the workstation ID taken from LocalConfig.
        lblInstruction.setText(XmobI18N.get("allowDeviceAccessInstructions", 
                LocalConfig.getValue(LocalConfig.CfgKey.WORKSTATION_ID)));
        lblUsername.setText(XmobI18N.get("employeeID"));
        lblPassword.setText(XmobI18N.get("password"));
        btnAuthorize.setText(XmobI18N.get("ok"));
        btnAuthorize.setSmall(true);

        TapOrEnterKeyEventHandler authorizeHandler = new TapOrEnterKeyEventHandler() {
            @Override
            public void onUserAction()
            {
                // Disabled first so repeated taps or key presses cannot fire more than one
                // request; only the validation-error path turns it back on.
                btnAuthorize.setDisabled(true);
                // Both values are trimmed, so whitespace-only input counts as empty and the
                // password is sent without leading or trailing spaces.
                String unm = tbUsername.getText().trim();
                String pwd = tbPassword.getText().trim();
                List<String> validationErrorMsgs = new ArrayList<String>();
                if (unm.isEmpty()) {
                    validationErrorMsgs.add(XmobI18N.get("fieldIsInvalid", XmobI18N.get("employeeID")));
                } 
                if (pwd.isEmpty()) {
                    validationErrorMsgs.add(XmobI18N.get("fieldIsInvalid", XmobI18N.get("password")));
                }
                
                // For example, with both fields blank the dialog shows the two field messages
                // joined by one space; with only the password blank it shows just that message.
                if (validationErrorMsgs.size() == 0) {
                    // Proceed with authentication...
                    XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent(unm, pwd));
                } else {
                    // Let the user know about validation errors and re-enable the button
                    AlertDialogEnhanced d = new AlertDialogEnhanced(XmobI18N.get("invalidFormData"), String.join(" ", validationErrorMsgs));
                    d.show();
                    btnAuthorize.setDisabled(false);
                }
            }
        };
        btnAuthorize.addTapHandler(authorizeHandler);
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnAuthorize, true);
        btnAuthorize.addDomHandler(authorizeHandler, KeyDownEvent.getType());
    }

    @Override
    public boolean hasActions() {
        return true;
    }

    @Override
    public void updateContext(ScreenContext argContext) {
        // no-op
    }
    
    interface WidgetUiBinder extends UiBinder<Widget, SystemRequestAuthWidget> {}
}
