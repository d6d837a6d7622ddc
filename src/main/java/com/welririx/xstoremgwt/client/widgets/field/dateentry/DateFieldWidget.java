/*
 * Edits a date held in a text field as a serialized string: DateEntryUtils converts between that
 * string and a Date, and the date is shown in a locale pattern from the country properties. When
 * the field's input restrictions hide the year, the display uses a shorter calendar-date pattern
 * and the keyboard is told to hide the year. The on-screen keyboard is a DateEntryWidget seeded
 * from the field's current value.
 */
package com.welririx.xstoremgwt.client.widgets.field.dateentry;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.micros_retail.xm.cheetah.data.field.TextField;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.widgets.field.IImmediateFieldUpdater;
import com.welririx.xstoremgwt.client.widgets.field.TextBoxWithFakeKeyboardWidget;

import java.util.Date;

public class DateFieldWidget extends TextBoxWithFakeKeyboardWidget<Date> {

    /**
     * Both patterns are read from the country properties each time an instance is built, not once
     * for the class.
     */
    private final DateTimeFormat LOCAL_DATE_FMT = DateTimeFormat.getFormat(XmobI18N.getCountryprop("dateMedium"));
    private final DateTimeFormat LOCAL_DATE_CALENDAR_DATE = DateTimeFormat.getFormat(XmobI18N.getCountryprop("calendarDate"));

    public DateFieldWidget(TextField argTextField, boolean argIsReadOnly, IImmediateFieldUpdater argImmediateFieldUpdater,
            boolean argUseEmbeddedLabel, Runnable argOnValueEntered) {
        super(argTextField, argIsReadOnly, argImmediateFieldUpdater, argUseEmbeddedLabel, argOnValueEntered);
    }

    @Override
    public Date deserializeValue(String argSerializedValue) {
        return DateEntryUtils.deserializeValue(argSerializedValue);
    }

    @Override
    public String formatValueForDisplay(Date argValue) {
        // The hide-year restriction chooses the calendarDate pattern over dateMedium.
        if (getInputRestrictions().getHideYearOfDate()) {
            return LOCAL_DATE_CALENDAR_DATE.format(argValue);
        }
        else {
            return LOCAL_DATE_FMT.format(argValue);
        }
    }

    @Override
    public String serializeValue(Date argValue) {
        return DateEntryUtils.serializeValue(argValue);
    }

    @Override
    protected IFakeKeyboardWidget<Date> createFakeKeyboardWidget(TextField argTextField, boolean argIsReadOnly,
            OnFakeKeyboardValueEntered<Date> argOnValueEntered) {
        boolean hideYear = getInputRestrictions().getHideYearOfDate();
        // A read-only field never marks the keyboard's value as required, even when the field
        // itself is required.
        IFakeKeyboardWidget<Date> fkb = new DateEntryWidget(deserializeValue(argTextField.getValue()),
                argTextField.getIsRequired() && !argIsReadOnly, false, hideYear);
        // The embedded label is preferred as the keyboard's description, with the accessibility
        // text as the fallback.
        if (argTextField.getEmbeddedLabel() != null) {
            fkb.setDescription(argTextField.getEmbeddedLabel());
        }
        else {
            fkb.setDescription(argTextField.getAccessibilityText());
        }
        fkb.setOnFakeKeyboardValueEntered(argOnValueEntered);
        return fkb;
    }
}
