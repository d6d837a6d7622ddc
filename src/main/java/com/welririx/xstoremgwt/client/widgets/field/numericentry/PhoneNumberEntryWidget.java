/*
 * Builds a phone-style keypad with 1-2-3 on top and backspace, 0 and enter on the bottom row, and
 * collects the digits as a plain string. The builder gets only the restrictions: it has no sign or
 * decimal point, and an empty entry gives null. As in the decimal keypad, the first digit replaces
 * the initial value, while backspace trims it.
 */
package com.welririx.xstoremgwt.client.widgets.field.numericentry;

import com.google.gwt.user.client.ui.Widget;
import com.micros_retail.xm.cheetah.data.field.TextInputRestrictions;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButton;

/**
 * A keypad for phone number entry.
 * <p>
 * Also handles input restrictions that may be specified by the field.
 */
public class PhoneNumberEntryWidget extends AbstractNumericEntryWidget<String> {
	public PhoneNumberEntryWidget(final String argInitialValue, final boolean argValueRequired,
								  final TextInputRestrictions argTextInputRestrictions, final boolean argEmbedded) {
		this(argInitialValue, argValueRequired, argTextInputRestrictions, argEmbedded, null);
	}

	public PhoneNumberEntryWidget(final String argInitialValue, final boolean argValueRequired,
								  final TextInputRestrictions argTextInputRestrictions, final boolean argEmbedded,
								  final Widget argWidgetToReceiveKeyboardInput) {
		super(argInitialValue, argValueRequired, argTextInputRestrictions, argEmbedded, argWidgetToReceiveKeyboardInput);
		final LiteButton backspaceBtn = createBackspaceButton(argEmbedded);
		// These fill the two -1 slots on either side of 0 in the last row of
		// getDigitsToRenderInOrder.
		numberKeypad.setWidget(3, 0, backspaceBtn);
		numberKeypad.setWidget(3, 2, enterNumberBtn);
	}

	@Override
	protected IValueBuilder<String> createValueBuilder(final TextInputRestrictions argRestrictions, final boolean argValueRequired) {
		return new PhoneNumberBuilder(argRestrictions);
	}

	@Override
	protected int[][] getDigitsToRenderInOrder() {
		return new int[][] { { 1, 2, 3 }, { 4, 5, 6 }, { 7, 8, 9 }, { -1, 0, -1 } };
	}

	private class PhoneNumberBuilder implements IValueBuilder<String> {
		private final TextInputRestrictions _restrictions;
		private boolean wasEditedYet = false;
		/**
		 * The digits entered so far, kept as text so that leading zeros stay; initValue turns null
		 * into "".
		 */
		private String _value;

		PhoneNumberBuilder(final TextInputRestrictions argRestrictions) {
			_restrictions = argRestrictions;
		}

		@Override
		public String addDigit(final int argDigit) {
			styleEntryPanelValid();
			clearValueOnFirstEdit();
			if (numberTooLongIfAnotherCharacterAdded()) {
				return buildNumberStrForDisplay();
			}
			// Add the digit only if there is no limit on the digits
			// or the new length stays within it.
			if (_restrictions.getMaximumDigits() == null
					|| _restrictions.getMaximumDigits().compareTo(Integer.valueOf(_value.length() + 1)) >= 0) {
				_value += argDigit;
			}
			return buildNumberStrForDisplay();
		}

		@Override
		public String buildNumberStrForDisplay() {
			// The display and the value are the same string, with no formatting added.
			return _value;
		}

		@Override
		public String clear() {
			styleEntryPanelValid();
			initValue(null);
			// Clearing counts as the first edit, so the next digit adds to the empty value instead
			// of resetting it again.
			wasEditedYet = true; // the next edit must not clear the value again
			return buildNumberStrForDisplay();
		}

		@Override
		public String doBackspace() {
			styleEntryPanelValid();
			wasEditedYet = true;
			// Backspace on an empty value does nothing.
			if (!_value.isEmpty()) {
				_value = _value.substring(0, _value.length() - 1);
			}
			return buildNumberStrForDisplay();
		}

		@Override
		public void initValue(final String argValue) {
			if (argValue == null) {
				_value = "";
			} else {
				_value = argValue;
			}
			// Resetting this flag means the next digit will replace the value just set.
			wasEditedYet = false;
		}

		@Override
		public String toValue() throws Exception {
			// An empty entry yields no value.
			if (_value.isEmpty()) {
				return null;
			}
			return _value;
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
			// For example, with a limit of 10 and 10 digits entered, 11 exceeds 10, so further
			// digits are refused.
			return (_restrictions.getMaxCharacters().compareTo(Integer.valueOf(currentStrVal.length() + 1)) < 0);
		}
	}
}
