/*
 * Builds the screen for a transaction still being entered offline and wires its row actions. The
 * constructor computes the total and amount due, and keys each non-void sale/return item and
 * tender by a generated element id. It renders them into one HTML table and sets up the buttons
 * from those figures. A deferred pass then looks up each row by its id and attaches a select
 * handler that confirms, voids the item or tender, and reopens this screen, which rebuilds
 * everything from the transaction. The back button asks before cancelling the transaction.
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
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.offlinePOS.ISaleReturnItem;
import com.micros_retail.xm.cheetah.data.offlinePOS.ITender;
import com.micros_retail.xm.cheetah.data.offlinePOS.ITransaction;
import com.welririx.xstoremgwt.client.IXMViewFactory;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.OfflinePOSUtil;
import com.welririx.xstoremgwt.client.util.jsinterop.JSDocument;
import com.welririx.xstoremgwt.client.util.jsinterop.JSElement;
import com.welririx.xstoremgwt.client.util.jsinterop.JSEventListenerCallback;
import com.welririx.xstoremgwt.client.util.jsinterop.JSInteropUtil;
import com.welririx.xstoremgwt.client.widgets.BackButtonInfo;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.appearances.MyDialogAppearance;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.AlertDialogEnhanced;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import oracle.retail.xstore.util.htmlgen.builder.ComplexElement;
import oracle.retail.xstore.util.htmlgen.builder.ElementFactory;

public class NewTransactionWidget
extends Composite
implements IsInteractionWidget {

    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    interface WidgetUiBinder extends
    UiBinder<Widget, NewTransactionWidget> {
    }


    /**
     * The two prefixes keep item and tender row ids apart even though both counters start at 0,
     * for example __SALERET_ITM_0 and __TENDER_ITM_0.
     */
    private static final String SALE_RET_ITM_PREFIX = "__SALERET_ITM_";
    private static final String TENDER_ITM_PREFIX = "__TENDER_ITM_";
    /**
     * Placed in the last cell of each row that can be voided; rows that cannot be voided get an
     * empty cell instead.
     */
    private static final String VOID_CHAR = "\ud83d\uddd1";

    /**
     * Built once in the constructor; its action runs the cancel confirmation.
     */
    private final BackButtonInfo _backBtnInfo;

    @UiField(provided = true)
    StandardTheme theme;

    @UiField FlexPanel primaryContent;

    @UiField Label lblTitle;

    /**
     * Provided field, so it is created from the rendered table before the binder runs.
     */
    @UiField(provided = true)
    final HTML itemsTableHTML;

    @UiField FlexPanel totalsPanel;

    @UiField Label lblTotal;
    @UiField Label valTotal;

    @UiField Label lblAmountOrRefundDue;
    @UiField Label valAmountOrRefundDue;

    @UiField Button btnAddItem;

    @UiField Button btnAddReturn;

    @UiField Button btnAddTender;

    @UiField Button btnAddRefund;

    @UiField Button btnCompleteSale;

    public NewTransactionWidget(final ITransaction argTransaction) {
        // Total and amount due come from OfflinePOSUtil over the whole transaction, independent of
        // the filtered maps built below.
        BigDecimal total = OfflinePOSUtil.calculateTransTotal(argTransaction);

        BigDecimal amountDue = OfflinePOSUtil.calculateAmountDue(argTransaction);

        // An AtomicInteger is used because the id lambdas change the counter, and captured locals
        // must be effectively final.
        AtomicInteger elementIdCounter = new AtomicInteger();

        // The counter runs only for items that pass the filter. Three non-void items get suffixes
        // 0, 1 and 2, so keys never repeat and the merge function is never used. Table rows and
        // the scroll target follow this map's iteration order, which the LinkedHashMap keeps as
        // the transaction's order.
        Map<String, ISaleReturnItem> nonVoidSaleReturnItems = argTransaction.getSaleReturnItems().stream().filter(i -> !i.isVoid()) .collect(Collectors.toMap(i -> NewTransactionWidget.SALE_RET_ITM_PREFIX + elementIdCounter.getAndIncrement(),
                                                                                                                                                                    i -> i, (a, b) -> a, LinkedHashMap::new));

        // Reset so that tender ids also count from 0; the distinct prefix prevents any clash with
        // item ids.
        elementIdCounter.set(0);

        Map<String, ITender> nonVoidTenders = argTransaction.getTenders().stream().filter(i -> !i.isVoid()).collect(Collectors.toMap(i -> NewTransactionWidget.TENDER_ITM_PREFIX
                                                                                                                                                       + elementIdCounter.getAndIncrement(),
                                                                                                                                     i -> i, (a, b) -> a, LinkedHashMap::new));

        long countOfSaleReturnItems = nonVoidSaleReturnItems.size();

        long countOfTenders = nonVoidTenders.size();

        // Items can be added or voided only while no non-void tender exists. For example, after
        // one tender, add item and add return are disabled, and item rows lose their void cell and
        // their handler.
        boolean canAddOrVoidSaleReturnItems = countOfTenders == 0;

        // A positive amount due allows a tender and a negative one allows a refund; at exactly
        // zero neither applies.
        boolean canAddTender = amountDue.compareTo(BigDecimal.ZERO) > 0;

        boolean canAddRefund = amountDue.compareTo(BigDecimal.ZERO) < 0;

        // Completing needs an amount due of exactly zero and at least one non-void item. compareTo
        // ignores scale, so 0.00 matches ZERO. An empty transaction with 0 due cannot be
        // completed.
        boolean canCompleteSale = (BigDecimal.ZERO.compareTo(amountDue) == 0) && (countOfSaleReturnItems > 0);

        // One digit count is used for every amount on the screen, including the amounts in the
        // void dialogs.
        int decimals = OfflinePOSUtil.findMaxDecimalDigits(argTransaction);

        SafeHtml sh = this.createItemsTableHTML(nonVoidSaleReturnItems, nonVoidTenders, canAddOrVoidSaleReturnItems, decimals);

        // Must be assigned before createAndBindUi because the field is provided.
        this.itemsTableHTML = new HTML(sh);

        this.theme = XstoreM_GWT.getClientTheme();

        this.initWidget(NewTransactionWidget.uiBinder.createAndBindUi(this));

        this.addStyleName("oflPOSTransactions");

        // Applied after binding, when the table and totals panel elements exist.
        XstoreM_GWT.applyViewFormFactor(this.itemsTableHTML.getElement());

        XstoreM_GWT.applyViewFormFactor(this.totalsPanel.getElement());

        String mainTitle = XmobI18N.get("ofl_newTransaction");

        this.lblTitle.setText(mainTitle);

        Roles.getHeadingRole().set(this.lblTitle.getElement());

        this.lblTotal.setText(XmobI18N.get("ofl_total"));
        this.valTotal.setText(OfflinePOSUtil.formatAmount(total, decimals));

        // Zero is shown as amount due. A negative value is shown as refund due and negated for
        // display, so -5.00 appears as 5.00 under the refund label.
        if (amountDue.compareTo(BigDecimal.ZERO) >= 0) {
            this.lblAmountOrRefundDue.setText(XmobI18N.get("ofl_amountDue"));
            this.valAmountOrRefundDue.setText(OfflinePOSUtil.formatAmount(amountDue, decimals));
        }
        else {
            this.lblAmountOrRefundDue.setText(XmobI18N.get("ofl_refundDue"));
            this.valAmountOrRefundDue.setText(OfflinePOSUtil.formatAmount(amountDue.negate(), decimals));
        }

        OfflinePOSMainWidget.initOfflinePOSButton(this.btnAddItem, XmobI18N.get("ofl_addItem"), ()-> OfflinePOSNavigator.showOflAddSaleReturnItem(true, false), canAddOrVoidSaleReturnItems);
        OfflinePOSMainWidget.initOfflinePOSButton(this.btnAddReturn, XmobI18N.get("ofl_addReturn"), ()-> OfflinePOSNavigator.showOflAddSaleReturnItem(true, true), canAddOrVoidSaleReturnItems);

        OfflinePOSMainWidget.initOfflinePOSButton(this.btnAddTender, XmobI18N.get("ofl_addTender"), ()-> OfflinePOSNavigator.showOflAddTender(true, false), canAddTender);
        OfflinePOSMainWidget.initOfflinePOSButton(this.btnAddRefund, XmobI18N.get("ofl_addRefund"), ()-> OfflinePOSNavigator.showOflAddTender(true, true), canAddRefund);

        OfflinePOSMainWidget.initOfflinePOSButton(this.btnCompleteSale, XmobI18N.get("ofl_completeTransaction"), ()-> OfflinePOSNavigator.showOflCompleteTransaction(), canCompleteSale);

        // Back is labeled cancel and first asks for confirmation; only the OK button acts.
        this._backBtnInfo = new BackButtonInfo(XmobI18N.get("cancel"),
                                               "M_BACK", new Runnable() {
                                                   @Override
                                                   public void run() {
                                                 AlertDialogEnhanced confirmVoidTransaction = new AlertDialogEnhanced(new MyDialogAppearance(),
                                                                                                  null,
                                                                                                  XmobI18N.get("ofl_confirmCancelTrans"),
                                                                                                  XmobI18N.get("ok"),
                                                                                                  XmobI18N.get("cancel"));

                                                 confirmVoidTransaction.addTapOrKeyDownHandlersToOkButton(()-> {
                                                     // Counted again from the transaction when OK is
                                                     // tapped, instead of reusing countOfTenders from
                                                     // construction.
                                                     long countOfNonVoidedTenders = argTransaction.getTenders().stream().filter(i -> !i.isVoid()).count();

                                                     // A transaction with a non-void tender is marked
                                                     // cancelled and saved through
                                                     // completeAndSaveCurrentTransaction. One without
                                                     // such a tender is not saved here before the main
                                                     // screen is shown.
                                                     if (countOfNonVoidedTenders > 0) {
                                                         argTransaction.setCancelled(true);

                                                         OfflinePOSUtil.completeAndSaveCurrentTransaction();
                                                     }

                                                     OfflinePOSNavigator.showOflPOSMain();
                                                 });

                                                 confirmVoidTransaction.show();
                                                   }
                                               });


        // Rows are found by a document id lookup, which succeeds only once the table HTML is in
        // the page. This therefore runs deferred, after the constructor and the current event have
        // finished.
        Scheduler.get().scheduleDeferred(()-> {
            JSElement element = null;
            JSElement theLastElement = null;

            // This flag is true only when there are no tenders, and false only when at least one
            // tender exists. So theLastElement ends on the last item in the first case and on the
            // last tender in the second.
            if (canAddOrVoidSaleReturnItems) {
                for (Map.Entry<String, ISaleReturnItem> ent : nonVoidSaleReturnItems.entrySet()) {
                    element = JSDocument.getElementById(ent.getKey());
                    theLastElement = element;

                    // Each handler captures its own item through this final local, not the loop
                    // variable.
                    final ISaleReturnItem itemToVoid = ent.getValue();

                    JSEventListenerCallback removeSaleItemCallback = (event)-> {
                        String amountStr = OfflinePOSUtil.formatAmount(itemToVoid.getAmount(), decimals);

                        AlertDialogEnhanced confirmVoidItemDialog = new AlertDialogEnhanced(new MyDialogAppearance(),
                                                                        null,
                                                                        XmobI18N.get("ofl_confirmVoidItem", itemToVoid.getItemId()),
                                                                        XmobI18N.get("ok"),
                                                                        XmobI18N.get("cancel"));

                        confirmVoidItemDialog.addTapOrKeyDownHandlersToOkButton(()-> {
                            itemToVoid.setVoid(true);

                            // Voiding only sets the flag. Reopening the screen recomputes the
                            // totals, ids and button states from the transaction.
                            OfflinePOSNavigator.showOflNewTransaction(false);
                        });

                        // show the dialog after the current event has been handled
                        Scheduler.get().scheduleDeferred(()-> confirmVoidItemDialog.show());
                    };

                    JSInteropUtil.addElementSelectedCallback(element, removeSaleItemCallback);
                }
            }

            // Tenders can always be voided, which matches their tabindex of 0 and the void cell in
            // the table.
            for (Map.Entry<String, ITender> ent : nonVoidTenders.entrySet()) {
                element = JSDocument.getElementById(ent.getKey());
                theLastElement = element;

                 final ITender tenderToVoid = ent.getValue();

                 JSEventListenerCallback removeTenderCallback = (event)-> {
                     // The message key is ofl_tenderType_ followed by the tender type's enum
                     // constant name.
                     String tenderTypeStr = XmobI18N.get("ofl_tenderType_" + tenderToVoid.getTenderType().name());
                     String amountStr = OfflinePOSUtil.formatAmount(tenderToVoid.getAmount(), decimals);

                     AlertDialogEnhanced confirmVoidTenderDialog = new AlertDialogEnhanced(new MyDialogAppearance(),
                                                                           null,
                                                                         XmobI18N.get("ofl_confirmVoidTender", tenderTypeStr, amountStr),
                                                                           XmobI18N.get("ok"),
                                                                           XmobI18N.get("cancel"));

                     confirmVoidTenderDialog.addTapOrKeyDownHandlersToOkButton(()-> {
                         tenderToVoid.setVoid(true);

                         OfflinePOSNavigator.showOflNewTransaction(false);
                     });

                     // show the dialog after the current event has been handled
                     Scheduler.get().scheduleDeferred(()-> confirmVoidTenderDialog.show());
                 };

                 JSInteropUtil.addElementSelectedCallback(element, removeTenderCallback);
            }

            // scroll to the last row of the table
            if (theLastElement != null) {
                // theLastElement is null only when both maps are empty, since with tenders present
                // the tender loop always runs.
                theLastElement.scrollIntoView();
            }
        });
    }

    public BackButtonInfo getBackButtonInfo() {
        return this._backBtnInfo;
    }

    @Override
    public boolean hasActions() {
        return true;
    }

    /**
     * Ignores the context; the contents come only from the constructor's transaction.
     */
    @Override
    public void updateContext(ScreenContext argContext) {
    }

    /**
     * Renders items, a spacer row and then tenders as one table string, each in its map's
     * iteration order. Row ids equal the map keys so the deferred pass in the constructor can find
     * them.
     */
    private SafeHtml createItemsTableHTML(final Map<String, ISaleReturnItem> argSaleReturnItems,
                                          final Map<String, ITender> argTenders,
                                          final boolean argCanAddOrVoidSaleReturnItems,
                                          final int argDecimals) {
        // On handheld form factors the item id cell gets renderAs smaller; otherwise it gets
        // normal.
        String smallerOnHH = (XstoreM_GWT.getViewFactory().getViewFormFactor() == IXMViewFactory.ViewFormFactor.HANDHELD) ? "smaller" : "normal";

        ComplexElement table = ElementFactory.table();
        table.setClass("oflPOSTable");

        argSaleReturnItems.entrySet().stream().forEach((ent)-> {
            ComplexElement row = ElementFactory.tr().setId(ent.getKey());

            // Item rows are focusable only while they can be voided; a tabindex of -1 keeps them
            // out of the keyboard tab order.
            row.setAttribute("tabindex",
                             argCanAddOrVoidSaleReturnItems ? "0" : "-1");

            row.addChild(ElementFactory.td().setText(ent.getValue().isReturn() ? XmobI18N.get("ofl_return") : XmobI18N.get("ofl_sale")));
            row.addChild(ElementFactory.td().setText(ent.getValue().getItemId()).setAttribute("renderAs",
                                                                                              smallerOnHH));

            // Returns show as negative, so a return of 10.00 appears as -10.00. negate creates a
            // new value, so the stored amount is unchanged.
            BigDecimal amount = ent.getValue().isReturn() ? ent.getValue().getAmount().negate() : ent.getValue().getAmount();
            String amountStr = OfflinePOSUtil.formatAmount(amount, argDecimals);

            row.addChild(ElementFactory.td().setText(amountStr).setStyle("text-align: right;"));
            row.addChild(ElementFactory.td().setText(argCanAddOrVoidSaleReturnItems ? NewTransactionWidget.VOID_CHAR : "").setStyle("text-align: center;"));

            table.addChild(row);
        });

        // add an empty row here to add space between sale return items and tenders
        ComplexElement blankRow = ElementFactory.tr().addChild(ElementFactory.td())
                                                     .addChild(ElementFactory.td())
                                                     .addChild(ElementFactory.td())
                                                     .addChild(ElementFactory.td());

        // The spacer has four empty cells to match the four columns of the item and tender rows.
        // It has no id, so it gets no handler.
        table.addChild(blankRow);

        argTenders.entrySet().stream().forEach((ent)-> {
            ComplexElement row = ElementFactory.tr().setId(ent.getKey());

            // Tender rows are always focusable because tenders can always be voided.
            row.setAttribute("tabindex",
                             "0");

            row.addChild(ElementFactory.td().setText(XmobI18N.get("ofl_tenderType_" + ent.getValue().getTenderType().name())));
            row.addChild(ElementFactory.td().setText(ent.getValue().isRefund() ? XmobI18N.get("ofl_refund") : ""));

            // Refund tenders show as negative, like returns.
            BigDecimal amount = ent.getValue().isRefund() ? ent.getValue().getAmount().negate() : ent.getValue().getAmount();
            String amountStr = OfflinePOSUtil.formatAmount(amount, argDecimals);

            row.addChild(ElementFactory.td().setText(amountStr).setStyle("text-align: right;"));
            row.addChild(ElementFactory.td().setText(NewTransactionWidget.VOID_CHAR).setStyle("text-align: center;"));

            table.addChild(row);
        });

        String formattedValue = table.getFormattedValue();

        // fromTrustedString adds no escaping of its own, so the output reaches the HTML widget
        // exactly as the builder formatted it.
        SafeHtml safeHtml = SafeHtmlUtils.fromTrustedString(formattedValue);

        return safeHtml;
    }
}
