package com.welririx.xstoremgwt.client.widgets.offlinepos;

import com.google.gwt.user.client.ui.HTML;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.offlinePOS.ISaleReturnItem;
import com.micros_retail.xm.cheetah.data.offlinePOS.ITender;
import com.micros_retail.xm.cheetah.data.offlinePOS.ITransaction;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.ShowNewScreenEvent;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.resources.XstoreMIconLookup;
import com.welririx.xstoremgwt.client.util.OfflinePOSUtil;
import com.welririx.xstoremgwt.client.widgets.BackButtonInfo;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.NotifyPromptWidget;
import com.welririx.xstoremgwt.client.widgets.config.ConfigNotifyPromptWidget;

import java.util.List;

/**
 * There are a number of Offline POS screens and elements, and a standard library of code that
 * renders screens. This provides some common screen rendering code that can be used for multiple
 * Offline POS screens as needs arise for multiple points of entry.  
 */
public class OfflinePOSNavigator {
    /**
     * Shows the Offline POS transaction list. Its back button leaves Offline POS by firing
     * StartAppEvent.
     */
    public static void showOflPOSMain() {
        // Create the widget that will serve as the contents of the new screen.
        //
        IsInteractionWidget newTransWidget = new OfflinePOSMainWidget();

        // Set up button information for the back button at the bottom of the screen.
        //
        BackButtonInfo backBtnInfo = new BackButtonInfo(XmobI18N.get("back"),
                "M_BACK", () -> {
                    XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent());
                });

        // Procure a UI screen (HTML layout) from the view factory.
        //
        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory()
                .procureMainScreen(
                        backBtnInfo,
                        XstoreMIconLookup.getIcon("DEFAULT"), // There is no button specifically defined for the Offline POS. So give the default.
                        null,
                        null,
                        null,
                        newTransWidget,
                        null,
                        Interaction.DisplayAs.FULLSCREEN,
                        null
                        );

