/*
 * Shows the license text chosen for the detected platform and lets the user agree or read a notice
 * about disagreeing. The text is HTML-escaped line by line before display. Tapping Disagree swaps
 * the initial panel for the disagree panel, and Close swaps them back; both handlers are attached
 * once in the constructor. In non-interactive mode the agree button is labelled as accepted and
 * disabled, and Disagree is hidden. The action taken on agree comes later through
 * setOnAgreeHandler, which replaces any earlier one.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.event.tap.TapEvent;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.IDetectedMobileOS;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;

import java.util.logging.Logger;

public class EulaScreenWidget extends Composite implements IsInteractionWidget {

    private static Logger LOG = Logger.getLogger(EulaScreenWidget.class.getName());

    interface WidgetUiBinder extends UiBinder<Widget, EulaScreenWidget> {
    }

    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    @UiField
    FlowPanel mainPanel;

    @UiField
    FlowPanel pnlInitial;

    @UiField
    FlexPanel pnlDisagree;

    @UiField
    HTML lblEula;

    @UiField
    Label lblDisagree;

    @UiField
    FlexPanel buttonPanel;

    @UiField
    Button btnAgree;

    @UiField
    Button btnClose;

    @UiField
    Button btnDisagree;

    private HandlerRegistration _onAgreeHandler;

    public EulaScreenWidget(final boolean argInteractive) {

        LOG.finest(() -> "Entering " + EulaScreenWidget.class.getCanonicalName() + ".<init>");

        initWidget(uiBinder.createAndBindUi(this));

        final IDetectedMobileOS os = XstoreM_GWT.detectedOS();

        LOG.warning(os.toString());

        String eulaTranslationId;

        // Android is checked first, then iOS; UWP and plain browser share the UWP text, and any
        // other platform throws, so the widget cannot be built there.
        if (os.isAndroid()) {

            eulaTranslationId = "eulaAndroid";

        } else if (os.isIOS()) {

            eulaTranslationId = "eulaIOS";

        } else if (os.isWindowsUWP() || os.isBrowser()) {

            eulaTranslationId = "eulaUWP";

        } else {

            throw new RuntimeException("Unsupported platform");

        }

        final String eulaText = XmobI18N.get(eulaTranslationId);

        final SafeHtmlBuilder safeHtmlBuilder = new SafeHtmlBuilder();
        // Escaping keeps markup in the translated text from being interpreted, while each line
        // break becomes a break in the output, so the license shows as plain text with its lines
        // kept.
        safeHtmlBuilder.appendEscapedLines(eulaText);

        final SafeHtml safeText = safeHtmlBuilder.toSafeHtml();

        lblEula.setHTML(safeText);

        // The widget starts on the initial panel; only the Disagree button reveals this one.
        pnlDisagree.setVisible(false);

        lblDisagree.setText(XmobI18N.get("eulaDisagree"));

        btnDisagree.setText(XmobI18N.get("disagree"));
        btnDisagree.addTapHandler((TapEvent argEvent) -> {

            pnlInitial.setVisible(false);
            pnlDisagree.setVisible(true);

        });

        btnClose.setText(XmobI18N.get("close"));
        btnClose.addTapHandler((TapEvent argEvent) -> {

            pnlInitial.setVisible(true);
            pnlDisagree.setVisible(false);

        });

        // A non-interactive screen only shows the license as already accepted, so the user cannot
        // agree again or disagree.
        if (argInteractive) {

            btnAgree.setText(XmobI18N.get("agree"));

        } else {

            btnAgree.setText(XmobI18N.get("accepted"));
            btnAgree.setDisabled(true);
            btnDisagree.setVisible(false);

        }

        LOG.finest(() -> "Exiting " + EulaScreenWidget.class.getCanonicalName() + ".<init>");

    }

    @Override
    public boolean hasActions() {

        return true;

    }

    /**
     * Removing the earlier registration first makes sure only the latest handler runs; without it
     * each call would add another listener, and one tap would run all of them.
     */
    public void setOnAgreeHandler(Runnable argHandler) {

        if (_onAgreeHandler != null) {

            _onAgreeHandler.removeHandler();

        }

        _onAgreeHandler = btnAgree.addTapHandler((TapEvent argEvent) -> argHandler.run());

    }

    /**
     * Nothing on this screen depends on the screen context, so updates are ignored.
     */
    @Override
    public void updateContext(ScreenContext argContext) {

    }

}
