/*
 * Builds the offline-POS screen for entering a tender or refund on the current transaction, with
 * tender type, amount, authorization code and comments fields prefilled from the given tender. The
 * amount due is computed once, when the screen is built. It decides which due label and value are
 * shown, and it caps the entered amount during validation. OK validates the inputs, binds them
 * into the tender, then adds the tender or shows the errors with a way back to this screen. The
 * back button voids the tender after confirmation.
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
import com.micros_retail.xm.cheetah.data.field.ComboBoxField;
import com.micros_retail.xm.cheetah.data.field.SelectableValue;
import com.micros_retail.xm.cheetah.data.offlinePOS.ITender;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.OfflinePOSUtil;
import com.welririx.xstoremgwt.client.widgets.BackButtonInfo;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.appearances.MyDialogAppearance;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.AlertDialogEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.MListBoxEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.MTextBoxEnhanced;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that allows the user to add a tender to a sale/return transaction.
 */
public class AddTenderWidget extends Composite implements IsInteractionWidget {
	interface WidgetUiBinder extends UiBinder<Widget, AddTenderWidget> {
	}

	private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);
	

	/**
	 * Void action shown in place of the back button; it captures the tender, refund flag and
	 * amount due.
	 */
	private final BackButtonInfo _backBtnInfo;
	
	
	@UiField(provided=true)
	StandardTheme theme;
	@UiField
	Label lblTitle;
	@UiField
	Label lblAmountOrRefundDue;
	@UiField
	Label valAmountOrRefundDue;
	@UiField
	Label lblTenderType;
	@UiField(provided=true)
	final MListBoxEnhanced lboxTenderType;
	@UiField
	Label lblAmount;
	@UiField(provided=true)
	final MTextBoxEnhanced tbAmount;
	@UiField
	Label lblAuthCode;
	@UiField(provided=true)
	final MTextBoxEnhanced tbAuthCode;
	@UiField
	Label lblComments;
	@UiField(provided=true)
	final OflPOSCommentsTextArea taComments;
	@UiField
	Button btnAdd;

	
	/**
	 * Creates new instance of AddTenderWidget.
	 * 
	 * @param argTender The tender or refund being added, edited, or voided.
	 * @param argIsRefund Whether the tender is a refund (as opposed to a tender for a sale transaction).
	 */
	public AddTenderWidget(final ITender argTender, final boolean argIsRefund) {
		// A negative amount due is treated below as a return, where money is owed to the customer.
		BigDecimal amountDue = OfflinePOSUtil.calculateAmountDue(OfflinePOSUtil.getCurrentTransaction());
		int decimals = OfflinePOSUtil.findMaxDecimalDigits(OfflinePOSUtil.getCurrentTransaction());

		// The list box is driven by a field description, so one is built here with an entry for
		// each TenderType. Each entry's value is the enum name, which lets validation map the
		// selection back with valueOf.
		ComboBoxField syntheticCheetahComboBoxField = new ComboBoxField();
		syntheticCheetahComboBoxField.setId("lboxTenderType");
		syntheticCheetahComboBoxField.setEnabled(true);
		syntheticCheetahComboBoxField.setIsRequired(true);
		syntheticCheetahComboBoxField.setEmbeddedLabel("");
		List<SelectableValue> selectableTenderTypes = new ArrayList<SelectableValue>();
		for (ITender.TenderType tt : ITender.TenderType.values()) {
			// Display text comes from the key "ofl_tenderType_" followed by the enum name.
			selectableTenderTypes.add(new SelectableValue(tt.name(), XmobI18N.get("ofl_tenderType_" + tt.name())));
		}
		syntheticCheetahComboBoxField.setPossibleValues(selectableTenderTypes);
		// Preselects the existing tender type, or nothing when the tender has none yet.
		syntheticCheetahComboBoxField.setValue((argTender.getTenderType() != null) ? argTender.getTenderType().name() : null);
		lboxTenderType = new MListBoxEnhanced(syntheticCheetahComboBoxField, false, false);
		lboxTenderType.setAccessibilityText(XmobI18N.get("ofl_tenderType"));

		tbAmount = new MTextBoxEnhanced("tbAmount", XmobI18N.get("ofl_amount"), "", false, true);
		tbAmount.setAccessibilityText(XmobI18N.get("ofl_amount"));
		tbAmount.setValue((argTender.getAmount() != null) ? OfflinePOSUtil.formatAmount(argTender.getAmount(), decimals) : "");
		
		tbAuthCode = new MTextBoxEnhanced("tbAuthCode", XmobI18N.get("ofl_authCode"), "", false, false);
		tbAuthCode.setAccessibilityText(XmobI18N.get("ofl_authCode"));
		tbAuthCode.setValue(argTender.getAuthCode());
		
		taComments = new OflPOSCommentsTextArea();
		taComments.setAccessibilityText(XmobI18N.get("ofl_comments"));
		taComments.setValue(argTender.getComments());
		
		lboxTenderType.getElement().getStyle().setColor("#312D2A");
		lboxTenderType.getElement().getStyle().setBackgroundColor("white");
		lboxTenderType.getElement().getStyle().setBackgroundImage("linear-gradient(#c74634, #c74634), url(xstorem_gwt/images/DropDownListBoxIcon.png)");
		
		tbAmount.getElement().getFirstChildElement().getStyle().setColor("#312D2A");
		tbAmount.getElement().getFirstChildElement().getStyle().setBackgroundColor("white");
		tbAuthCode.getElement().getFirstChildElement().getStyle().setColor("#312D2A");
		tbAuthCode.getElement().getFirstChildElement().getStyle().setBackgroundColor("white");
		
		// theme is a provided field and must be set before createAndBindUi; the labels and button
		// exist only after it.
		theme = XstoreM_GWT.getClientTheme();
		initWidget(uiBinder.createAndBindUi(this));
		addStyleName("oflPOSTransactions");
		if (argIsRefund) {
			addStyleName("oflPOSTransactionsReturn");
		} else {
			addStyleName("oflPOSTransactionsTender");
		}

		final String mainTitle = XmobI18N.get(argIsRefund ? "ofl_addRefund" : "ofl_addTender");
		lblTitle.setText(mainTitle);
		Roles.getHeadingRole().set(lblTitle.getElement());

		// For example, an amount due of -20.00 is shown as a refund due of 20.00, while 0 counts
		// as a sale.
		if (amountDue.compareTo(BigDecimal.ZERO) >= 0) {  // Sale transaction.
			lblAmountOrRefundDue.setText(XmobI18N.get("ofl_amountDue"));
			valAmountOrRefundDue.setText(OfflinePOSUtil.formatAmount(amountDue, decimals));
		} else {                                           // Return transaction.			
			lblAmountOrRefundDue.setText(XmobI18N.get("ofl_refundDue"));
			valAmountOrRefundDue.setText(OfflinePOSUtil.formatAmount(amountDue.negate(), decimals));
		}
		
		lblTenderType.setText(XmobI18N.get("ofl_tenderType"));
		lblAmount.setText(XmobI18N.get("ofl_amount"));
		lblAuthCode.setText(XmobI18N.get("ofl_authCode"));
		lblComments.setText(XmobI18N.get("ofl_comments"));
		
		OfflinePOSMainWidget.initOfflinePOSButton(btnAdd, XmobI18N.get("ok"), () -> {
			// The amount due captured here is the one computed at construction, not recomputed
			// when OK is pressed.
			List<String> validationErrorMessages = validateAndBindUserInputToModel(argTender, argIsRefund, amountDue);
			if (validationErrorMessages.isEmpty()) {
				OfflinePOSUtil.addTenderToCurrentTransaction();
				OfflinePOSNavigator.showOflNewTransaction(false);
			} else {
				// The error screen's callback reopens this screen with the same refund flag.
				OfflinePOSNavigator.showOflValidationErrors(validationErrorMessages, mainTitle,
					() -> OfflinePOSNavigator.showOflAddTender(false, argIsRefund));
			}
		});
	
		_backBtnInfo = new BackButtonInfo(XmobI18N.get("ofl_void"), "M_BACK", new Runnable() {
			
			public void run() {
				final AlertDialogEnhanced confirmVoidTender = new AlertDialogEnhanced(new MyDialogAppearance(), 
						null, XmobI18N.get("ofl_confirmVoid"), XmobI18N.get("ok"), XmobI18N.get("cancel"));

				confirmVoidTender.addTapOrKeyDownHandlersToOkButton(() -> {
						// The void is added only when the inputs validate; either way the screen
						// returns to the transaction.
						if (validateAndBindUserInputToModel(argTender, argIsRefund, amountDue).size() == 0) {
							argTender.setVoid(true);
							OfflinePOSUtil.addTenderToCurrentTransaction();
						}
						OfflinePOSNavigator.showOflNewTransaction(false);
				});
				confirmVoidTender.show();
			}
		});
		
	}
	
	public BackButtonInfo getBackButtonInfo() {
		return _backBtnInfo;
	}

	@Override
	public boolean hasActions() {
		return true;
	}
	
	@Override
    public void updateContext(ScreenContext argContext) {}

	/**
	 * Validates each input and writes it into the tender, collecting messages in order; an empty
	 * list means the tender can be added. Fields are cleared first, so a rejected type or amount
	 * stays null instead of keeping an older value.
	 */
	private List<String> validateAndBindUserInputToModel(ITender argTender, boolean argIsRefund,
			BigDecimal argAmountDue) {
		List<String> validationErrorMessages = new ArrayList<String>();
		
		argTender.setTenderType(null);
		if (lboxTenderType.getInputFieldValue() == null) {
			validationErrorMessages.add(XmobI18N.get("ofl_validationError_valueRequired", XmobI18N.get("ofl_tenderType")));
		} else {
			// The selection value is an enum name from the field built in the constructor, so
			// valueOf maps it back.
			argTender.setTenderType(ITender.TenderType.valueOf(lboxTenderType.getInputFieldValue()));
		}
		
		argTender.setAmount(null);
		if (tbAmount.getValue().trim().isEmpty()) {
			validationErrorMessages.add(XmobI18N.get("ofl_validationError_valueRequired", XmobI18N.get("ofl_amount")));
		} else {
			try {
				BigDecimal amount = new BigDecimal(tbAmount.getValue().trim());
				// Unlike item amounts, zero is rejected here as well as negatives; both fall to
				// the invalid-amount message below.
				if (amount.compareTo(BigDecimal.ZERO) <= 0) {
					throw(new Exception());
				}
				// The cap uses the magnitude of the due amount. With a refund due of -12.50,
				// entering 15 adds the exceeds message and leaves the amount null, while 12.50 is
				// accepted.
				if (amount.compareTo(argAmountDue.abs()) > 0) {
					validationErrorMessages.add(XmobI18N.get((argIsRefund) 
							? "ofl_validationError_amountRefundedExceedsRefundDue"
							: "ofl_validationError_amountTenderedExceedsAmountDue"));
				} else {
					argTender.setAmount(amount);
				}
			} catch (Exception e) {
				// Also catches unparseable text from the BigDecimal constructor.
				validationErrorMessages.add(XmobI18N.get("ofl_validationError_valueInvalid", XmobI18N.get("ofl_amount")));
			}
		}

		argTender.setRefund(argIsRefund);
		argTender.setAuthCode(tbAuthCode.getValue().trim());
		argTender.setComments(taComments.getValue().trim());
		
		// Runs after binding, so it sees the trimmed auth code; when no tender type was chosen the
		// type is null and this check is skipped.
		if (argTender.getTenderType() == ITender.TenderType.CREDIT && argTender.getAuthCode().isEmpty()) {
			validationErrorMessages.add(XmobI18N.get("ofl_validationError_creditTenderRequiresAuthCode"));
		}
		
		return validationErrorMessages;
	}
}
