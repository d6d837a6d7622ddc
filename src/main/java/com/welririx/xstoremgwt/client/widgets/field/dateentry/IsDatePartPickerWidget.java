/*
 * A picker for one part of a date: it loads from a yyyyMMdd string, reports that part as an int
 * and signals picks through a callback.
 */
package com.welririx.xstoremgwt.client.widgets.field.dateentry;

import com.google.gwt.user.client.ui.IsWidget;

public interface IsDatePartPickerWidget extends IsWidget {
    public int getSelectedDatePartValue();
    public void setOnValuePicked(Runnable argOnValuePicked);
    public void setValue(String argYYYYMMDD);
}
