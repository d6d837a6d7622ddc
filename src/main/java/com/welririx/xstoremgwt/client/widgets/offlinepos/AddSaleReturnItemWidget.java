/*
 * Builds the offline-POS screen for entering one sale or return line item, with item ID, amount
 * and comments fields prefilled from the given item. The item ID can be typed, scanned with the
 * camera from the icon panel, or received from a hardware barcode reader through the shared event
 * bus. OK validates the inputs and writes them into the item, then either adds the item to the
 * current transaction or shows the errors. The back button voids the item after confirmation. Each
 * path that leaves the screen through these actions first removes the bus handler registration
 * they share.
 */
package com.welririx.xstoremgwt.client.widgets.offlinepos;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.offlinePOS.ISaleReturnItem;
import com.welririx.xstoremgwt.client.IXMViewFactory;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.ClientHardwareEvent;
import com.welririx.xstoremgwt.client.event.ClientHardwareEventHandler;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.OfflinePOSUtil;
import com.welririx.xstoremgwt.client.widgets.BackButtonInfo;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.appearances.MyDialogAppearance;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.AlertDialogEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.MTextBoxEnhanced;
import com.welririx.xstoremgwt.plugin.camerabarcodescanner.IScanner;
import com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that allows the user to add an item to or void an item to a sale/return transaction.
 */
public class AddSaleReturnItemWidget extends Composite implements IsInteractionWidget {
	interface WidgetUiBinder extends UiBinder<Widget, AddSaleReturnItemWidget> {
	}

