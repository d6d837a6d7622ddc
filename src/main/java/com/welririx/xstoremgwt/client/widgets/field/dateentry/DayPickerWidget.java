/*
 * Draws one month as a grid of day buttons in a FlexTable, under a header row of narrow weekday
 * names rotated to the locale's first day of the week. setValue rebuilds the whole grid from a
 * yyyyMMdd string and then selects that day. Pressing a day button, or Enter on it, stores the day
 * and runs the callback from setOnValuePicked, so that callback must be set before any press. The
 * selected day is kept in _day and shown by a "selected" attribute on its button, found through
 * _dayWidgets.
 */
package com.welririx.xstoremgwt.client.widgets.field.dateentry;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButton;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButtonPressHandler;

import java.util.HashMap;
import java.util.Map;

public class DayPickerWidget extends Composite implements IsDatePartPickerWidget {
    private final FlexTable _mainFlexTable = new FlexTable();
    /**
     * Maps each day number, from 1 up to the days shown, to its button; it is cleared and refilled
     * on every setValue.
     */
    private Map<Integer, Widget> _dayWidgets = new HashMap<Integer, Widget>();
    /**
     * Zero means nothing is selected yet; no button is stored under 0, so the first setDayValue
     * has nothing to deselect.
     */
    private int _day = 0;
    private Runnable _onValuePicked = null;

    /**
     * The month is 1-based here, so the JavaScript Date reads it as the next month, and day 0
     * rolls back to the last day of the given month: (2, 2024) gives Feb 29, so 29.
     */
    private static native int getDaysInMonth(int argMonth, int argYear)
    /*-{
    var d = new $wnd.Date(argYear, argMonth, 0);
    return(d.getDate());
    }-*/;

    public DayPickerWidget() {
        this._mainFlexTable.setWidth("100%");
        this._mainFlexTable.getElement().getStyle().setTableLayout(Style.TableLayout.FIXED);
        this._mainFlexTable.getElement().getStyle().setProperty("borderCollapse", "collapse");
        Roles.getPresentationRole().set(this._mainFlexTable.getElement());

        XstoreM_GWT.applyViewFormFactor(this._mainFlexTable.getElement());

        this.initWidget(this._mainFlexTable);
    }

    public int getSelectedDatePartValue() { // must be implemented for IsDatePartPickerWidget
        return this._day;
    }

    public void setOnValuePicked(Runnable argOnValuePicked) {
        this._onValuePicked = argOnValuePicked;
    }

