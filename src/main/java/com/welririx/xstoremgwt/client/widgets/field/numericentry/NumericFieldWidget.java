/*
 * Shows a BigDecimal value in a text box and opens a non-embedded DecimalEntryWidget to edit it.
 * The value is stored as a string with '.' as the separator, shown with the locale separator, and
 * parsed back with the BigDecimal constructor.
 */
package com.welririx.xstoremgwt.client.widgets.field.numericentry;

import com.micros_retail.xm.cheetah.data.field.TextField;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.widgets.field.IImmediateFieldUpdater;
import com.welririx.xstoremgwt.client.widgets.field.TextBoxWithFakeKeyboardWidget;

import java.math.BigDecimal;

/**
 * A text box for decimal values that opens a decimal keypad for entry.
 */
public class NumericFieldWidget extends TextBoxWithFakeKeyboardWidget<BigDecimal> {
	public NumericFieldWidget(final TextField argTextField, final boolean argIsReadOnly,
							  final IImmediateFieldUpdater argImmediateFieldUpdater, final boolean argUseEmbeddedLabel,
							  final Runnable argOnValueEntered) {
		super(argTextField, argIsReadOnly, argImmediateFieldUpdater, argUseEmbeddedLabel, argOnValueEntered);
	}

	@Override
	public BigDecimal deserializeValue(final String argSerializedValue) {
		// Null and "" both mean no value; any other text is parsed by BigDecimal, which throws
		// NumberFormatException on malformed input.
		return (argSerializedValue != null && !argSerializedValue.isEmpty()) ? new BigDecimal(argSerializedValue) : null;
	}

	@Override
	public String formatValueForDisplay(final BigDecimal argValue) {
		if (argValue == null) {
			return "";
		}
		// Replaces the '.' from BigDecimal.toString, so 12.5 shows as "12,5" where the locale
		// separator is a comma.
		final String formattedVal = argValue.toString().replace(".", XmobI18N.getCountryprop("decimalSeparator"));
		return formattedVal;
	}

	@Override
	public String serializeValue(final BigDecimal argValue) {
		return (argValue != null) ? argValue.toString() : null;
	}

	@Override
	protected IFakeKeyboardWidget<BigDecimal> createFakeKeyboardWidget(final TextField argTextField, final boolean argIsReadOnly,
																	   final OnFakeKeyboardValueEntered<BigDecimal> argOnValueEntered) {
		// A value is required only when the field requires one and is editable; the keypad starts
		// from the field's stored string.
		final IFakeKeyboardWidget<BigDecimal> fkb = new DecimalEntryWidget(deserializeValue(argTextField.getValue()), (argTextField
				.getIsRequired() && !argIsReadOnly),
				argTextField.getInputRestrictions(), false);
		// The embedded label is preferred as the description, and the accessibility text is used
		// when there is no label.
		if (argTextField.getEmbeddedLabel() != null) {
			fkb.setDescription(argTextField.getEmbeddedLabel());
		} else {
			fkb.setDescription(argTextField.getAccessibilityText());
		}

		fkb.setOnFakeKeyboardValueEntered(argOnValueEntered);
		return fkb;
	}
}
