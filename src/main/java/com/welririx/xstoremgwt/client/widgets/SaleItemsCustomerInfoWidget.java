/*
 * Shows the customer attached to the current sale: their name, loyalty and award lines and an
 * avatar, or a branded placeholder when there is no usable name. If the sale activity carries a
 * customer action, a tap or key press on the main content sends that action key to the server. The
 * constructor binds the template, applies the activity context through updateContext and then
 * chooses which panels to show.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.TransactionSaleActivity;
import com.welririx.xstoremgwt.client.XMBrandingSkin;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;

/**
 * Information about the customer being applied to the current transaction, if any. If no customer was applied yet, a
 * placeholder image is shown instead.
 * 
 */
public class SaleItemsCustomerInfoWidget extends Composite implements IsContextSensitiveWidget {

	private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

	@UiField
	Label lblCustName, lblLoyaltyPoints, lblAwardPoints;

	@UiField
	TouchPanel primaryContent;

	@UiField
	FlexPanel customerHeaderPanel;

	@UiField
	FlexPanel customerSummaryPanel;

	@UiField
	Image imgAvatar;

	@UiField
	FlexPanel imgIfNoCustomer;

	@UiConstructor
	public SaleItemsCustomerInfoWidget(TransactionSaleActivity argChTranSaleActivity, ScreenContext argContext) {
		initWidget(uiBinder.createAndBindUi(this));
		updateContext(argContext);

		// Without a customer action the content gets no handlers and is not made
		// keyboard-focusable.
		if (argChTranSaleActivity.getCustomerAction() != null) {
			final String action = argChTranSaleActivity.getCustomerAction().getActionKey();
			TapOrEnterKeyEventHandler interactionHandler = new TapOrEnterKeyEventHandler() {
				@Override
				public void onUserAction() {
					CheetahRPC.INSTANCE.processAction(action);
				}
			};
			primaryContent.addTapHandler(interactionHandler);
			primaryContent.addDomHandler(interactionHandler, KeyDownEvent.getType());
			AccessibilityUtil.setWidgetFocusabilityViaKeyboard(primaryContent.asWidget(), true);
		}

		// A name that is only whitespace counts as no customer.
		if (argChTranSaleActivity.getCustName() != null && argChTranSaleActivity.getCustName().trim().length() != 0) {
			imgIfNoCustomer.setVisible(false);
			lblCustName.setText(argChTranSaleActivity.getCustName());
			// The summary is hidden only when both values are null; if just one is present, the
			// other line still shows its label followed by a space. For example, 120 points and a
			// null award give "pointsLabel 120" and "awardLabel ".
			if (argChTranSaleActivity.getCustLoyaltyPoints() == null
					&& argChTranSaleActivity.getCustAwardAmount() == null) {
				customerSummaryPanel.setVisible(false);
			} else {
				customerSummaryPanel.setVisible(true);
				lblLoyaltyPoints.setText(argChTranSaleActivity.getCustLoyaltyPointsLabel() + " "
						+ (argChTranSaleActivity.getCustLoyaltyPoints() != null
								? argChTranSaleActivity.getCustLoyaltyPoints() : ""));
				lblAwardPoints.setText(argChTranSaleActivity.getCustAwardAmountLabel() + " "
						+ (argChTranSaleActivity.getCustAwardAmount() != null
								? argChTranSaleActivity.getCustAwardAmount() : ""));
			}
			// A null avatar URL leaves the image as the template defines it.
			if (argChTranSaleActivity.getCustAvatarImageUrl() != null) {
				imgAvatar.setUrl(XstoreM_GWT.getImageUrl(argChTranSaleActivity.getCustAvatarImageUrl()));
			}
		} else {
			// With no customer, the placeholder gets branding styles and the header and avatar are
			// hidden.
			XstoreM_GWT.getBranding().applyBrandingStyles(imgIfNoCustomer.getElement().getStyle(),
					XMBrandingSkin.BrandingAspect.ItemHeaderNoCustomer);
			customerHeaderPanel.setVisible(false);
			imgAvatar.setVisible(false);
		}
	}

	@Override
	public void updateContext(ScreenContext argContext) {
		// Applies the activity styling to the main content; the constructor calls this once, and
		// it can be called again when the screen context changes.
		XstoreM_GWT.applyContextInfo(primaryContent.getElement().getStyle(), argContext.getActivityInfo());
	}

	interface WidgetUiBinder extends UiBinder<Widget, SaleItemsCustomerInfoWidget> {
	}
}