	private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);
	

	/**
	 * Void action offered in place of a plain back button; it is built last because it captures
	 * the item, the return flag and the bus registration.
	 */
	private final BackButtonInfo _backBtnInfo;
	
	
	@UiField(provided=true)
	StandardTheme theme;
	@UiField
	Label lblTitle;
	@UiField
	TouchPanel iconPanel;
	@UiField
	Image scanBarcodeIcon;
	@UiField
	Label lblItemId;
	/**
	 * Provided fields are constructed in the constructor before createAndBindUi, so the template
	 * places these exact instances.
	 */
	@UiField(provided=true)
	final MTextBoxEnhanced tbItemId;
	@UiField
	Label lblAmount;
	@UiField(provided=true)
	final MTextBoxEnhanced tbAmount;
	@UiField
	Label lblComments;
	@UiField(provided=true)
	final OflPOSCommentsTextArea taComments;
	@UiField
	Button btnAdd;

	
	/**
	 * Creates new instance of AddSaleReturnItemWidget.
	 * 
	 * @param argSaleReturnItem The sale/return item or void item being added, edited, or voided.
	 * @param argIsReturn Whether the item being added, edited, or voided is being applied to a refund transaction
	 *        (as opposed to a sale transaction).
	 */
	public AddSaleReturnItemWidget(final ISaleReturnItem argSaleReturnItem, final boolean argIsReturn) {
		// Largest decimal digit count in the current transaction, used only to format the
		// prefilled amount.
		int decimals = OfflinePOSUtil.findMaxDecimalDigits(OfflinePOSUtil.getCurrentTransaction());
		 
		tbItemId = new MTextBoxEnhanced("tbItemId", XmobI18N.get("ofl_itemId"), "", false, true);
		tbItemId.setAccessibilityText(XmobI18N.get("ofl_itemId"));
		tbItemId.setValue(argSaleReturnItem.getItemId());

		tbAmount = new MTextBoxEnhanced("tbAmount", XmobI18N.get("ofl_amount"), "", false, true);
		tbAmount.setAccessibilityText(XmobI18N.get("ofl_amount"));
		// A null amount, as on a new item, leaves the field blank rather than formatting a value.
		tbAmount.setValue((argSaleReturnItem.getAmount() != null) ? OfflinePOSUtil.formatAmount(argSaleReturnItem.getAmount(), decimals) : "");
		
		taComments = new OflPOSCommentsTextArea();
		taComments.setAccessibilityText(XmobI18N.get("ofl_comments"));
		taComments.setValue(argSaleReturnItem.getComments());
		
		tbItemId.getElement().getFirstChildElement().getStyle().setColor("#312D2A");
		tbItemId.getElement().getFirstChildElement().getStyle().setBackgroundColor("white");
		tbAmount.getElement().getFirstChildElement().getStyle().setColor("#312D2A");
		tbAmount.getElement().getFirstChildElement().getStyle().setBackgroundColor("white");
		
		// theme is also a provided field, so it must be set before binding; the template-created
		// labels, panel and button are only usable after initWidget.
		theme = XstoreM_GWT.getClientTheme();
		initWidget(uiBinder.createAndBindUi(this));
		addStyleName("oflPOSTransactions");
		if (argIsReturn) {
			addStyleName("oflPOSTransactionsReturn");
		}
		
		final String mainTitle = XmobI18N.get(argIsReturn ? "ofl_addReturn" : "ofl_addItem");
		lblTitle.setText(mainTitle);
		// Marks the title as a heading for screen readers.
		Roles.getHeadingRole().set(lblTitle.getElement());

		// Set up camera barcode scanner using tap handler or enter key.  
		TapOrEnterKeyEventHandler iconPanelTapHandler = () -> {
			ScannerOptions option = new ScannerOptions();
			// Handheld form factors scan in portrait; every other form factor uses landscape.
			option.setOrientation(XstoreM_GWT.getViewFactory().getViewFormFactor() == IXMViewFactory.ViewFormFactor.HANDHELD
					? "portrait" : "landscape");
			option.setResultDisplayDuration(500);
			XstoreM_GWT.CAMERA_SCANNER.scan(option, new IScanner.IScannerCallback() {

				@Override
				public void onSuccess(String result, String format, boolean cancelled) {
					// A cancelled scan leaves whatever was already typed in the item ID field.
					if (!cancelled) {
						AddSaleReturnItemWidget.this.tbItemId.setValue(result.trim());
					}
				}

				@Override
				public void onFailure(String error) {
					new AlertDialogEnhanced(XmobI18N.get("error_cameraScanner"), error).show();
				}
			});
		};
		iconPanel.addTapHandler(iconPanelTapHandler);
		// The panel must be keyboard-focusable, or the key-down registration below never receives
		// keys.
		AccessibilityUtil.setWidgetFocusabilityViaKeyboard(iconPanel.asWidget(), true);
		iconPanel.addDomHandler(iconPanelTapHandler, KeyDownEvent.getType());
		iconPanel.getElement().setId("_CAMERA_BARCODE_SCANNER");

		lblItemId.setText(XmobI18N.get("ofl_itemId"));
		lblAmount.setText(XmobI18N.get("ofl_amount"));
		lblComments.setText(XmobI18N.get("ofl_comments"));

		// Set up handler to receive barcode scans from a hardware barcode reader.
		final HandlerRegistration handlerRegistration = XstoreM_GWT.EVENT_BUS.addHandler(ClientHardwareEvent.TYPE,
				new ClientHardwareEventHandler() {

					@Override
					public void handleEvent(ClientHardwareEvent event) {
						// A missing barcode entry yields an empty string, so an event without one
						// clears the item ID field. The bytes are decoded with the platform
						// default charset and trimmed.
						String data = event.getInput().containsKey("barcode") ? new String(
								(byte[]) event.getInput().get("barcode")) : "";
						AddSaleReturnItemWidget.this.tbItemId.setValue(data.trim());
					}
				});
		
		// On success the item is added and the screen returns to the transaction; on failure the
		// error screen's callback reopens this screen for the same item.
		OfflinePOSMainWidget.initOfflinePOSButton(btnAdd, XmobI18N.get("ok"), () -> {
			List<String> validationErrorMessages = validateAndBindUserInputToModel(argSaleReturnItem, argIsReturn);
			if (validationErrorMessages.isEmpty()) {
				OfflinePOSUtil.addSaleReturnItemToCurrentTransaction();
				// Removing the registration before leaving stops later hardware scans from writing
				// into this screen's field.
				handlerRegistration.removeHandler();
				OfflinePOSNavigator.showOflNewTransaction(false);
			} else {
				// The error path also unregisters, since the retry callback builds a fresh screen
				// through the navigator.
				handlerRegistration.removeHandler();
				OfflinePOSNavigator.showOflValidationErrors(validationErrorMessages, mainTitle,
					() -> OfflinePOSNavigator.showOflAddSaleReturnItem(false, argIsReturn));
			}
		});
	
		_backBtnInfo = new BackButtonInfo(XmobI18N.get("ofl_void"), "M_BACK", new Runnable() {
			
			public void run() {
				final AlertDialogEnhanced confirmVoidItem = new AlertDialogEnhanced(new MyDialogAppearance(), 
						null, XmobI18N.get("ofl_confirmVoid"), XmobI18N.get("ok"), XmobI18N.get("cancel"));

				confirmVoidItem.addTapOrKeyDownHandlersToOkButton(() -> {
						// The void is recorded only when the inputs validate; otherwise the user
						// returns to the transaction and nothing is added.
						if (validateAndBindUserInputToModel(argSaleReturnItem, argIsReturn).size() == 0) {
							argSaleReturnItem.setVoid(true);
							OfflinePOSUtil.addSaleReturnItemToCurrentTransaction();
						}
						handlerRegistration.removeHandler();
						OfflinePOSNavigator.showOflNewTransaction(false);
				});
				confirmVoidItem.show();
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
	 * Validates each input and writes it into the item, collecting messages in field order; an
	 * empty list means the item is complete. Each field is cleared before it is checked, so an
	 * invalid entry leaves "" or null rather than an earlier value. For example, with item ID "
	 * A1 " and amount "-3", the item ID becomes "A1", the amount stays null and one invalid-amount
	 * message is returned.
	 */
	private List<String> validateAndBindUserInputToModel(ISaleReturnItem argSaleReturnItem, boolean argIsReturn) {
		List<String> validationErrorMessages = new ArrayList<String>();
		
		String itemId = tbItemId.getValue().trim();
		argSaleReturnItem.setItemId("");
		if (itemId.isEmpty()) {
			validationErrorMessages.add(XmobI18N.get("ofl_validationError_valueRequired", XmobI18N.get("ofl_itemId")));
		} else {
			argSaleReturnItem.setItemId(itemId);
		}
		
		argSaleReturnItem.setAmount(null);
		if (tbAmount.getValue().trim().isEmpty()) {
			validationErrorMessages.add(XmobI18N.get("ofl_validationError_valueRequired", XmobI18N.get("ofl_amount")));
		} else {
			try {
				BigDecimal amount = new BigDecimal(tbAmount.getValue().trim());
				// Zero passes this check; only negative amounts are rejected.
				if (amount.compareTo(BigDecimal.ZERO) < 0) {
					throw(new Exception());
				}
				argSaleReturnItem.setAmount(amount);
			} catch (Exception e) {
					validationErrorMessages.add(XmobI18N.get("ofl_validationError_valueInvalid", XmobI18N.get("ofl_amount")));
			}
		}

		// The return flag and comments are written even when other fields fail.
		argSaleReturnItem.setReturn(argIsReturn);
		argSaleReturnItem.setComments(taComments.getValue().trim());

		return validationErrorMessages;
	}
}
