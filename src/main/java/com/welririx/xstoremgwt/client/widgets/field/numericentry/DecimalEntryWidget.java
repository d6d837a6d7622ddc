/*
 * Builds a decimal keypad and turns button presses and typed characters into a signed BigDecimal
 * that must meet the field's input restrictions. The constructor fills column 3 of the inherited
 * grid and the cells around the 0 key. Backspace is always there. The negative toggle and the
 * decimal point appear only when the restrictions allow them. Every key, typed or pressed, calls a
 * NumberBuilder method; the builder keeps the sign, integral digits, decimal-point flag and
 * fractional digits apart and returns a display string that goes to setEnteredNumber. toValue then
 * parses the '.'-separated form and checks the range and sign, marking the panel invalid and
 * throwing on failure.
 */
package com.welririx.xstoremgwt.client.widgets.field.numericentry;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.ui.Widget;
import com.micros_retail.xm.cheetah.data.field.TextInputRestrictions;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButton;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButtonPressHandler;

import java.math.BigDecimal;

/**
 * A keypad for number/decimal entry.
 * <p>
 * Also handles input restrictions that may be specified by the field.
 */
public class DecimalEntryWidget extends AbstractNumericEntryWidget<BigDecimal> {
	/**
	 * The same builder that createValueBuilder returns; it is kept in this field because the sign
	 * and decimal-point methods are not part of IValueBuilder.
	 */
	private NumberBuilder _numberBuilder;
	private final boolean _allowNegative;
	private final boolean _allowDecimal;

	public DecimalEntryWidget(final BigDecimal argInitialValue, final boolean argValueRequired,
							  final TextInputRestrictions argTextInputRestrictions, final boolean argEmbedded) {
		this(argInitialValue, argValueRequired, argTextInputRestrictions, argEmbedded, null);
	}

	public DecimalEntryWidget(final BigDecimal argInitialValue, final boolean argValueRequired,
							  final TextInputRestrictions argTextInputRestrictions, final boolean argEmbedded,
							  final Widget argWidgetToReceiveKeyboardInput) {
		super(argInitialValue, argValueRequired, argTextInputRestrictions, argEmbedded, argWidgetToReceiveKeyboardInput);
		numberKeypad.getColumnFormatter().setWidth(3, "25%"); // buttons at the right are wider.
		final LiteButton backspaceBtn = createBackspaceButton(argEmbedded);
		numberKeypad.setWidget(0, 3, backspaceBtn);

		// A null restriction counts as false; the null check comes first so a null Boolean is
		// never unboxed.
		_allowNegative = argTextInputRestrictions.getAllowNegative() != null && argTextInputRestrictions.getAllowNegative();
		_allowDecimal =
				argTextInputRestrictions.getMaximumFractionalDigits() != null && argTextInputRestrictions.getMaximumFractionalDigits() > 0;
		if (_allowNegative) {
			_negativeBtn.addLiteButtonPressEventHandler(new LiteButtonPressHandler() {
				@Override
				public void onLiteButtonPress(final GwtEvent<?> argEvent) {
					setEnteredNumber(_numberBuilder.toggleNegative());
				}
			});
			// The negative button is put in the grid only in embedded mode; the enter button's
			// position below does not depend on this.
			if (argEmbedded) {
				_negativeBtn.addStyleName(BUTTON_APPEARANCE.css().button());
				_negativeBtn.addStyleName(BUTTON_APPEARANCE.css().round());
				numberKeypad.setWidget(1, 3, _negativeBtn);
			}
			// The enter button sits below the negative button and spans the remaining two rows.
			numberKeypad.setWidget(2, 3, enterNumberBtn);
			numberKeypad.getFlexCellFormatter().setRowSpan(2, 3, 2);
		} else {
			// With no negative button, enter fills rows 1 to 3 of column 3 on its own.
			_negativeBtn.getElement().getStyle().setDisplay(Style.Display.NONE);
			numberKeypad.setWidget(1, 3, enterNumberBtn);
			numberKeypad.getFlexCellFormatter().setRowSpan(1, 3, 3);
		}
		if (_allowDecimal) {
			// The key's label is the locale's separator, but the builder records only a flag, so
			// the same number is built whatever the label is.
			final LiteButton decimalPointBtn = createStyledKeypadButton(XmobI18N.getCountryprop("decimalSeparator"), argEmbedded);
			decimalPointBtn.getElement().setId("_decPt");
			decimalPointBtn.addLiteButtonPressEventHandler(new LiteButtonPressHandler() {
				@Override
				public void onLiteButtonPress(final GwtEvent<?> argEvent) {
					setEnteredNumber(_numberBuilder.addDecimalPoint());
				}
			});
			numberKeypad.setWidget(3, 1, decimalPointBtn);
			// Row 3 holds only the 0 key, which is widened to two columns beside the decimal
			// point, or to three when there is none.
			numberKeypad.getFlexCellFormatter().setColSpan(3, 0, 2); // column 0 in row 3 takes up 2 columns
		} else {
			numberKeypad.getFlexCellFormatter().setColSpan(3, 0, 3); // column 0 in row 3 takes up 3 columns
		}
	}

