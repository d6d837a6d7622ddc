/*
 * Builds the location-details screen, with text boxes prefilled from the stored store and register
 * numbers. Save trims both values and checks each with ConfigMainWidget.isValidNumericConfig. If
 * both are valid, it writes them to LocalConfig and calls showMainConfigScreen; otherwise it shows
 * the error prompt with the LOC_DETAILS panel code. Unlike the main screen's full save, this path
 * neither clears user configs nor reinitializes RPC.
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
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.MTextBoxEnhanced;

import java.util.ArrayList;
import java.util.List;

public class ConfigRtlLocWidget extends Composite implements IsInteractionWidget {
    interface WidgetUiBinder extends UiBinder<Widget, ConfigRtlLocWidget> {
    }

    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    // @formatter:off

    @UiField(provided = true)
    StandardTheme theme;
    @UiField
    Label lblTitle;
    @UiField
    Label lblLocationDetails;
    @UiField
    Label lblStoreNo;
    @UiField
    Label lblRegisterNo;
    @UiField
    Button btnRtlLocSave;
    /**
     * Both text boxes are provided fields: this one is created in the field initializer and
     * tbRegisterNumber in the constructor, and each must exist before createAndBindUi.
     */
    @UiField(provided = true)
    final MTextBoxEnhanced tbStoreNumber = new MTextBoxEnhanced("tbStoreNumber", XmobI18N
            .get("storeNumber"), LocalConfig.getValue(LocalConfig.CfgKey.RETAIL_LOCATION_ID),
            false, true);
    @UiField(provided = true)
    MTextBoxEnhanced tbRegisterNumber;

    // @formatter:on

    public ConfigRtlLocWidget(ConfigScreenUtil argConfigScreenUtil) {
        tbStoreNumber.setAccessibilityText(XmobI18N.get("storeNumber"));
        tbRegisterNumber = new MTextBoxEnhanced("tbRegisterNumber", XmobI18N.get("registerNumber"),
                LocalConfig.getValue(LocalConfig.CfgKey.WORKSTATION_ID), false, true);
        tbRegisterNumber.setAccessibilityText(XmobI18N.get("registerNumber"));
        // The theme is assigned before binding because the template uses the provided instance.
        theme = XstoreM_GWT.getClientTheme();
        initWidget(uiBinder.createAndBindUi(this));
        addStyleName(theme.css().configScreen());

        lblTitle.setText(XmobI18N.get("configuration"));
        Roles.getHeadingRole().set(lblTitle.getElement());

        lblLocationDetails.setText(XmobI18N.get("locationDetails"));

        lblStoreNo.setText(XmobI18N.get("storeNumber"));
        lblRegisterNo.setText(XmobI18N.get("registerNumber"));

        btnRtlLocSave.setText(XmobI18N.get("save"));
        TapOrEnterKeyEventHandler saveHandler = new TapOrEnterKeyEventHandler() {
            @Override
            public void onUserAction() {
                // Get values from rtl text fields
                String rtlLoc = tbStoreNumber.getText().trim();
                String wkstnId = tbRegisterNumber.getText().trim();

                // Validate configs
                List<String> validationErrorMsgs = new ArrayList<String>();
                // Only a non-empty, parsable integer passes, with no upper bound: "0" is accepted
                // and "12a" is rejected.
                if (!ConfigMainWidget.isValidNumericConfig(rtlLoc)) {
                    validationErrorMsgs.add(XmobI18N.get("storeNumber"));
                }
                if (!ConfigMainWidget.isValidNumericConfig(wkstnId)) {
                    validationErrorMsgs.add(XmobI18N.get("registerNumber"));
                }
                // Values are stored only when both fields pass, so a single invalid field leaves
                // both stored values unchanged.
                if (validationErrorMsgs.size() == 0) {
                    // Store values
                    LocalConfig.setValue(LocalConfig.CfgKey.RETAIL_LOCATION_ID, rtlLoc);
                    LocalConfig.setValue(LocalConfig.CfgKey.WORKSTATION_ID, wkstnId);

                    argConfigScreenUtil.showMainConfigScreen();
                }
                else {
                    // The prompt is tagged with LOC_DETAILS, whereas the main screen passes
                    // MAIN_CONFIG.
                    argConfigScreenUtil.showNotificationModalDialogPrompt(XmobI18N.get("invalidFormData"),
                            validationErrorMsgs, XmobI18N.get("configuration"), ConfigScreenUtil.ConfigPanelCode.LOC_DETAILS);
                }
            }
        };
        // The button is made keyboard-focusable, and the same handler serves both taps and
        // key-down events.
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnRtlLocSave, true);
        btnRtlLocSave.addTapHandler(saveHandler);
        btnRtlLocSave.addDomHandler(saveHandler, KeyDownEvent.getType());
    }

    @Override
    public boolean hasActions() {
        return true;
    }

    /**
     * The screen context is ignored, because the text boxes are filled only from LocalConfig at
     * construction.
     */
    @Override
    public void updateContext(ScreenContext argContext) {
    }

}
