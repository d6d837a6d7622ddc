package com.welririx.xstoremgwt.client.widgets.offlinepos;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.i18n.client.DateTimeFormat;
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
import com.micros_retail.xm.cheetah.data.offlinePOS.ITransaction;
import com.welririx.xstoremgwt.client.IXMViewFactory;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.OfflinePOSLocalStorage;
import com.welririx.xstoremgwt.client.util.OfflinePOSUtil;
import com.welririx.xstoremgwt.client.util.jsinterop.JSDocument;
import com.welririx.xstoremgwt.client.util.jsinterop.JSElement;
import com.welririx.xstoremgwt.client.util.jsinterop.JSEventListenerCallback;
import com.welririx.xstoremgwt.client.util.jsinterop.JSInteropUtil;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import oracle.retail.xstore.util.htmlgen.builder.ComplexElement;
import oracle.retail.xstore.util.htmlgen.builder.Element;
import oracle.retail.xstore.util.htmlgen.builder.ElementFactory;

/**
 * Main Offline POS screen. It lists the stored transactions that are not cancelled, oldest first,
 * and opens a receipt when one of them is selected.
 */
public class OfflinePOSMainWidget extends Composite implements IsInteractionWidget {
    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    interface WidgetUiBinder extends UiBinder<Widget, OfflinePOSMainWidget> {
    }

    /**
     * List items get the ids __TRAN_ID_0, __TRAN_ID_1 and so on. Each number is the item's
     * position in the sorted list, and the deferred loop in the constructor uses that number to
     * look up the transaction.
     */
    private static final String TRAN_ID_PREFIX = "__TRAN_ID_";

    /**
     * Both formats are read from the country properties once, when the class loads. They are
     * shared by every rendered summary.
     */
    private static final DateTimeFormat LOCAL_DATE_FMT = DateTimeFormat.getFormat(XmobI18N.getCountryprop("dateMedium"));

    private static final DateTimeFormat LOCAL_TIME_FMT = DateTimeFormat.getFormat(XmobI18N.getCountryprop("timeMedium"));

    @UiField(provided = true)
    StandardTheme theme;

    @UiField
    FlexPanel primaryContent;

    @UiField
    Label lblTitle;

    @UiField
    Label lblInstructions;

    @UiField(provided = true)
    final HTML transactionsHTML;

    @UiField
    Button btnStartNewTransaction;

    /**
     * Sets up the XML to be populated in the transactions details
     * 
     * @param argTransaction The offline POS Transaction for which to render the details.
     * @param argTargetElement The element to which to add the rendered transaction details.
     */
    public static void renderTransactionSummaryIntoElement(ITransaction argTransaction, ComplexElement argTargetElement) {
        BigDecimal tranTotal = OfflinePOSUtil.calculateTransTotal(argTransaction);
        // The total keeps its own scale. For example, 12.50 has scale 2 and is shown with two
        // decimals.
        String tranTotalStr = OfflinePOSUtil.formatAmount(tranTotal, tranTotal.scale());
        // Both the date and the time come from the transaction's end timestamp.
        String transDate = LOCAL_DATE_FMT.format(argTransaction.getTimestampEnd());
        String transTime = LOCAL_TIME_FMT.format(argTransaction.getTimestampEnd());
        String renderAs = (XstoreM_GWT.getViewFactory().getViewFormFactor() == IXMViewFactory.ViewFormFactor.HANDHELD ? "smaller" : "larger");
        // Builds three rows: date, time and total; then the customer email; then the UUID. The
        // UUID row carries an empty "uuid" attribute. ReceiptWidget renders through this same
        // method, so any change here also changes the receipt.
        argTargetElement.setAttribute("renderAs", renderAs).addChild(
                // Transaction date and total
                ElementFactory.div().setClass("oflPOSListRow").addChild(ElementFactory.div().setText(transDate).setClass("oflPOSListCell"))
                        .addChild(ElementFactory.div().setText(transTime).setClass("oflPOSListCell oflPOSTxtCenter"))
                        .addChild(ElementFactory.div().setText(tranTotalStr).setClass("oflPOSListCell oflPOSTxtRight"))).addChild(
                                // Customer email
                                ElementFactory.div().setClass("oflPOSListRow").setText(argTransaction.getCustomerEmail())).addChild(
                                        // Transaction UUID
                                        ElementFactory.div().setClass("oflPOSListRow").setText(argTransaction.getUuid()).setAttribute("uuid", ""));
    }

    /**
     * Common initialization code for the button at the bottom of the main OfflinePOS screen.
     * 
     * @param argTargetButton The target button widget.
     * @param argBtnLabel The new label of the target button.
     * @param argTapOrEnterKeyEventHandler The event handler to trigger when the button is clicked.
     */
    static void initOfflinePOSButton(Button argTargetButton, String argBtnLabel,
            TapOrEnterKeyEventHandler argTapOrEnterKeyEventHandler) {
        // Same as the four-argument version with the button enabled.
        initOfflinePOSButton(argTargetButton, argBtnLabel, argTapOrEnterKeyEventHandler, true);
    }

