/*
 * Converts between Date values and the fixed "yyyy-MM-dd" strings that fields carry. A null or
 * empty string becomes a null Date, and a null Date becomes a null string.
 */
package com.welririx.xstoremgwt.client.widgets.field.dateentry;

import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.Date;

/**
 * Common functions used by date entry controls
 * 
 */
public class DateEntryUtils
{
    /**
     * The pattern is fixed rather than taken from the locale, so serialized values always have the
     * same layout.
     */
    private static final DateTimeFormat CHEETAH_DATE_FORMAT = DateTimeFormat
            .getFormat("yyyy-MM-dd");

    public static Date deserializeValue(String argSerializedValue)
    {
        return (argSerializedValue != null && !argSerializedValue.isEmpty())
                ? CHEETAH_DATE_FORMAT.parse(argSerializedValue) : null;
    }

    public static String serializeValue(Date argValue)
    {
        return (argValue != null) ? CHEETAH_DATE_FORMAT.format(argValue) : null;
    }
}
