/*
 * Month selector for the date entry dialog. A button in the middle shows the full localized month
 * name, and two arrow buttons step the month down or up by one. setValue reads the month from a
 * YYYYMMDD string. Each arrow press, or Enter on a focused arrow, moves the month within 1–12,
 * updates the name shown and runs the callback given to setOnValuePicked, so the parent can
 * recompute the full date. Steps past January or December are ignored instead of wrapping into
 * another year. getSelectedDatePartValue returns the current month as a 1-based number.
 */
package com.welririx.xstoremgwt.client.widgets.field.dateentry;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButton;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButtonPressHandler;

/**
 * Default month picker - press before/next month buttons to change month
 * 
 * 
 */
public class CompactMonthPickerWidget extends Composite implements
        IsDatePartPickerWidget
{
    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);
    /**
     * January = 1
     */
    private int _monthId = 0;
    /**
     * Must be set before any arrow is used, because a valid step runs it without checking for
     * null.
     */
    private Runnable _onValuePicked = null;
    private String[] _monthNames;

    @UiField
    LiteButton monthLabel;

    @UiField
    LiteButton previousMonth;

    @UiField
    LiteButton nextMonth;

    @UiField(provided = true)
    StandardTheme theme = XstoreM_GWT.getClientTheme();

    public CompactMonthPickerWidget()
    {
        initWidget(uiBinder.createAndBindUi(this));

        // Full month names with January first; setMonthValue indexes this array with the month
        // number minus one.
        _monthNames = XmobI18N.getDateTimeFormatInfo().monthsFull();

        initializeMonthSelectorButton(previousMonth, false);
        initializeMonthSelectorButton(nextMonth, true);
    }

    @Override
    public int getSelectedDatePartValue()
    {
        // Month starts with 1 anyway
        return _monthId;
    }

    @Override
    public void setOnValuePicked(Runnable argOnValuePicked)
    {
        _onValuePicked = argOnValuePicked;
    }

    @Override
    public void setValue(String argYYYYMMDD)
    {
        // Characters at indexes 4 and 5 of the YYYYMMDD string hold the month. For example,
        // "yyyy03dd" yields "03", which parses to 3 and shows the third month name.
        int monthId = Integer.parseInt(argYYYYMMDD.substring(4, 6));

        setMonthValue(monthId);
    }

    /**
     * Set attributes allowance for keyboard focus. Make the button into an
     * accessible button
     */
    private void initializeMonthSelectorButton(final LiteButton argButton,
            final boolean argIncrement)
    {
        String txt = "";
        if (argIncrement)
        {
            txt = ">";
        }
        else
        {
            txt = "<";
        }

        argButton.setText(txt);
        Roles.getButtonRole().set(argButton.getElement());

        // Add assistive tech text to increment/decrement buttons
        final String accessibleText = XmobI18N.get(argIncrement
                ? "incrementXMonth" : "decrementXMonth", String.valueOf(1));
        Roles.getButtonRole().setAriaLabelProperty(argButton.getElement(),
                accessibleText);

        final LiteButtonPressHandler handler = new LiteButtonPressHandler()
        {
            @Override
            public void onLiteButtonPress(GwtEvent<?> argEvent)
            {
                // Example: at month 12, incrementing gives 13, which fails the range check below,
                // so the month stays and no callback runs. At month 1, decrementing gives 0 and is
                // ignored the same way.
                int newMonthId = (argIncrement) ? _monthId + 1 : _monthId - 1;

                if ((!argIncrement && newMonthId >= 1)
                        || (argIncrement && newMonthId <= 12))
                {// valid month
                    setMonthValue(newMonthId);

                    _onValuePicked.run();
                }
            }
        };
        argButton.addLiteButtonPressEventHandler(handler);

        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(argButton, true);

        argButton.addDomHandler(new KeyDownHandler()
        {
            @Override
            public void onKeyDown(KeyDownEvent argEvent)
            {
                if (KeyCodes.KEY_ENTER == argEvent.getNativeKeyCode())
                {
                    // Enter reuses the press handler, so keyboard users get the same bounded step
                    // and callback as a tap.
                    handler.onLiteButtonPress(argEvent);
                }
            }
        }, KeyDownEvent.getType());
    }

    private void setMonthValue(int argMonthId)
    {
        // argMonthId must be between 1 and 12; any other value indexes outside the month-name
        // array.
        monthLabel.setText(_monthNames[argMonthId - 1]);
        _monthId = argMonthId;
    }

    /******************************************************************************************************************/
    @UiTemplate("CompactMonthPickerWidget.ui.xml")
    public interface WidgetUiBinder extends
            UiBinder<Widget, CompactMonthPickerWidget>
    {
    }
}
