/*
 * Builds a large text-entry prompt whose entry style comes from the text field's input
 * restrictions: a plain text box, a decimal keypad or a date keypad. The constructor binds a
 * form-factor-specific template, then fills in the title, description, optional icon and one
 * button per action. Each non-cancel button validates the text box and, if it passes, sends the
 * action key and entered text through CheetahRPC.processTextPrompt. The cancel button sends only
 * its action key. When a keypad exists it writes into the text box's display widget and, like
 * Enter in the text box, runs the accept button's handler, so all three submit through one path.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.TextPrompt;
import com.micros_retail.xm.cheetah.data.field.TextField;
import com.micros_retail.xm.cheetah.data.field.TextInputRestrictions;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.field.TextBoxWithFakeKeyboardWidget;
import com.welririx.xstoremgwt.client.widgets.field.dateentry.DateEntryUtils;
import com.welririx.xstoremgwt.client.widgets.field.dateentry.DateEntryWidget;
import com.welririx.xstoremgwt.client.widgets.field.numericentry.DecimalEntryWidget;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The display of a large text prompt, with an optional on-screen keypad for numeric or date entry and a button for
 * each of the prompt's actions.
 * 
 */
public class PromptTextLargeWidget extends Composite implements IsInteractionWidget {

	/**
	 * Two templates for the two form factors; the constructor gets the binder it uses from the
	 * view factory's createPromptTextLargeUiBinder.
	 */
	@UiTemplate("PromptTextLargeWidgetHandheld.ui.xml")
	public interface HandheldUiBinder extends UiBinder<Widget, PromptTextLargeWidget> {
	}

	@UiTemplate("PromptTextLargeWidgetTablet.ui.xml")
	public interface TabletUiBinder extends UiBinder<Widget, PromptTextLargeWidget> {
	}

	@UiField
	TouchPanel promptIcon;

	/**
	 * Provided field, so it must be assigned before createAndBindUi runs; the constructor creates
	 * it first for that reason.
	 */
	@UiField(provided = true)
	PromptTextBox textBox;

	@UiField Label validationMarker;

	@UiField
	FlexPanel contextPanel;
	@UiField
	Label lblTitle, lblDescription;

	@UiField
	FlexPanel keypadPanel;

	@UiField
	FlexPanel buttonPanel;

	@UiField
	Label lblEmptySpacer;

	/**
	 * Provided field set at declaration, so the template can read it when the widget is bound.
	 */
	@UiField(provided = true)
	StandardTheme theme = XstoreM_GWT.getClientTheme();

	/**
	 * True when at least one button was queued, and that count includes the cancel button only
	 * when an explicit cancel was requested.
	 */
	private boolean _hasActions;

	/**
	 * Stays null for plain text entry, which is why later code checks it for null before using the
	 * keypad.
	 */
	private final TextBoxWithFakeKeyboardWidget.IFakeKeyboardWidget<?> specialEntryWidget;

