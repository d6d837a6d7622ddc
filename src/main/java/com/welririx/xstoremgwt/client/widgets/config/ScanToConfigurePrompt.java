/*
 * Parses pipe-separated key:value QR text into a map of recognised configuration values, and shows
 * them in a prompt comparing each stored value with the scanned one. The static parser keeps only
 * keys in VALID_QR_CONFIG_KEYS, which the static block fills with four CfgKey names plus the
 * quick-config token key. The prompt builds its comparison table as HTML before binding the
 * UiBinder template. Its save button writes the scanned values to LocalConfig, re-initialises RPC
 * and fires StartAppEvent carrying any quick-config token.
 */
package com.welririx.xstoremgwt.client.widgets.config;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.LocalConfig;
import com.welririx.xstoremgwt.client.LocalConfig.CfgKey;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Logger;

import oracle.retail.xstore.util.htmlgen.builder.AttributeName;
import oracle.retail.xstore.util.htmlgen.builder.ComplexElement;
import oracle.retail.xstore.util.htmlgen.builder.ElementFactory;

public class ScanToConfigurePrompt extends Composite implements IsInteractionWidget{

    /**
     * This key is handled apart from the CfgKey names: on save it may become INSTALLATION_TOKEN,
     * and it is always passed to StartAppEvent.
     */
    public static final String QR_CONFIG_KEY_QUICK_CONFIG_TOKEN = "QUICK_CONFIG_TOKEN";

    /**
     * Static initializers run in textual order, so this set exists before the static block below
     * adds the accepted keys.
     */
    private static final Set<String> VALID_QR_CONFIG_KEYS =
            new HashSet<String>();
    private static final Logger CLIENT_ONLY_LOGGER = Logger.getLogger(ScanToConfigurePrompt.class.getName());


    /**
     * For example, "SERVER_PORT: 8443|WORKSTATION_ID:3|FOO:1" yields SERVER_PORT=8443 and
     * WORKSTATION_ID=3, and FOO is logged and skipped.
     */
    public static Map<String, String> parseConfigsFromQRData(String argQRData)
    {
        Map<String, String> scannedConfigValues = new HashMap<String, String>();
        // The pipe is escaped because split takes a regex. Trailing empty pieces are dropped by
        // String.split.
        for(String oneCfg : argQRData.split("\\|"))
        {
            // Each entry needs exactly one colon. "SERVER_PORT:8443" gives two parts, but
            // "SERVER_ADDRESS:host:80" gives three and "X:" gives one, so both are logged and
            // skipped. Empty input yields one empty piece, which is skipped the same way, so the
            // result is an empty map.
            String[] keyVal = oneCfg.split(":");
            if(keyVal.length != 2)
            {
                CLIENT_ONLY_LOGGER.warning("Ignoring bad QR data: '"+oneCfg+"'");
                continue;
            }

            // Trimming lets " SERVER_PORT : 8443 " match. A blank value such as "WORKSTATION_ID: "
            // becomes an empty string and is still kept.
            keyVal[0] = keyVal[0].trim();
            keyVal[1] = keyVal[1].trim();

            if(VALID_QR_CONFIG_KEYS.contains(keyVal[0]))
            {
                // A repeated key overwrites the earlier one, so the last occurrence wins.
                scannedConfigValues.put(keyVal[0], keyVal[1]);
            }
            else
            {
                CLIENT_ONLY_LOGGER.warning("Ignoring unknown QR config code key: '"+keyVal[0]+"'");
                continue;

            }

        }
        return scannedConfigValues;
    }

    interface WidgetUiBinder extends UiBinder<Widget, ScanToConfigurePrompt> {}
    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    /**
     * Headings are resolved once at class initialization. They cover only the four fields that the
     * comparison table shows.
     */
    private static final Map<CfgKey, String> CFG_LABELS = new HashMap<CfgKey, String>();
    static
    {
        CFG_LABELS.put(CfgKey.SERVER_ADDRESS, XmobI18N.get("serverHost"));
        CFG_LABELS.put(CfgKey.SERVER_PORT, XmobI18N.get("serverPort"));
        CFG_LABELS.put(CfgKey.RETAIL_LOCATION_ID, XmobI18N.get("storeNumber"));
        CFG_LABELS.put(CfgKey.WORKSTATION_ID, XmobI18N.get("registerNumber"));

        VALID_QR_CONFIG_KEYS.add(CfgKey.SERVER_ADDRESS.name());
        VALID_QR_CONFIG_KEYS.add(CfgKey.SERVER_PORT.name());
        VALID_QR_CONFIG_KEYS.add(CfgKey.RETAIL_LOCATION_ID.name());
        VALID_QR_CONFIG_KEYS.add(CfgKey.WORKSTATION_ID.name());
        VALID_QR_CONFIG_KEYS.add(QR_CONFIG_KEY_QUICK_CONFIG_TOKEN);
    }