    /**
     * Common initialization code for the button at the bottom of the main OfflinePOS screen.
     * 
     * @param argTargetButton The target button widget.
     * @param argBtnLabel The new label of the target button.
     * @param argTapOrEnterKeyEventHandler The event handler to trigger when the button is clicked.
     * @param argButtonEnabled True if the button should take the user to the next screen, or false to remove it from the screen (actually sets display:none)
     */
    static void initOfflinePOSButton(Button argTargetButton, String argBtnLabel,
            TapOrEnterKeyEventHandler argTapOrEnterKeyEventHandler, boolean argButtonEnabled) {
        // The label is set even when the button ends up hidden.
        argTargetButton.setText(argBtnLabel);
        if (argButtonEnabled)
        {
            // Taps and key presses go to the same handler, so both trigger one action. A disabled
            // button gets no handlers at all and is only hidden.
            argTargetButton.addTapHandler(argTapOrEnterKeyEventHandler);

            // Set the button to work with the keyboard for accessibility
            AccessibilityUtil.setWidgetFocusabilityViaKeyboard(argTargetButton, true);
            argTargetButton.addDomHandler(argTapOrEnterKeyEventHandler, KeyDownEvent.getType());
        }
        else
        {
            argTargetButton.getElement().getStyle().setDisplay(Style.Display.NONE);
        }
    }

    public OfflinePOSMainWidget() {
        // Retrieve the Offline POS Transaction values list (ie. value of each Transaction key-value pair).
        Collection<String> transactionValues =
                 OfflinePOSLocalStorage.getAllSerializedTransactions().values();

        // Deserialize the transaction values
        List<ITransaction> allNonCancelledTransactionsSorted =
                transactionValues.stream().map((x) -> OfflinePOSUtil.transactionDeserialize(x)).filter((t) -> !t.isCancelled()).sorted((a,b) -> a.getTimestampEnd().compareTo(b.getTimestampEnd())).collect(Collectors.toList());

        // Generate the HTML string.
        //
        SafeHtml sh = createTransactionsHTML(allNonCancelledTransactionsSorted);
        // Fields declared with provided = true must be assigned before createAndBindUi, or the
        // binder has nothing to use.
        transactionsHTML = new HTML(sh);
        theme = XstoreM_GWT.getClientTheme();
        initWidget(uiBinder.createAndBindUi(this));

        addStyleName("oflPOSTransactions");
        XstoreM_GWT.applyViewFormFactor(primaryContent.getElement());

        lblTitle.setText(XmobI18N.get("ofl_offlinePOS"));
        Roles.getHeadingRole().set(lblTitle.getElement());
        lblInstructions.setText(XmobI18N.get("ofl_mainWidgetInstructions"));

        // Start New Transaction button
        //
        initOfflinePOSButton(btnStartNewTransaction, XmobI18N.get("ofl_startNewTransaction"), new TapOrEnterKeyEventHandler() {
            @Override
            public void onUserAction() {
                OfflinePOSNavigator.showOflNewTransaction(true);
            }
        });

        // Deferred so the list HTML is in the document before getElementById looks for the items.
        Scheduler.get().scheduleDeferred(() -> {
            int i = 0;
            JSElement element, theLastElement = null;
            // Stops at the first id that is missing, so the ids must run without gaps from 0. With
            // no transactions the loop never runs and nothing scrolls.
            while ((element = JSDocument.getElementById(TRAN_ID_PREFIX + i)) != null)
            {
                theLastElement = element;

                // We need an extra reference as we need this variable in the lambda expression
                final int idx = i;

                JSEventListenerCallback showReceiptCallback = (event) -> {
                    // idx is both the element's id suffix and its index in the sorted list.
                    ITransaction selectedTransaction = allNonCancelledTransactionsSorted.get(idx);
                    // Back from the receipt builds a new main widget, which reads local storage
                    // again.
                    OfflinePOSNavigator.showOflReceipt(selectedTransaction, () -> {OfflinePOSNavigator.showOflPOSMain();});
                };
                JSInteropUtil.addElementSelectedCallback(element, showReceiptCallback);
                i++;
            }

            // Because the sort is ascending, the last element is the newest transaction.
            if (theLastElement != null)
            {
                // Start with the latest transaction visible
                theLastElement.scrollIntoView();
            }
        });
    }

    @Override
    public boolean hasActions() {
        return true;
    }

    @Override
    public void updateContext(ScreenContext argContext) {
    }

    /**
     * Sets up the XML to be populated with the list of transactions.
     * 
     * @param argSortedTransactions The list of transactions that should be included in the rendered HTML.
     * @return The rendered list of transactions
     */
    @SuppressWarnings("unchecked")
    private SafeHtml createTransactionsHTML(List<ITransaction> argSortedTransactions) {
        ComplexElement tranList = ElementFactory.ul();
        tranList.setClass("oflPOSTable");

        // An AtomicInteger is used because the lambda cannot change a local int. Ids start at 0
        // and go up by one per transaction, in list order.
        AtomicInteger elementIdCounter = new AtomicInteger(0);

        argSortedTransactions.stream().forEach((transaction) -> {
            ComplexElement li = ElementFactory.li()
                    .setClass("oflPOSTable")
                    .setAttribute("tabindex", "0") // Makes the list item accessible from keyboard navigation
                    .setId(TRAN_ID_PREFIX + elementIdCounter.getAndIncrement());
            renderTransactionSummaryIntoElement(transaction, li);
            tranList.addChild(li);
        });

        String formattedValue = tranList.getFormattedValue();

        SafeHtml safeHtml = SafeHtmlUtils.fromTrustedString(formattedValue);
        return safeHtml;
    }
}