	@UiConstructor
	public PromptTextLargeWidget(final TextPrompt argChTextPrompt, final boolean argIncludeExplicitCancelButton,
			final ScreenContext argContext) {
		final TextField textField = argChTextPrompt.getTextField();

		// Null input restrictions leave both flags false, so the prompt falls back to plain text
		// entry.
		boolean numericEntry = textField.getInputRestrictions() != null
				&& textField.getInputRestrictions().getInputType() == TextInputRestrictions.InputType.NUMBER;
		boolean dateEntry = textField.getInputRestrictions() != null
				&& textField.getInputRestrictions().getInputType() == TextInputRestrictions.InputType.DATE;
		boolean numericOrDateEntry = numericEntry || dateEntry;
		textBox = new PromptTextBox(argChTextPrompt, false, numericOrDateEntry);
		textBox.setAccessibilityText(argChTextPrompt.getDescription());
		// Set input-purpose attribute for on-screen keyboard feedback if available
		if (textField.getInputPurpose() != null) {
			textBox.setAttribute("autocomplete", textField.getInputPurpose());
		}
		UiBinder<Widget, PromptTextLargeWidget> formFactorUiBuilder = XstoreM_GWT.getViewFactory()
				.createPromptTextLargeUiBinder();
		// Creates the template widgets, so every @UiField other than the two provided ones is null
		// before this call.
		initWidget(formFactorUiBuilder.createAndBindUi(this));
		
		XstoreM_GWT.applyViewFormFactor(buttonPanel.getElement());

		if (argChTextPrompt.getIconKey() != null) {
			SafeUri imageUrl = XstoreM_GWT.getImageUrl(argChTextPrompt.getIconKey());
			promptIcon.getElement().getStyle().setBackgroundImage("url(" + imageUrl.asString() + ")");

			// The scan hint is only read when an icon exists, because without one the icon panel
			// is hidden; the icon then runs the camera barcode scan on a tap or a key press.
			if (argChTextPrompt.getBarcodeScanHint()) {
				TapOrEnterKeyEventHandler barcodeScanHandler = new TapOrEnterKeyEventHandler() {
					@Override
					public void onUserAction() {
						Util.STD_CAMERA_BARCODE_SCAN.run();
					}
				};

				promptIcon.addTapHandler(barcodeScanHandler);
				AccessibilityUtil.setWidgetFocusabilityViaKeyboard(promptIcon.asWidget(), true);
				promptIcon.addDomHandler(barcodeScanHandler, KeyDownEvent.getType());
				promptIcon.getElement().setId("_CLICKABLE");
				promptIcon.getElement().setAttribute("aria-required", "true");
			}
		} else {
			promptIcon.setVisible(false);
			lblEmptySpacer.setVisible(false);
		}
		lblTitle.setText(argChTextPrompt.getTitle());
		Roles.getHeadingRole().set(lblTitle.getElement());
		lblDescription.setText(argChTextPrompt.getDescription());
		List<Action> actionsForButtons = new ArrayList<Action>();
		// The cancel action, when added, goes first, so its button comes before the other action
		// buttons in the panel.
		if (argIncludeExplicitCancelButton && argChTextPrompt.getTheCancelAction() != null) {
			actionsForButtons.add(argChTextPrompt.getTheCancelAction());
		}
		actionsForButtons.addAll(argChTextPrompt.getActionsExceptCancel());
		_hasActions = !actionsForButtons.isEmpty();

		if (numericEntry) {
			// A null or empty stored value leaves the keypad without a starting number.
			BigDecimal defaultValue = (textField.getValue() == null || textField.getValue().isEmpty()) ? null
					: new BigDecimal(textField.getValue());
			specialEntryWidget = new DecimalEntryWidget(defaultValue, textField.getIsRequired(),
					textField.getInputRestrictions(), true, this);
		} else if (dateEntry) {
			boolean hideYear = textField.getInputRestrictions().getHideYearOfDate();
			// Only null is treated as "no date"; any other stored string is converted by
			// DateEntryUtils.deserializeValue.
			Date defaultValue = (textField.getValue() == null) ? null
					: DateEntryUtils.deserializeValue(textField.getValue());
			specialEntryWidget = new DateEntryWidget(defaultValue, textField.getIsRequired(), true, hideYear);
		} else {
			specialEntryWidget = null;
		}
		// The keypad is linked to the text box's display and reset before it is added to the
		// panel.
		if (null != specialEntryWidget) {
			specialEntryWidget.setOptionalInputDisplay(textBox.getDisplayWidget());
			specialEntryWidget.reset();
			keypadPanel.add(specialEntryWidget);
		}

		for (final Action action : actionsForButtons) {
			// This compares by reference, so only the exact cancel action object takes the else
			// branch.
			if (action != argChTextPrompt.getTheCancelAction()) {
				// One handler per non-cancel button, shared by that button and, for the accept
				// action, by Enter and the keypad.
				final Runnable onAction = new Runnable() {
					// Ensures the prompt is submitted to the server at most once.
					boolean _rpcCallWasMade = false;

					@Override
					public void run() {
						// The flag is set only after validation passes, so a failed attempt can be
						// retried, but after one submission every later tap, Enter or keypad entry
						// does nothing.
						if (_rpcCallWasMade) {
							return;
						}
						boolean isValid = textBox.validate();
						applyValidationMarkerStyling(isValid);
						if (isValid) {
							_rpcCallWasMade = true;
							XstoreM_GWT.hideKeyboard();
							CheetahRPC.INSTANCE.processTextPrompt(action.getActionKey(), textBox.getText());
						}
					}
				};
				Button button = XstoreM_GWT.getViewFactory().createButton(action, () -> onAction.run(), true);
				XstoreM_GWT.applyContextInfo(button.getElement().getStyle(), argContext.getButtonInfo());
				buttonPanel.add(button);
				// Only the accept action is bound to Enter and to keypad entry; other actions
				// respond only to their buttons.
				if (action == argChTextPrompt.getTheAcceptAction()) {
					// Pressing "Enter" in the text box or on the entry keypad triggers the accept action.
					textBox.setOnUserPressedEnter(onAction);
					if (specialEntryWidget != null) {
						specialEntryWidget.setOnFakeKeyboardValueEntered(argValue -> onAction.run());
					}
				}
			} else {
				// Cancel skips validation and the once-only guard and sends no text.
				Button button = XstoreM_GWT.getViewFactory()
						.createButton(action, () -> CheetahRPC.INSTANCE.processAction(action.getActionKey()), true);
				XstoreM_GWT.applyContextInfo(button.getElement().getStyle(), argContext.getButtonInfo());
				buttonPanel.add(button);

			}
		}
		// Runs after the keypad is built so the keypad also gets the initial context.
		updateContext(argContext);
		// give the text box the default focus.
		textBox.setFocusEnhanced();

		validationMarker.setText("!");
		Style validationStyle = validationMarker.getElement().getStyle();
		validationStyle.setColor("white");
		validationStyle.setBackgroundColor("rgb(223, 27, 27)");
		validationStyle.setWidth(16, Style.Unit.PX);
		validationStyle.setProperty("borderRadius", "50%");
		validationStyle.setProperty("boxShadow", "0 0 1px #333");
		validationStyle.setFontSize(0.8, Style.Unit.EM);
		validationStyle.setTextAlign(Style.TextAlign.CENTER);
		validationStyle.setPosition(Style.Position.ABSOLUTE);
		applyValidationMarkerStyling(true);
	}

	@Override
	public boolean hasActions() {
		return _hasActions;
	}

	@Override
	public void updateContext(ScreenContext argContext) {
		XstoreM_GWT.applyContextInfo(contextPanel.getElement().getStyle(), argContext.getPopupPanelInfo());
		if (null != specialEntryWidget) {
			specialEntryWidget.updateContext(argContext);
		}
	}

	/**
	 * Hides the marker when valid; otherwise places it from the text box's absolute position at
	 * the moment of the call. For example, with top 100 and right 300 the marker goes to top 106
	 * and left 280, and its 16 px width ends it at 296, inside the box.
	 */
	private void applyValidationMarkerStyling(boolean argIsValid) {
		Style validationStyle = validationMarker.getElement().getStyle();
		if (argIsValid) {
			validationStyle.setDisplay(Style.Display.NONE);
		} else {
			validationStyle.setDisplay(Style.Display.INITIAL);
			// Places the marker near the top right corner of the text box
			int top = textBox.getElement().getAbsoluteTop();
			int right = textBox.getElement().getAbsoluteRight();
			validationStyle.setTop(top + 6, Style.Unit.PX);
			validationStyle.setLeft(right - 20, Style.Unit.PX);
		}
	}
}
