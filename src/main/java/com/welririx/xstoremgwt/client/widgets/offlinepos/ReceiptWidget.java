/*
 * Shows one offline transaction as a receipt: a heading, the same summary rows the main offline
 * list uses, and a QR code of the transaction UUID. The summary HTML is built before initWidget
 * because the binder takes the provided field as it is. The QR code is painted later, once the
 * hook label's element has been given a fixed id.
 */
package com.welririx.xstoremgwt.client.widgets.offlinepos;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.offlinePOS.ITransaction;
import com.welririx.xstoremgwt.client.IXMViewFactory;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;

import oracle.retail.xstore.util.htmlgen.builder.ComplexElement;
import oracle.retail.xstore.util.htmlgen.builder.Element;
import oracle.retail.xstore.util.htmlgen.builder.ElementFactory;

/**
 * Widget that will allow the user to view the details of the given offline transaction.
 */
public class ReceiptWidget extends Composite implements IsInteractionWidget {
    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    interface WidgetUiBinder extends UiBinder<Widget, ReceiptWidget> {
    }

    /**
     * The same id is set on the hook label and passed to XMQRCode as its target, tying the two
     * together.
     */
    private static final String QR_CODE_HOOK_ID = "__QR_CODE";

    @UiField
    Label lblTitle;

    @UiField
    Label lblQRCodeHook;

    /**
     * Provided field, so it must be assigned before createAndBindUi runs; the binder uses this
     * instance instead of creating one.
     */
    @UiField(provided = true)
    final HTML transactionSummaryHTML;

    public ReceiptWidget(ITransaction argTransaction) {
        SafeHtml sh = createTransactionSummaryHTML(argTransaction);
        transactionSummaryHTML = new HTML(sh);
        initWidget(uiBinder.createAndBindUi(this));

        addStyleName("oflPOSTransactions");
        XstoreM_GWT.applyViewFormFactor(transactionSummaryHTML.getElement());

        lblTitle.setText(XmobI18N.get("ofl_receipt"));
        Roles.getHeadingRole().set(lblTitle.getElement());

        // Add the QR code
        lblQRCodeHook.getElement().setId(QR_CODE_HOOK_ID);
        // Deferred so the lookup happens after the current event, giving the caller time to attach
        // the screen before XMQRCode finds the hook by id. The image is limited to 300 pixels on
        // handheld form factors and 500 otherwise, with a 4-pixel margin.
        Scheduler.get().scheduleDeferred(() -> {
            int maxImageSizePixels = (XstoreM_GWT.getViewFactory().getViewFormFactor() == IXMViewFactory.ViewFormFactor.HANDHELD ? 300 : 500);
            int marginPixels = 4;
            XMQRCode qrcode = new XMQRCode(QR_CODE_HOOK_ID, maxImageSizePixels, marginPixels);
            qrcode.show(argTransaction.getUuid());
        });
    }

    @Override
    public boolean hasActions() {
        return true;
    }

    @Override
    public void updateContext(ScreenContext context) {
    }

    /**
     * Sets up the XML to be populated for the transaction details.
     * 
     * @param argTransaction The transaction to render.
     * @return The rendered transaction summary
     */
    private SafeHtml createTransactionSummaryHTML(ITransaction argTransaction) {
        // Wraps the single summary in a one-item ul with the same oflPOSTable classes as the main
        // list, so both share styling. The date, time, total, email and UUID rows come from
        // OfflinePOSMainWidget.
        ComplexElement listWithOneItem = ElementFactory.ul();
        listWithOneItem.setClass("oflPOSTable");
        ComplexElement li = ElementFactory.li().setClass("oflPOSTable");
        OfflinePOSMainWidget.renderTransactionSummaryIntoElement(argTransaction, li);
        listWithOneItem.addChild(li);

        String formattedValue = listWithOneItem.getFormattedValue();
        // fromTrustedString does no escaping, so the builder's output is inserted as is.
        SafeHtml safeHtml = SafeHtmlUtils.fromTrustedString(formattedValue);
        return safeHtml;
    }
}
