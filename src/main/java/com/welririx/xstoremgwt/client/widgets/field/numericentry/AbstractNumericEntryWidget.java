/*
 * A base composite for an on-screen numeric keypad that builds a value digit by digit and passes
 * it to a callback. Subclasses supply the keypad layout and an IValueBuilder. Every input path
 * (keypad buttons, typed keys, backspace, delete and clear) goes through that builder, and the
 * display string it returns is shown by setEnteredNumber. reset seeds the builder from the last
 * entered value and attaches key handlers to a target widget; those handlers are removed on hide,
 * on unload, on Enter and at the start of the next reset. enterValue converts the builder's
 * content and notifies the callback, or tints the entry panel if conversion fails.
 */
package com.welririx.xstoremgwt.client.widgets.field.numericentry;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.ButtonAppearance;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.field.TextInputRestrictions;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.field.TextBoxWithFakeKeyboardWidget;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButton;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButtonPressHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the type of value the keypad produces, and the callback receives a value of this type.
 */
public abstract class AbstractNumericEntryWidget<T> extends Composite
		implements TextBoxWithFakeKeyboardWidget.IFakeKeyboardWidget<T> {

	@UiTemplate("NumericEntryWidget.ui.xml")
	public static interface NumericEntryUiBinder extends UiBinder<Widget, AbstractNumericEntryWidget<?>> {
	}

	@UiTemplate("NumericEntryWidgetEmbedded.ui.xml")
	public static interface NumericEntryEmbeddedUiBinder extends UiBinder<Widget, AbstractNumericEntryWidget<?>> {
	}

	/**
	 * Turns a typed digit character into its int by subtracting '0', so '7' becomes 7. Any
	 * character that fails Character.isDigit is ignored.
	 */
	protected class CharacterInputHandler implements KeyPressHandler {
		public void onKeyPress(KeyPressEvent argEvent) {

			final char charCode = argEvent.getCharCode();
			if (Character.isDigit(charCode)) {
				setEnteredNumber(_numberBuilder.addDigit(charCode - '0'));
			}
		}
	}

	/**
	 * Each mutating method returns the new display string, and callers pass that string straight
	 * to setEnteredNumber.
	 */
	interface IValueBuilder<V> {
		/**
		 * An additional digit
		 * 
		 * @return The string value of the value being built
		 */
		String addDigit(final int argDigit);

		/**
		 * Returns the string value of the value being built. This is intended to be displayable to the user. NOT
		 * necessarily a string representation of the value if the {@link toValue()} method were invoked
		 * 
		 * @return The string value of the value being built
		 */
		String buildNumberStrForDisplay();

		/**
		 * clears the value being built
		 */
		String clear();

		/**
		 * Remove the most recently added digit
		 * 
		 * @return The string value of the value being built
		 */
		String doBackspace();

		/**
		 * Called to initialize the builder with the currently represented value
		 */
		void initValue(V argValue);

		/**
		 * Return the represented value
		 * 
		 * @return represented value
		 * @throws Exception
		 *             Thrown if there is invalid input
		 */
		V toValue() throws Exception;
	}

	/**
	 * Created once through deferred binding and shared by all instances for button class names.
	 */
	protected static final ButtonAppearance BUTTON_APPEARANCE = GWT.create(ButtonAppearance.class);

	@UiField
	LiteButton enterNumberBtn;

	/**
	 * Built in the constructor rather than bound from a template.
	 */
	LiteButton _negativeBtn;

	@UiField
	LiteButton clearNumberBtn;

	@UiField
	Label enteredNumber;

	@UiField
	FlowPanel entryPanel;

	@UiField
	FlowPanel mainPanel;

	@UiField
	FlexTable numberKeypad;

	@UiField
	FlowPanel contextPanel;

	@UiField
	Label description;

	/**
	 * Because this field is provided, it must be assigned before createAndBindUi runs, which the
	 * constructor does.
	 */
	@UiField(provided = true)
	StandardTheme theme;

	/**
	 * Set through setOnFakeKeyboardValueEntered and called only from enterValue, so it must be set
	 * before any value is entered.
	 */
	private TextBoxWithFakeKeyboardWidget.OnFakeKeyboardValueEntered<T> _onValueEntered;

	/**
	 * Created once in the constructor by the subclass hook, and every input path goes through it.
	 */
	private final IValueBuilder<T> _numberBuilder;
	/**
	 * The last committed value. reset seeds the builder from it, which discards digits that were
	 * typed but not entered.
	 */
	private T _value;
	/**
	 * Handlers added by reset, kept so that they can be removed together.
	 */
	private List<HandlerRegistration> _handlerRegistrations = new ArrayList<HandlerRegistration>();
	/**
	 * An optional external text target that mirrors the entered number.
	 */
	private HasText _optionalInputDisplay;
	/**
	 * The widget that receives the DOM key handlers. If none was given, reset falls back to this
	 * widget.
	 */
	private Widget _widgetToReceiveKeyboardInput;

	public AbstractNumericEntryWidget(final T argInitialValue, final boolean argValueRequired,
			final TextInputRestrictions argTextInputRestrictions, final boolean argEmbedded,
			Widget argWidgetToReceiveKeyboardInput) {
		this._widgetToReceiveKeyboardInput = argWidgetToReceiveKeyboardInput;
		// Must come before binding because theme is a provided UiField.
		theme = XstoreM_GWT.getClientTheme();

		// The @UiFields are filled in only after this call, so all field use below depends on it.
		initWidget(XstoreM_GWT.getViewFactory().createNumericEntryWidgetUIBinder(argEmbedded).createAndBindUi(this));

		XstoreM_GWT.applyViewFormFactor(mainPanel.getElement());

		// This call relies on theme already being set, because createStyledKeypadButton reads
		// theme.css().
		_negativeBtn = createStyledKeypadButton("\u00b1", argEmbedded);
		Roles.getButtonRole().set(_negativeBtn.getElement());
		Roles.getButtonRole().setAriaLabelProperty(_negativeBtn.getElement(), XmobI18N.get("plusminus"));

		_value = argInitialValue;
		// The abstract hook is called from the constructor, so an implementation cannot rely on
		// subclass instance fields, which are still unset at this point.
		_numberBuilder = createValueBuilder(argTextInputRestrictions, argValueRequired);
		_numberBuilder.initValue(_value);
		// This first call also sets tabindex on the label, which lets setFocus work.
		setEnteredNumber(_numberBuilder.buildNumberStrForDisplay());

		numberKeypad.setCellSpacing(5);

		// The name of the input type enum is exposed as an attribute, so styles can vary by input
		// type.
		numberKeypad.getElement().setAttribute("type", argTextInputRestrictions.getInputType().name());
		entryPanel.getElement().setAttribute("type", argTextInputRestrictions.getInputType().name());

		// One handler serves every digit button by reading the digit back from that button's
		// _digit attribute.
		LiteButtonPressHandler digitHandler = new LiteButtonPressHandler() {

			public void onLiteButtonPress(GwtEvent<?> argEvent) {
				Widget source = (Widget) argEvent.getSource();
				int digit = Integer.parseInt(source.getElement().getAttribute("_digit"));
				setEnteredNumber(_numberBuilder.addDigit(digit));
			}
		};

		// For example, a row {7, 8, 9} puts buttons 7, 8 and 9 in columns 0 to 2, and a -1 entry
		// leaves its cell empty.
		int[][] keypadDigitsInOrderOfAppearance = getDigitsToRenderInOrder();

		for (int row = 0; row < keypadDigitsInOrderOfAppearance.length; row++) {
			for (int column = 0; column < keypadDigitsInOrderOfAppearance[row].length; column++) {
				int digit = keypadDigitsInOrderOfAppearance[row][column];
				if (digit != -1) {
					LiteButton digitBtn = createStyledKeypadButton(String.valueOf(digit), argEmbedded);

					digitBtn.getElement().setAttribute("_digit", String.valueOf(digit));
					digitBtn.addLiteButtonPressEventHandler(digitHandler);

					numberKeypad.setWidget(row, column, digitBtn);
				}
			}
		}

		enterNumberBtn.addStyleName(BUTTON_APPEARANCE.css().button());
		enterNumberBtn.getElement().setAttribute("type", argTextInputRestrictions.getInputType().name());
		enterNumberBtn.setText("\u23ce");
		Roles.getButtonRole().set(enterNumberBtn.getElement());
		Roles.getButtonRole().setAriaLabelProperty(enterNumberBtn.getElement(), XmobI18N.get("return"));

		enterNumberBtn.addLiteButtonPressEventHandler(new LiteButtonPressHandler() {

			public void onLiteButtonPress(GwtEvent<?> argEvent) {
				enterValue();
			}
		});

		clearNumberBtn.setText("\u274c");
		Roles.getButtonRole().set(clearNumberBtn.getElement());
		Roles.getButtonRole().setAriaLabelProperty(clearNumberBtn.getElement(), XmobI18N.get("clear"));
		clearNumberBtn.addLiteButtonPressEventHandler(new LiteButtonPressHandler() {

			public void onLiteButtonPress(GwtEvent<?> argEvent) {
				setEnteredNumber(_numberBuilder.clear());
			}
		});
	}

	/**
	 * Hiding the keyboard stops the key handlers from editing the value.
	 */
	public void onFakeKbdHide() {
		clearHandlerRegistrations();
	}

	/**
	 * Any earlier registrations are cleared first, so repeated resets never stack duplicate key
	 * handlers.
	 */
	public void reset() {
		_numberBuilder.initValue(_value);
		setEnteredNumber(_numberBuilder.buildNumberStrForDisplay());
		clearHandlerRegistrations();

		KeyPressHandler keyPressHandler = createKeyPressHandler();

		if (this._widgetToReceiveKeyboardInput == null) {
			this._widgetToReceiveKeyboardInput = this;
		}
		// The key press handler comes from an overridable factory, so subclasses can change how
		// typed characters are handled.
		_handlerRegistrations.add(_widgetToReceiveKeyboardInput.addDomHandler(keyPressHandler, KeyPressEvent.getType()));

		_handlerRegistrations.add(_widgetToReceiveKeyboardInput.addDomHandler(new KeyDownHandler() {

			public void onKeyDown(KeyDownEvent argEvent) {

				final int keyCode = argEvent.getNativeKeyCode();

				// Backspace removes the last digit and Delete clears the whole value. Enter
				// removes the handlers before committing, so that later keystrokes cannot change
				// the builder after the value is entered.
				if (keyCode == KeyCodes.KEY_BACKSPACE) {
					setEnteredNumber(_numberBuilder.doBackspace());
				} else if (keyCode == KeyCodes.KEY_DELETE) {
					setEnteredNumber(_numberBuilder.clear());
				} else if (keyCode == KeyCodes.KEY_ENTER) {
					clearHandlerRegistrations();
					enterValue();
				}
			}
		}, KeyDownEvent.getType()));
	}

	public void setDescription(final String argDescription) {
		description.setText(argDescription);

	}

	public void setFocus() {
		enteredNumber.getElement().focus();
	}

	public void setOnFakeKeyboardValueEntered(TextBoxWithFakeKeyboardWidget.OnFakeKeyboardValueEntered<T> argOnEntered) {
		_onValueEntered = argOnEntered;
	}

	/**
	 * Supplying a display hides the built-in entry panel. Passing null later does not show the
	 * panel again.
	 */
	public void setOptionalInputDisplay(HasText argTextDisplay) {
		_optionalInputDisplay = argTextDisplay;

		if (_optionalInputDisplay != null) {
			entryPanel.setVisible(false);
		}
	}

	/**
	 * Applies the popup styling to the context panel and the button styling to the enter button.
	 */
	public void updateContext(final ScreenContext argContext) {

		XstoreM_GWT.applyContextInfo(contextPanel.getElement().getStyle(), argContext.getPopupPanelInfo());
		XstoreM_GWT.applyContextInfo(enterNumberBtn.getElement().getStyle(), argContext.getButtonInfo());

	}

	/**
	 * Create a keypad button to remove the last digit entered
	 */
	protected LiteButton createBackspaceButton(final boolean argEmbedded) {
		// The button is built and wired here, but the caller decides where it goes.
		LiteButton backspaceBtn = createStyledKeypadButton("\u232b", argEmbedded);
		backspaceBtn.getElement().setId("_backspace");
		backspaceBtn.addLiteButtonPressEventHandler(new LiteButtonPressHandler() {

			public void onLiteButtonPress(final GwtEvent<?> argEvent) {
				setEnteredNumber(_numberBuilder.doBackspace());
			}
		});
		// The font is reduced only on Windows UWP. All other platforms keep the theme font size.
		if (XstoreM_GWT.detectedOS().isWindowsUWP()) {
			backspaceBtn.getElement().getStyle().setFontSize(14, Style.Unit.PT);
		}

		Roles.getButtonRole().set(backspaceBtn.getElement());
		Roles.getButtonRole().setAriaLabelProperty(backspaceBtn.getElement(), XmobI18N.get("backspace"));

		return backspaceBtn;
	}

	protected KeyPressHandler createKeyPressHandler() {
		return new CharacterInputHandler();
	}

	/**
	 * Extra class names are added first, and then the standard round-button and keypad-key
	 * classes.
	 */
	protected LiteButton createStyledKeypadButton(String argBtnLabel, boolean argEmbeddedKeypad,
			String... argStyleClassnames) {

		LiteButton btn = new LiteButton(argBtnLabel);
		for (String styleClassname : argStyleClassnames) {
			btn.addStyleName(styleClassname);
		}

		btn.addStyleName(BUTTON_APPEARANCE.css().button());
		btn.addStyleName(BUTTON_APPEARANCE.css().round());
		btn.getElement().addClassName(theme.css().numericKeypadKey());
		// The embedded flag is exposed as an attribute so that styles can tell the two layouts
		// apart.
		btn.getElement().setAttribute("embedded", String.valueOf(argEmbeddedKeypad));

		XstoreM_GWT.applyViewFormFactor(btn.getElement());

		return btn;
	}

	/**
	 * @return a value builder to be used for handling keypad input
	 */
	protected abstract IValueBuilder<T> createValueBuilder(TextInputRestrictions argTextInputRestrictions,
			boolean argValueRequired);

	/**
	 * Try to enter the current value. Style the entry panel invalid if it cannot be entered
	 */
	protected void enterValue() {
		try {
			// _value is assigned before the callback runs, so an exception from the callback
			// leaves the new value stored and still styles the panel invalid.
			_value = _numberBuilder.toValue();
			_onValueEntered.valueEntered(_value);
		} catch (Exception e) {
			styleEntryPanelInvalid();
		}
	}

	/**
	 * @return A two dimensional array indicating the order in which the digits should be rendered using a -1 to denote
	 *         an blank cell in the keypad.
	 */
	protected abstract int[][] getDigitsToRenderInOrder();

	/**
	 * Removes the key handlers when the widget is detached, so the target widget no longer edits
	 * this keypad.
	 */
	@Override
	protected void onUnload() {
		clearHandlerRegistrations();
	}

	protected void setEnteredNumber(String argNumber) {
		enteredNumber.setText(argNumber);

		// Also, update display if it regarding user entry has been externally provided
		if (_optionalInputDisplay != null) {
			_optionalInputDisplay.setText(argNumber);
		}

		// Any update to the shown number clears the invalid background on the entry panel.
		styleEntryPanelValid();
		// Giving the label a tabindex makes it focusable.
		enteredNumber.getElement().setAttribute("tabindex", "0");
	}

	protected void styleEntryPanelInvalid() {
		entryPanel.getElement().getStyle().setBackgroundColor("pink");
	}

	protected void styleEntryPanelValid() {
		entryPanel.getElement().getStyle().clearBackgroundColor();
	}

	/**
	 * Removes every handler and then empties the list, so calling this again does nothing.
	 */
	private void clearHandlerRegistrations() {
		for (HandlerRegistration r : _handlerRegistrations) {
			r.removeHandler();
		}
		_handlerRegistrations.clear();
	}
}
