/*
 * Shows the last step of an offline POS transaction. The customer email and comments are prefilled
 * from the given transaction, and a single button leads to the receipt. Pressing it writes the
 * trimmed field values back into the transaction and then asks for confirmation in a dialog. Only
 * on OK is the current transaction completed and saved and the receipt shown. The callback handed
 * to the receipt screen tests server connections and moves on by the result: the regular app, the
 * server selection screen, or the offline POS main screen.
 */
package com.welririx.xstoremgwt.client.widgets.offlinepos;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.offlinePOS.ITransaction;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.AppBusyWaitingEvent;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.util.ConnectionAggregateTester;
import com.welririx.xstoremgwt.client.util.OfflinePOSUtil;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.appearances.MyDialogAppearance;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.config.ConfigScreenUtil;
import com.welririx.xstoremgwt.client.widgets.config.ServerListWidget;
import com.welririx.xstoremgwt.client.widgets.gwtext.AlertDialogEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.MTextBoxEnhanced;

public class CompleteSaleWidget
extends              Composite
implements           IsInteractionWidget {

    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    interface WidgetUiBinder extends
    UiBinder<Widget, CompleteSaleWidget> {
    }

    /**
     * Provided fields are not created by the UiBinder, so theme, tbCustomerEmail and taComments
     * must all be non-null before createAndBindUi runs in the constructor.
     */
    @UiField(provided = true)
    StandardTheme theme;

    @UiField Label lblTitle;

    @UiField Label lblCustomerEmail;

    @UiField(provided = true)
    final MTextBoxEnhanced tbCustomerEmail = new MTextBoxEnhanced("tbCustomerEmail",
            XmobI18N.get("ofl_customerEmail"), "", false, false);

    @UiField Label lblComments;

    @UiField(provided = true)
    final OflPOSCommentsTextArea taComments;

    @UiField
    Button btnShowReceipt;

    /**
     * argTransaction stays captured in the button handler, so the field values reach that same
     * object when the button is pressed, not while the user is typing.
     */
    public CompleteSaleWidget(final ITransaction argTransaction) {
        this.tbCustomerEmail.setAccessibilityText(XmobI18N.get("ofl_customerEmail"));

        this.tbCustomerEmail.setValue(argTransaction.getCustomerEmail());

        // Created in the constructor rather than in a field initializer, but still before
        // createAndBindUi, since the binder takes the provided instance as it is.
        this.taComments = new OflPOSCommentsTextArea();

        this.taComments.setAccessibilityText(XmobI18N.get("ofl_comments"));

        this.taComments.setValue(argTransaction.getComments());

        this.tbCustomerEmail.getElement().getFirstChildElement().getStyle().setColor("#312D2A");
        this.tbCustomerEmail.getElement().getFirstChildElement().getStyle().setBackgroundColor("white");

        // theme is a provided field too, so it must be assigned before the binder runs.
        this.theme = XstoreM_GWT.getClientTheme();

        this.initWidget(CompleteSaleWidget.uiBinder.createAndBindUi(this));

        this.addStyleName("oflPOSTransactions");

        this.lblTitle.setText(XmobI18N.get("ofl_completeTransaction"));

        // Marks the title with the ARIA heading role so assistive technology treats it as a
        // heading.
        Roles.getHeadingRole().set(this.lblTitle.getElement());

        this.lblCustomerEmail.setText(XmobI18N.get("ofl_customerEmail"));
        this.lblComments.setText(XmobI18N.get("ofl_comments"));

        OfflinePOSMainWidget.initOfflinePOSButton(this.btnShowReceipt,
                                                  XmobI18N.get("ofl_showReceipt"),
                                                  ()-> {
                                                      // Values are trimmed and stored before the dialog
                                                      // opens, so choosing back in the dialog still leaves
                                                      // them in the transaction.
                                                      argTransaction.setCustomerEmail(this.tbCustomerEmail.getValue().trim());

                                                      argTransaction.setComments(this.taComments.getValue().trim());

                                                      AlertDialogEnhanced confirmDialog = new AlertDialogEnhanced(new MyDialogAppearance(),
                                                                                                                  XmobI18N.get("ofl_showReceipt"),
                                                                                                                  XmobI18N.get("ofl_showReceiptInstruction"),
                                                                                                                  XmobI18N.get("ok"),
                                                                                                                  XmobI18N.get("back"));

                                                      confirmDialog.addTapOrKeyDownHandlersToOkButton(()-> {
                                                          // Saving happens on OK, before the receipt screen is
                                                          // opened, and does not depend on how that screen is
                                                          // later left.
                                                          OfflinePOSUtil.completeAndSaveCurrentTransaction();

                                                          OfflinePOSNavigator.showOflReceipt(argTransaction, ()-> {
                                                              // The tester runs over the server list built by
                                                              // ServerListWidget and hands one combined result to
                                                              // the handler below.
                                                              ConnectionAggregateTester cxnAggTester = new ConnectionAggregateTester(ServerListWidget.createServerInfoList(),
                                                                                                                                     (testResult)-> {
                                                                                                                                         // The busy state raised before the test is cleared
                                                                                                                                         // first, ahead of the switch, so every branch,
                                                                                                                                         // including the exception, starts with the app no
                                                                                                                                         // longer marked busy.
                                                                                                                                         XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.NOT_BUSY));

                                                                                                                                         switch (testResult) {
                                                                                                                                       // The current server answers, so the regular app is
                                                                                                                                       // started again.
                                                                                                                                       case CURRENT_SERVER_ONLINE: {
                                                                                                                                           XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent());

                                                                                                                                           break;
                                                                                                                                       }

                                                                                                                                       // Only some other server answers, so the user is
                                                                                                                                       // sent to choose a server.
                                                                                                                                       case ANOTHER_SERVER_ONLINE: {
                                                                                                                                           ConfigScreenUtil.showServerSelectConfigScreen();

                                                                                                                                           break;
                                                                                                                                       }

                                                                                                                                       // No server answers, so the user stays in offline
                                                                                                                                       // POS at its main screen.
                                                                                                                                       case ALL_SERVERS_OFFLINE: {
                                                                                                                                           OfflinePOSNavigator.showOflPOSMain();

                                                                                                                                           break;
                                                                                                                                       }

                                                                                                                                       default:
                                                                                                                                           // Any other result value ends in an exception rather
                                                                                                                                           // than leaving the screen unchanged.
                                                                                                                                           throw new IllegalArgumentException("unknown result code: " + testResult.name());
                                                                                                                                       }
                                                                                                                                     });

                                                              // Busy is raised after the tester is built but
                                                              // before the test starts, so the result handler can
                                                              // clear it.
                                                              XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.LONG_TERM_BUSY));

                                                              cxnAggTester.testConnections(4);
                                                          });
                                                      });

                                                      confirmDialog.show();
                                                  });
    }

    @Override
    public boolean hasActions() {
        return true;
    }

    /**
     * Ignores the context, because the screen's contents come only from the transaction passed to
     * the constructor.
     */
    @Override
    public void updateContext(ScreenContext argContext) {
    }

}
