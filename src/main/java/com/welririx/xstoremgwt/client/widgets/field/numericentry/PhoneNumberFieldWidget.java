/*
 * Shows a phone number in a text box and opens a non-embedded PhoneNumberEntryWidget to edit it.
 * The stored, displayed and entered forms are the same string, so all three conversions return
 * their input.
 */
package com.welririx.xstoremgwt.client.widgets.field.numericentry;

import com.micros_retail.xm.cheetah.data.field.TextField;
import com.welririx.xstoremgwt.client.widgets.field.IImmediateFieldUpdater;
import com.welririx.xstoremgwt.client.widgets.field.TextBoxWithFakeKeyboardWidget;

/**
 * A text box for phone numbers that opens a phone number keypad for entry.
 */
public class PhoneNumberFieldWidget extends TextBoxWithFakeKeyboardWidget<String> {

	public PhoneNumberFieldWidget(final TextField argTextField, final boolean argIsReadOnly,
								  final IImmediateFieldUpdater argImmediateFieldUpdater, final boolean argUseEmbeddedLabel,
								  final Runnable argOnValueEntered) {
		super(argTextField, argIsReadOnly, argImmediateFieldUpdater, argUseEmbeddedLabel, argOnValueEntered);
	}

	@Override
	protected IFakeKeyboardWidget<String> createFakeKeyboardWidget(final TextField argTextField, final boolean argIsReadOnly,
																   final OnFakeKeyboardValueEntered<String> argOnValueEntered) {
		// A value is required only when the field requires one and is editable, though the phone
		// builder never receives this flag.
		final IFakeKeyboardWidget<String> fkb = new PhoneNumberEntryWidget(deserializeValue(argTextField.getValue()), (argTextField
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

	@Override
	protected String deserializeValue(final String argSerializedValue) {
		// Passed through unchanged, so null stays null and no formatting is applied.
		return argSerializedValue;
	}

	@Override
	protected String formatValueForDisplay(final String argValue) {
		return argValue;
	}

	@Override
	protected String serializeValue(final String argValue) {
		return argValue;
	}
}