	@Override
	protected KeyPressHandler createKeyPressHandler() {
		return new DecimalInputHandler();
	}

	@Override
	protected IValueBuilder<BigDecimal> createValueBuilder(final TextInputRestrictions argRestrictions, final boolean argValueRequired) {
		_numberBuilder = new NumberBuilder(argRestrictions, argValueRequired);
		return _numberBuilder;
	}

	@Override
	protected int[][] getDigitsToRenderInOrder() {
		// Calculator order with 7-8-9 on top; the last row has only 0, which the constructor
		// widens.
		return new int[][] { { 7, 8, 9 }, { 4, 5, 6 }, { 1, 2, 3 }, { 0 } };
	}

	private class DecimalInputHandler extends CharacterInputHandler {
		@Override
		public void onKeyPress(final KeyPressEvent argEvent) {
			super.onKeyPress(argEvent);
			final char charCode = argEvent.getCharCode();
			// Both '.' and ',' are taken as the decimal point whatever the locale separator is;
			// the keys are ignored when the restrictions forbid them.
			if (charCode == '.' || charCode == ',') {
				if (_allowDecimal) {
					setEnteredNumber(_numberBuilder.addDecimalPoint());
				}
			} else if (charCode == '-') {
				if (_allowNegative) {
					setEnteredNumber(_numberBuilder.toggleNegative());
				}
			}
		}
	}

	private class NumberBuilder implements IValueBuilder<BigDecimal> {
		private final TextInputRestrictions _restrictions;
		private final boolean _valueRequired;
		private boolean isNegative = false;
		private boolean hasDecimalPoint = false;
		private String integralDigits = "";
		private String decimalDigits = "";
		/**
		 * False after initValue, so the first digit, point or sign entered replaces the initial
		 * value instead of adding to it.
		 */
		private boolean wasEditedYet = false;

		NumberBuilder(final TextInputRestrictions argRestrictions, final boolean argValueRequired) {
			_restrictions = argRestrictions;
			_valueRequired = argValueRequired;
		}

		@Override
		public String addDigit(final int argDigit) {
			styleEntryPanelValid();
			clearValueOnFirstEdit();
			// The character limit applies to the whole display string, including the sign and
			// separator.
			if (numberTooLongIfAnotherCharacterAdded()) {
				return buildNumberStrForDisplay();
			}
			// The maximum-digits limit applies only to the integral part; for example, with a
			// limit of 3 and "123" entered, a fourth digit before the point is dropped, while
			// digits after the point are limited by the fractional limit.
			if (!hasDecimalPoint) {
				// Add the digit only if there is no limit on the digits
				// or the new integral length stays within it.
				if (_restrictions.getMaximumDigits() == null
						|| _restrictions.getMaximumDigits().compareTo(Integer.valueOf(integralDigits.length() + 1)) >= 0) {
					integralDigits += argDigit;
				}
			} else if (_restrictions.getMaximumFractionalDigits() == null
					|| _restrictions.getMaximumFractionalDigits().compareTo(Integer.valueOf(decimalDigits.length() + 1)) >= 0) {
				decimalDigits += argDigit;
			}
			return buildNumberStrForDisplay();
		}

		@Override
		public String buildNumberStrForDisplay() {
			return buildNumberStr(XmobI18N.getCountryprop("decimalSeparator"), false);
		}

		@Override
		public String clear() {
			styleEntryPanelValid();
			initValue(null);
			wasEditedYet = true; // the next edit must not clear the value again
			return buildNumberStrForDisplay();
		}

		@Override
		public String doBackspace() {
			styleEntryPanelValid();
			wasEditedYet = true;
			// Backspace does not call clearValueOnFirstEdit, so it trims the initial value instead
			// of wiping it. It removes a fractional digit first and drops the point once the
			// fraction is empty ("1.5" becomes "1"), then removes integral digits, then the sign.
			if (!hasDecimalPoint) {
				if (!integralDigits.isEmpty()) {
					integralDigits = integralDigits.substring(0, integralDigits.length() - 1);
				} else if (isNegative) {
					isNegative = false;
				}
			} else if (!decimalDigits.isEmpty()) {
				decimalDigits = decimalDigits.substring(0, decimalDigits.length() - 1);
				if (decimalDigits.isEmpty()) {
					hasDecimalPoint = false;
				}
			} else {
				hasDecimalPoint = false;
			}
			return buildNumberStrForDisplay();
		}