    public void setValue(String argYYYYMMDD) {

        final StandardTheme theme = XstoreM_GWT.getClientTheme();

        this._mainFlexTable.removeAllRows();
        this._dayWidgets.clear();

        final String[] namesOfDaysOfWeek = XmobI18N.getDateTimeFormatInfo().weekdaysNarrow();
        final String[] fullDaysOfWeek = XmobI18N.getDateTimeFormatInfo().weekdaysFull();

        int firstDayOfWeekIdx = XmobI18N.getDateTimeFormatInfo().firstDayOfTheWeek();

        // Header column i shows weekday (i + firstDayOfWeekIdx) % 7; with Monday (1) first, column
        // 0 is Monday and column 6 is Sunday.
        for (int i = 0; i < 7; i++) {
            Label lbl = new Label(namesOfDaysOfWeek[(i + firstDayOfWeekIdx) % 7]);
            lbl.getElement().addClassName(theme.css().dayPickerCalendarDay());
            lbl.getElement().addClassName(theme.css().dayPickerDayOfWeek());
            lbl.getElement().setAttribute("role", "text");
            lbl.getElement().setAttribute("aria-label", fullDaysOfWeek[(i + firstDayOfWeekIdx) % 7]);
            this._mainFlexTable.setWidget(0, i, lbl);
        }

        final LiteButtonPressHandler btnPressHandler = new LiteButtonPressHandler() {

            public void onLiteButtonPress(GwtEvent<?> argEvent) {
                Widget source = (Widget) argEvent.getSource();
                int day = Integer.parseInt(source.getElement().getAttribute("_dayId"));
                DayPickerWidget.this.setDayValue(day);
                DayPickerWidget.this._onValuePicked.run();
            }
        };


        // The argument must start with at least eight digits in yyyyMMdd order.
        int y = Integer.parseInt(argYYYYMMDD.substring(0, 4));
        int m = Integer.parseInt(argYYYYMMDD.substring(4, 6));
        int dayOfWeekOfFirstDayOfMonth = getDayOfWeekIdx(y, m, 1);

        // This is the column of the 1st: Jan 2024 starts on Monday (1), so with Monday first (1 +
        // 6) % 7 = 0.
        int adjustFirstDayOfWeek = (dayOfWeekOfFirstDayOfMonth + (7 - firstDayOfWeekIdx)) % 7;
        int totalDaysInCurrentMonthAndYear = getDaysInMonth(m, y);

        boolean isDMYOrder = "dmy".equals(XmobI18N.getCountryprop("yearMonthDayWidgetOrder"));
        boolean isHandheld = XstoreM_GWT.getViewFactory().isHandheld();

        // On handheld devices with day-month-year order, 31 buttons are drawn whatever the month's
        // length; the first selection is still clamped to the real length.
        int totalDaysToPresent = ((isHandheld) && isDMYOrder) ? 31 : totalDaysInCurrentMonthAndYear;

        for (int d = 1; d <= totalDaysToPresent; d++) {
            LiteButton btn = new LiteButton(String.valueOf(d));

            btn.getElement().setAttribute("_dayId", String.valueOf(d));
            btn.getElement().addClassName(theme.css().dayPickerCalendarDay());
            btn.addLiteButtonPressEventHandler(btnPressHandler);
            AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btn, true);

            // Add keydown (enter key) event handler to support keyboard navigation.
            btn.addDomHandler(new KeyDownHandler() {
                public void onKeyDown(KeyDownEvent argEvent) {
                    if (argEvent.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
                        btnPressHandler.onLiteButtonPress(argEvent);
                    }
                }
            }, KeyDownEvent.getType());

            // This is one past the weekday, so 0 means Saturday and 1 means Sunday: Jan 6 2024
            // gives (6 + 1) % 7 = 0.
            int dowIdx = (d + dayOfWeekOfFirstDayOfMonth) % 7;

            boolean isWeekend = (dowIdx <= 1);

            if (isWeekend) {
                btn.getElement().addClassName(theme.css().dayPickerWeekend());
            }

            setSelected(btn.getElement(), false);

            this._dayWidgets.put(d, btn);

            // Jan 2024 with Monday first: day 8 gives position 7, so row 2 and column 0.
            int adjustedDayPosition = ((d - 1) + adjustFirstDayOfWeek);
            int row = 1 + (adjustedDayPosition / 7); // need to add 1 to account for labels
            int col = adjustedDayPosition % 7;

            this._mainFlexTable.setWidget(row, col, btn);

            btn.getElement().setAttribute("role", "text");
            // The label is the full weekday name followed by the day number, with no space
            // between.
            btn.getElement().setAttribute("aria-label", fullDaysOfWeek[(col + firstDayOfWeekIdx) % 7] + d);
        }

        int day = Integer.parseInt(argYYYYMMDD.substring(6, 8));
        // An impossible day is clamped to the month's end: 20240231 selects 29.
        setDayValue(Math.min(day, totalDaysInCurrentMonthAndYear));
    }

    /**
     * Returns 0 for Sunday through 6 for Saturday. January and February count as months 11 and 12
     * of the previous year, so a leap day falls at the end of that year. Example: 2024-01-01 gives
     * y = 2023, m = 11, 31 * 11 / 12 = 28, a sum of 2542, and 2542 % 7 = 1, a Monday.
     */
    private int getDayOfWeekIdx(int argYear, int argMonth, int argDay) {
        int a = argMonth < 3 ? 1 : 0;
        int y = argYear - a;
        int m = argMonth + 12 * a - 2;
        int dayOfWkIdx = (argDay + y + y / 4 - y / 100 + y / 400 + 31 * m / 12) % 7;
        return dayOfWkIdx;
    }

    /**
     * Clears the old selection before marking the new one; argDay must have a button in
     * _dayWidgets.
     */
    private void setDayValue(int argDay) {
        Element possiblySelectedDayElem =
            this._dayWidgets.get(this._day) != null ? this._dayWidgets.get(this._day).getElement() : null;

        if (possiblySelectedDayElem != null) {
            setSelected(possiblySelectedDayElem, false);
        }

        this._day = argDay;

        setSelected(this._dayWidgets.get(this._day).getElement(), true);
    }

    private void setSelected(Element argElem, boolean argIsSelected) {

        // Selection is held only as the string "true" or "false" on the element.
        argElem.setAttribute("selected", String.valueOf(argIsSelected));
    }
}