        // Show the widget on the device display.
        //
        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    /**
     * Show the dialog to add a sale/return item to the current Offline POS Transaction.
     * 
     * @param argCreateNewItem True if we should create a new sale/return item, or false if we modify the current one.
     * @param argIsReturn True if this a return, or false if this is a sale.
     */
    static void showOflAddSaleReturnItem(boolean argCreateNewItem, boolean argIsReturn) {
        ISaleReturnItem saleReturnItem = (argCreateNewItem
                ? OfflinePOSUtil.beginNewSaleReturnItem()
                : OfflinePOSUtil.getCurrentSaleReturnItem());
        // The sale/return item is chosen before the widget is built. Passing true calls
        // beginNewSaleReturnItem. Passing false reopens the item returned by
        // getCurrentSaleReturnItem.
        AddSaleReturnItemWidget addItemWidget = new AddSaleReturnItemWidget(saleReturnItem, argIsReturn);

        // Show the widget on the device display.
        //
        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory()
                .procureMainScreen(
                        addItemWidget.getBackButtonInfo(),
                        XstoreMIconLookup.getIcon("DEFAULT"), // There is no button specifically defined for the Offline POS. So give the default.
                        null,
                        null,
                        null,
                        addItemWidget,
                        null,
                        Interaction.DisplayAs.FULLSCREEN,
                        null
                        );

        // Uses the same ShowNewScreenEvent flags as every other screen in this class.
        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    /**
     * Show the dialog to add a tender to the current Offline POS Transaction.
     * 
     * @param argCreateNewTender True if we should create a new tender, or false if we modify the current one.
     * @param argIsRefund True if this a refund, or false if this is a normal tender.
     */
    static void showOflAddTender(boolean argCreateNewTender, boolean argIsRefund) {
        // Passing true calls beginNewTender. Passing false reopens the tender returned by
        // getCurrentTender.
        ITender tender = (argCreateNewTender
                ? OfflinePOSUtil.beginNewTender()
                : OfflinePOSUtil.getCurrentTender());
        // The back button comes from the widget itself, not from a BackButtonInfo built here.
        AddTenderWidget addTenderWidget = new AddTenderWidget(tender, argIsRefund);
        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory()
                .procureMainScreen(
                        addTenderWidget.getBackButtonInfo(),
                        XstoreMIconLookup.getIcon("DEFAULT"), // There is no button specifically defined for the Offline POS. So give the default.
                        null,
                        null,
                        null,
                        addTenderWidget,
                        null,
                        Interaction.DisplayAs.FULLSCREEN,
                        null
                        );

        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    /**
     * Show the screen to complete the current Offline POS transaction that is in progress.
     */
    static void showOflCompleteTransaction() {
        // Create the widget that will serve as the contents of the new screen.
        //
        IsInteractionWidget completeSaleWidget = new CompleteSaleWidget(OfflinePOSUtil.getCurrentTransaction());

        // Set up button information for the back button at the bottom of the screen.
        //
        BackButtonInfo backBtnInfo = new BackButtonInfo(XmobI18N.get("back"),
                "M_BACK", () -> {
                    // Back passes false, so the transaction in progress is restored and not
                    // replaced by a new one.
                    showOflNewTransaction(false);
                });

        // Procure a UI screen (HTML layout) from the view factory.
        //
        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory()
                .procureMainScreen(
                        backBtnInfo,
                        XstoreMIconLookup.getIcon("DEFAULT"), // There is no button specifically defined for the Offline POS. So give the default.
                        null,
                        null,
                        null,
                        completeSaleWidget,
                        null,
                        Interaction.DisplayAs.FULLSCREEN,
                        null
                        );

        // Show the widget on the device display.
        //
        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    /**
     * Show the screen to view the current Offline POS transaction that is in progress.
     * 
     * @param argCreateNewTransaction True if a new transaction should be created (destroying the old one if necessary), or false if the current one should be restored.
     */
    static void showOflNewTransaction(boolean argCreateNewTransaction) {
        // The main screen's Start New Transaction button passes true. Back from the complete
        // screen passes false.
        ITransaction transaction = (argCreateNewTransaction
                ? OfflinePOSUtil.beginNewTransaction()
                : OfflinePOSUtil.getCurrentTransaction());
        // As with items and tenders, the back button behaviour is supplied by the widget.
        NewTransactionWidget newTransWidget = new NewTransactionWidget(transaction);
        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory()
                .procureMainScreen(
                        newTransWidget.getBackButtonInfo(),
                        XstoreMIconLookup.getIcon("DEFAULT"), // There is no button specifically defined for the Offline POS. So give the default.
                        null,
                        null,
                        null,
                        newTransWidget,
                        null,
                        Interaction.DisplayAs.FULLSCREEN,
                        null
                        );

        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    /**
     * Show the receipt for the given Offline POS transaction.
     * 
     * @param argTransaction The transaction for which to show a receipt.
     * @param argOnBackBtn The action to perform when the back button is tapped.
     */
    static void showOflReceipt(ITransaction argTransaction, Runnable argOnBackBtn) {
        // The caller decides where back goes. The main list passes a runnable that rebuilds the
        // main list.
        IsInteractionWidget receiptWidget = new ReceiptWidget(argTransaction);
        BackButtonInfo backBtnInfo = new BackButtonInfo(XmobI18N.get("back"),
                "M_BACK", argOnBackBtn);

        // Procure a UI screen (HTML layout) from the view factory.
        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory()
                .procureMainScreen(
                        backBtnInfo,
                        XstoreMIconLookup.getIcon("DEFAULT"), // There is no button specifically defined for the Offline POS. So give the default.
                        null,
                        null,
                        null,
                        receiptWidget,
                        null,
                        Interaction.DisplayAs.FULLSCREEN,
                        null
                        );

        // Show the widget on the device display.
        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    /**
     * Show the list of validation errors contained in the given list.
     * 
     * @param argValidationErrorMessages The validation error messages to display.
     * @param argScreenTitle The title of the screen to display.
     * @param argOnBackBtn The action to perform when the back button is tapped.
     */
    static void showOflValidationErrors(List<String> argValidationErrorMessages, String argScreenTitle, Runnable argOnBackBtn) {
        // Every message is shown under one localized "validation errors" heading. argScreenTitle
        // is only the panel's title.
        HTML html = new HTML(NotifyPromptWidget.createNotificationHTML(XmobI18N.get("ofl_validationErrors"), argValidationErrorMessages));

        ConfigNotifyPromptWidget promptPanel = new ConfigNotifyPromptWidget(argScreenTitle, html);
        // Back runs the caller's action, which decides the screen the user returns to after fixing
        // the errors.
        BackButtonInfo backBtnInfo = new BackButtonInfo(XmobI18N.get("back"),
                "M_BACK", argOnBackBtn);

        // Procure a UI screen (HTML layout) from the view factory.
        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory()
                .procureMainScreen(
                        backBtnInfo,
                        XstoreMIconLookup.getIcon("DEFAULT"), // There is no button specifically defined for the Offline POS. So give the default.
                        null,
                        null,
                        null,
                        promptPanel,
                        null,
                        Interaction.DisplayAs.FULLSCREEN,
                        null
                        );

        // Show the widget on the device display.
        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }
}