		@Override
		public void initValue(final BigDecimal argValue) {
			isNegative = false;
			hasDecimalPoint = false;
			integralDigits = "";
			decimalDigits = "";
			wasEditedYet = false;
			if (argValue != null) {
				isNegative = argValue.compareTo(BigDecimal.ZERO) < 0;
				// A positive scale means fractional digits: 12.50 has scale 2 and splits into "12"
				// and "50". A scale of 0 or below, such as 1E+2, gives "100" with no point.
				hasDecimalPoint = argValue.scale() > 0;
				final BigDecimal abs = argValue.abs();
				if (hasDecimalPoint) {
					final String[] parts = abs.toPlainString().split("\\."); // split takes a regex, so the dot is escaped
					integralDigits = parts[0];
					decimalDigits = parts[1];
				} else {
					integralDigits = abs.toPlainString();
				}
			}
		}

		@Override
		public BigDecimal toValue() throws Exception {
			// This method enforces restrictions upon the return of the entered number.

			final String strVal = buildSerializableNumberStr();
			// When a value is required, an empty string reaches the BigDecimal constructor, which
			// throws NumberFormatException.
			if (strVal.isEmpty() && !_valueRequired) {
				// An empty entry is allowed when no value is required.
				return null;
			}
			// Partial entries still parse: "5." gives 5 and ".5" gives 0.5.
			final BigDecimal bdValue = new BigDecimal(strVal);

			if (_restrictions.getMaximumAllowedValue() != null && bdValue.compareTo(_restrictions.getMaximumAllowedValue()) > 0) {
				styleEntryPanelInvalid();
				throw new Exception("max value exceeded");
			}
			if (_restrictions.getMinimumAllowedValue() != null && bdValue.compareTo(_restrictions.getMinimumAllowedValue()) < 0) {
				styleEntryPanelInvalid();
				throw new Exception("insufficient min value");
			}

			// Checked after the range, so a forbidden negative that is also below the minimum
			// reports the minimum error.
			if (!_allowNegative && isNegative) {
				styleEntryPanelInvalid();
				throw new Exception("negative value not allowed");
			}

			return bdValue;
		}

		String addDecimalPoint() {
			styleEntryPanelValid();
			clearValueOnFirstEdit();
			// A second point is ignored, as is a point that would break the character limit.
			if (!hasDecimalPoint && !numberTooLongIfAnotherCharacterAdded()) {
				hasDecimalPoint = true;
			}
			return buildNumberStrForDisplay();
		}

		String buildSerializableNumberStr() {
			return buildNumberStr(".", true);
		}

		String toggleNegative() {
			styleEntryPanelValid();
			clearValueOnFirstEdit();
			// Removing the sign is always allowed because it shortens the string; adding it needs
			// room for one more character.
			if (isNegative || !numberTooLongIfAnotherCharacterAdded()) {
				isNegative = !isNegative;
			}
			return buildNumberStrForDisplay();
		}

		/**
		 * @param argForSubmission    : whether the string is for user consumption or for submission to the server
		 */
		private String buildNumberStr(final String argDecimalSeparator, final boolean argForSubmission) {
			final StringBuilder sb = new StringBuilder();
			// Only the submitted form is emptied: a lone "-" or "." still shows on screen but is
			// serialized as "".
			if (argForSubmission && integralDigits.isEmpty() && decimalDigits.isEmpty()) {
				return sb.toString();
			}
			if (isNegative) {
				sb.append('-');
			}
			sb.append(integralDigits);
			if (hasDecimalPoint) {
				sb.append(argDecimalSeparator);
			}
			if (!decimalDigits.isEmpty()) {
				sb.append(decimalDigits);
			}
			return sb.toString();
		}

		private void clearValueOnFirstEdit() {
			if (!wasEditedYet) {
				initValue(null);
			}
			wasEditedYet = true;
		}

		private boolean numberTooLongIfAnotherCharacterAdded() {
			if (_restrictions.getMaxCharacters() == null) {
				return false;
			}
			final String currentStrVal = buildNumberStrForDisplay();
			// For example, with a limit of 5 and "12.34" shown, 6 exceeds 5, so the next character
			// is refused.
			return (_restrictions.getMaxCharacters().compareTo(Integer.valueOf(currentStrVal.length() + 1)) < 0);
		}

	}

}