    @UiField(provided=true)
    StandardTheme theme;

    @UiField
    Label lblTitle;

    @UiField(provided=true)
    final HTML scannedConfigsHTML;

    @UiField
    Button btnSaveNewConfig;

    public ScanToConfigurePrompt(final Map<String, String> argScannedConfigValues) {

        // Set up the HTML
        SafeHtml sh = createScannedConfigsHTML(argScannedConfigValues);
        // Both provided fields, scannedConfigsHTML and theme, must be assigned before
        // createAndBindUi, which uses them as given instead of creating them.
        scannedConfigsHTML = new HTML(sh);

        // Set up CSS
        theme = XstoreM_GWT.getClientTheme();

        // Assemble Widget
        initWidget(uiBinder.createAndBindUi(this));
        this.addStyleName(theme.css().configScreen());

        lblTitle.setText(XmobI18N.get("scannedConfiguration"));

        btnSaveNewConfig.setText(XmobI18N.get("save"));
        TapOrEnterKeyEventHandler saveNewConfigHandler
        = new TapOrEnterKeyEventHandler()
        {
            @Override
            public void onUserAction() {
                // Values are written in map iteration order, and each scanned key is written even
                // when it equals the stored value.
                for(Entry<String, String> ent : argScannedConfigValues.entrySet())
                {
                    // A quick-config token becomes the device installation token if none is set yet.
                    if(QR_CONFIG_KEY_QUICK_CONFIG_TOKEN.equals(ent.getKey()))
                    {
                        // Only an absent installation token is replaced; an existing one is kept.
                        // The quick-config value is still passed to StartAppEvent below.
                        if(LocalConfig.getValue(CfgKey.INSTALLATION_TOKEN) == null)
                        {
                            CLIENT_ONLY_LOGGER.info("Setting device installtion id from quick-config token");
                            LocalConfig.setValue(CfgKey.INSTALLATION_TOKEN, ent.getValue());
                        }
                        continue;
                    }
                    // valueOf throws IllegalArgumentException for a key that is not a CfgKey name.
                    // Besides the token key, maps from parseConfigsFromQRData carry only the four
                    // CfgKey names added in the static block.
                    CfgKey ck = CfgKey.valueOf(ent.getKey()); // KEYS match enum names for alignment.
                    CLIENT_ONLY_LOGGER.info("Setting local config "+ck.name()+" ="+ent.getValue());
                    LocalConfig.setValue(ck, ent.getValue());
                }

                // Re-init the RPC calls now that the fields we depend on have changed
                XstoreM_GWT.initRpcForClientDevice();

                // The event gets null when no token was scanned.
                CLIENT_ONLY_LOGGER.info("QUICK_CONFIG_TOKEN present="+(argScannedConfigValues.get(QR_CONFIG_KEY_QUICK_CONFIG_TOKEN) != null));

                // Start the app with the quick-config token, if any
                XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent(argScannedConfigValues.get(QR_CONFIG_KEY_QUICK_CONFIG_TOKEN)));
            }
        };
        // The same handler is registered for taps and for key-down DOM events, and the button is
        // made keyboard-focusable, so saving works without touch.
        btnSaveNewConfig.addTapHandler(saveNewConfigHandler);
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnSaveNewConfig, true);
        btnSaveNewConfig.addDomHandler(saveNewConfigHandler, KeyDownEvent.getType());

    }

    @Override
    public boolean hasActions() {
        return true;
    }

    /**
     * The prompt's content is fixed at construction, so a context update changes nothing.
     */
    @Override
    public void updateContext(ScreenContext argContext) {
    }

    /**
     * All four fields are always emitted in a fixed order, three rows each, whether or not they
     * were scanned. A warning row is added when the token key is present, giving 12 or 13 rows.
     */
    private SafeHtml createScannedConfigsHTML(Map<String, String> argScannedConfigValues)
    {
        ComplexElement table = ElementFactory.table();
        table.setClass("scan2cfgTable");

        ComplexElement[] rows;

        rows = make3TableRowsForOneConfig(CFG_LABELS.get(CfgKey.SERVER_ADDRESS),
                LocalConfig.getValue(CfgKey.SERVER_ADDRESS),
                argScannedConfigValues.get(CfgKey.SERVER_ADDRESS.name()));
        table.addChild(rows);

        rows = make3TableRowsForOneConfig(CFG_LABELS.get(CfgKey.SERVER_PORT),
                LocalConfig.getValue(CfgKey.SERVER_PORT),
                argScannedConfigValues.get(CfgKey.SERVER_PORT.name()));
        table.addChild(rows);

        rows = make3TableRowsForOneConfig(CFG_LABELS.get(CfgKey.RETAIL_LOCATION_ID),
                LocalConfig.getValue(CfgKey.RETAIL_LOCATION_ID),
                argScannedConfigValues.get(CfgKey.RETAIL_LOCATION_ID.name()));
        table.addChild(rows);

        rows = make3TableRowsForOneConfig(CFG_LABELS.get(CfgKey.WORKSTATION_ID),
                LocalConfig.getValue(CfgKey.WORKSTATION_ID),
                argScannedConfigValues.get(CfgKey.WORKSTATION_ID.name()));
        table.addChild(rows);

        // The warning row depends only on the key being present, so an empty token value still
        // adds it.
        if(argScannedConfigValues.keySet().contains(QR_CONFIG_KEY_QUICK_CONFIG_TOKEN))
        {
            table.addChild(make1TableRowForQuickConfigDetected());
        }


        String formattedValue = table.getFormattedValue();
        SafeHtml safeHtml = SafeHtmlUtils.fromTrustedString(formattedValue);
        return safeHtml;
    }

    /**
     * A null stored value shows the localized not-configured text with has-value="false";
     * otherwise it shows the value with has-value="true".
     */
    private ComplexElement getCurrentCfgTD(String argCfgVal)
    {
        ComplexElement td = ElementFactory.td().setClass("scan2cfgCell");

        if(argCfgVal != null)
        {
            td.setText(argCfgVal);
            td.setAttribute("has-value", "true");
        }
        else
        {
            td.setText(XmobI18N.get("notConfigured"));
            td.setAttribute("has-value", "false");
        }
        return td;
    }

    private ComplexElement getNewCfgTD(String argCfgVal, String argCurrentCfgVal)
    {
        ComplexElement td = ElementFactory.td().setClass("scan2cfgCell");

        // With stored "3": a missing scanned value shows not-changed, scanned "3" also shows
        // not-changed, and scanned "4" shows "4" with has-value and new-value set. If neither
        // value exists, it shows not-configured. The equals branch runs only after both null
        // cases, so the scanned value is non-null there.
        if(argCfgVal == null && argCurrentCfgVal == null)
        {
            td.setAttribute("has-value", "false");
            td.setText(XmobI18N.get("notConfigured"));
        }
        else if(argCfgVal == null && argCurrentCfgVal != null)
        {
            td.setAttribute("has-value", "false");
            td.setText(XmobI18N.get("notChanged"));
        }
        else if(argCfgVal.equals(argCurrentCfgVal))
        {
            td.setAttribute("has-value", "false");
            td.setText(XmobI18N.get("notChanged"));
        }
        else
        {
            td.setAttribute("has-value", "true");
            td.setAttribute("new-value", "true");
            td.setText(argCfgVal);
        }
        return td;
    }

    private ComplexElement make1TableRowForQuickConfigDetected()
    {
        ComplexElement tr = ElementFactory.tr();
        tr.addChild(ElementFactory.td().setAttribute(AttributeName.colspan, "2").setClass("scan2cfgWarning").setText(
                        XmobI18N.get("quickConfigDetected")));
        return tr;
    }

    private ComplexElement[] make3TableRowsForOneConfig(
            String argCfgLabel, String argCurrentCfgVal, String argNewCfgVal)
    {

        // The first row is a two-column heading, the second pairs the current label with the
        // stored value, and the third pairs the new label with the scanned-value cell.
        ComplexElement[] threeRows = new ComplexElement[3];

        threeRows[0] = ElementFactory.tr();
        threeRows[0].addChild(ElementFactory.td().setAttribute(AttributeName.colspan, "2").setClass("scan2cfgHeading").setText(argCfgLabel));

        threeRows[1] = ElementFactory.tr();
        threeRows[1].addChild(ElementFactory.td().setClass("scan2cfgCell").setText(XmobI18N.get("valueCurrent")))
                    .addChild(getCurrentCfgTD(argCurrentCfgVal));

        threeRows[2] = ElementFactory.tr();
        threeRows[2].addChild(ElementFactory.td().setClass("scan2cfgCell").setText(XmobI18N.get("valueNew")))
                    .addChild(getNewCfgTD(argNewCfgVal, argCurrentCfgVal));

        return threeRows;
    }
}
