/*
 * Date picker shown inside the popup: the year, month and day pickers combine into a YYYYMMDD
 * string. That string is previewed in a local format and, on OK, handed back as a Date to the
 * callback set through setOnFakeKeyboardValueEntered. _dateValue holds the last committed date and
 * only OK changes it. reset() pushes that date, or today's date when it is null, into the three
 * pickers and the preview before each showing. Year and month changes pass the combined date back
 * to the day picker, while day changes only refresh the preview. A separate empty-date flag lets
 * the user clear the date without moving the pickers, and picking any part turns the flag off
 * again.
 */
package com.welririx.xstoremgwt.client.widgets.field.dateentry;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.ButtonAppearance;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.IXMViewFactory;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.field.TextBoxWithFakeKeyboardWidget;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButton;
import com.welririx.xstoremgwt.client.widgets.gwtext.LiteButtonPressHandler;

import java.util.Date;

/**
 * Date entry widget custom control: year, month and day pickers with a
 * formatted preview of the selected "YYYYMMDD" date.
 */
public class DateEntryWidget extends Composite implements TextBoxWithFakeKeyboardWidget.IFakeKeyboardWidget<Date>
{// ***************************** Constants ************************************
    private final ButtonAppearance BUTTON_APPEARANCE = GWT.create(ButtonAppearance.class);
    /** should *NOT* be locale-sensitive */
    private final DateTimeFormat yyyyMMdd_FORMAT = DateTimeFormat.getFormat("yyyyMMdd");
    /**
     * Preview format used when the year is shown; the calendarDate pattern below replaces it in
     * the preview when the year is hidden.
     */
    private final DateTimeFormat LOCAL_DATE_FMT = DateTimeFormat
            .getFormat(XmobI18N.getCountryprop("dateMedium"));
    private final DateTimeFormat LOCAL_DATE_CALENDAR_DATE = DateTimeFormat
            .getFormat(XmobI18N.getCountryprop("calendarDate"));

    // ***************************** UI Elements ************************************

    @UiField
    LiteButton enterDateBtn;
    @UiField
    LiteButton clearDateBtn;

    @UiField
    Label formattedDate;

    @UiField
    YearPickerWidget yearPicker;
    @UiField
    CompactMonthPickerWidget monthPicker;
    @UiField
    DayPickerWidget dayPicker;

    @UiField
    FlowPanel contextPanel;

    @UiField
    FlowPanel mainPanel;

    @UiField
    Label description;

    /**
     * YYYYMMDD
     */
    private String _dateValue;
    /**
     * This is the "empty/clear" value that the User has dialed in.
     */
    private boolean _userWantsEmptyDate = false;

    private boolean _hideYear = false;

    /**
     * Receives the committed Date, or null when the user chose an empty date. If no callback is
     * set, OK only updates _dateValue.
     */
    private TextBoxWithFakeKeyboardWidget.OnFakeKeyboardValueEntered<Date> _onValueEntered = null;

    private HasText _optionalInputDisplay;

    @UiField(provided = true)
    StandardTheme theme;

    public DateEntryWidget(final Date argInitialDate, boolean argValueRequired,
            boolean argEmbedded)
    {
        this(argInitialDate, argValueRequired, argEmbedded, false);
    }

    public DateEntryWidget(final Date argInitialDate, boolean argValueRequired,
            boolean argEmbedded, boolean argHideYear)
    {
        theme = XstoreM_GWT.getClientTheme();

        _hideYear = argHideYear;

        // Stored as YYYYMMDD text and null when there is no initial date, so reset can tell an
        // empty field from a set one.
        _dateValue = (argInitialDate != null)
                ? yyyyMMdd_FORMAT.format(argInitialDate) : null;

        // The view factory supplies the UiBinder for the argEmbedded layout. The @UiField members
        // stay null until this call binds them, so all the setup below must come after it.
        initWidget(XstoreM_GWT.getViewFactory()
                .createDateEntryWidgetUIBinder(argEmbedded)
                .createAndBindUi(this));

        // The year picker is hidden only when a starting date exists. With no initial date the
        // year stays visible even if argHideYear is set, though the preview still uses the
        // calendarDate format.
        if (argInitialDate != null && _hideYear)
            yearPicker.setVisible(false);

        yearPicker.setOnValuePicked(new Runnable()
        {
            @Override
            public void run()
            {
                _userWantsEmptyDate = false;
                // Passes the new year and month combination to the day picker before the preview
                // is refreshed.
                dayPicker.setValue(getSelectedDateValueYYYYMMDD());
                updateFormattedDate(getSelectedDateValueYYYYMMDD());
            }
        });
        monthPicker.setOnValuePicked(new Runnable()
        {
            @Override
            public void run()
            {
                _userWantsEmptyDate = false;
                dayPicker.setValue(getSelectedDateValueYYYYMMDD());
                updateFormattedDate(getSelectedDateValueYYYYMMDD());
            }
        });
        dayPicker.setOnValuePicked(new Runnable()
        {
            @Override
            public void run()
            {
                _userWantsEmptyDate = false;
                // A day change leaves the other pickers alone, so only the preview needs
                // refreshing.
                updateFormattedDate(getSelectedDateValueYYYYMMDD());
            }
        });

        XstoreM_GWT.applyViewFormFactor(mainPanel.getElement());

        enterDateBtn.setText(XmobI18N.get("ok"));
        enterDateBtn.addStyleName(BUTTON_APPEARANCE.css().button());
        if (XstoreM_GWT.getViewFactory().getViewFormFactor() == IXMViewFactory.ViewFormFactor.TABLET)
            enterDateBtn.addStyleName(BUTTON_APPEARANCE.css().small());
        enterDateBtn.addLiteButtonPressEventHandler(new LiteButtonPressHandler()
        {
            @Override
            public void onLiteButtonPress(GwtEvent<?> argEvent)
            {
                // Commit step: the empty flag takes precedence over the pickers, so pressing clear
                // and then OK yields null. Otherwise the combined picker string becomes _dateValue
                // and is parsed back into a Date for the callback.
                _dateValue = (_userWantsEmptyDate) ? null
                        : getSelectedDateValueYYYYMMDD();

                if (_onValueEntered != null)
                    _onValueEntered
                            .valueEntered(_dateValue != null
                                    ? yyyyMMdd_FORMAT.parse(_dateValue)
                                    : null);
            }
        });
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(enterDateBtn, true);
        // Enter on the focused OK button runs the same commit as a press.
        enterDateBtn.addDomHandler(new KeyDownHandler()
        {
            @Override
            public void onKeyDown(KeyDownEvent argEvent)
            {
                if (argEvent.getNativeKeyCode() == KeyCodes.KEY_ENTER)
                {
                    _dateValue = (_userWantsEmptyDate) ? null
                            : getSelectedDateValueYYYYMMDD();

                    if (_onValueEntered != null)
                        _onValueEntered.valueEntered(_dateValue != null
                                ? yyyyMMdd_FORMAT.parse(_dateValue) : null);
                }
            }
        }, KeyDownEvent.getType());

        // A required date must not be emptied, so the clear button is hidden and no handler is
        // attached to it.
        if (argValueRequired)
            clearDateBtn.getElement().getStyle().setDisplay(Style.Display.NONE);
        else
        {
            clearDateBtn.setText("\u274C"); // cross mark Unicode char.
            clearDateBtn.addLiteButtonPressEventHandler(
                    new LiteButtonPressHandler()
                    {
                        @Override
                        public void onLiteButtonPress(GwtEvent<?> argEvent)
                        {
                            // Only marks the date as empty and blanks the preview. The pickers
                            // keep their positions, and nothing is committed until OK.
                            _userWantsEmptyDate = true;
                            updateFormattedDate(null);
                        }
                    });
            Roles.getButtonRole().set(clearDateBtn.getElement());
            Roles.getButtonRole().setAriaLabelProperty(
                    clearDateBtn.getElement(), XmobI18N.get("clear"));
        }

        // tabindex 0 makes the preview label focusable, which setFocus relies on.
        formattedDate.getElement().setAttribute("tabindex", "0");
    }

    @Override
    public void onFakeKbdHide()
    {
    }

    @Override
    public void reset()
    {
        // With no committed date the dialog opens in empty mode. The pickers show today's date as
        // a starting point, but the preview stays blank and OK returns null until some part is
        // picked.
        _userWantsEmptyDate = (_dateValue == null);
        String yyyyMMdd = (_dateValue != null) ? _dateValue
                : yyyyMMdd_FORMAT.format(new Date());
        updateFormattedDate(yyyyMMdd);
        yearPicker.setValue(yyyyMMdd);
        monthPicker.setValue(yyyyMMdd);
        dayPicker.setValue(yyyyMMdd);
    }

    @Override
    public void setDescription(String argDescription)
    {
        description.setText(argDescription);
    }

    @Override
    public void setFocus()
    {
        formattedDate.getElement().focus();
    }

    @Override
    public void setOnFakeKeyboardValueEntered(
            final TextBoxWithFakeKeyboardWidget.OnFakeKeyboardValueEntered<Date> argOnEntered)
    {
        _onValueEntered = argOnEntered;
    }

    @Override
    public void setOptionalInputDisplay(HasText argTextDisplay)
    {
        _optionalInputDisplay = argTextDisplay;
    }

    // ************************** METHODS **************************

    @Override
    public void updateContext(ScreenContext argContext)
    {
        // Applies the screen context's popup styling to the content panel and its button styling
        // to the OK button.
        XstoreM_GWT.applyContextInfo(contextPanel.getElement().getStyle(),
                argContext.getPopupPanelInfo());

        XstoreM_GWT.applyContextInfo(enterDateBtn.getElement().getStyle(),
                argContext.getButtonInfo());
    }

    /**
     * "YYYYMMDD" formatted selected date
     */
    private String getSelectedDateValueYYYYMMDD()
    {
        // The year is appended as it is, while month and day are zero-padded to two digits. For
        // example, month 3 and day 12 append "0312" after the year.
        String selectedDateStr = String
                .valueOf(yearPicker.getSelectedDatePartValue());

        if (monthPicker.getSelectedDatePartValue() < 10)
        {
            selectedDateStr += "0";
        }
        selectedDateStr += String.valueOf(monthPicker.getSelectedDatePartValue());

        if (dayPicker.getSelectedDatePartValue() < 10)
        {
            selectedDateStr += "0";
        }
        selectedDateStr += String.valueOf(dayPicker.getSelectedDatePartValue());

        return selectedDateStr;
    }

    /**
     * Shows the given "YYYYMMDD" date in local format, or clears the display
     * when it is null or the user wants an empty date.
     */
    private void updateFormattedDate(String argDateYYYYMMDD)
    {
        // The empty flag overrides a non-null argument, which keeps the preview blank after reset
        // in empty mode. Each picker callback clears the flag before calling this method.
        if (argDateYYYYMMDD != null && !_userWantsEmptyDate)
        {
            Date d = yyyyMMdd_FORMAT.parse(argDateYYYYMMDD);
            if (!_hideYear)
            {
                formattedDate.setText(LOCAL_DATE_FMT.format(d));
            }
            else
            {
                formattedDate.setText(LOCAL_DATE_CALENDAR_DATE.format(d));
            }

            // The external display always gets the medium format, even when the preview hides the
            // year.
            if (_optionalInputDisplay != null)
                _optionalInputDisplay.setText(LOCAL_DATE_FMT.format(d));
        }
        else
        {
            formattedDate.setText(null);

            if (_optionalInputDisplay != null)
                _optionalInputDisplay.setText(null);
        }
    }

    /******************************************************************************************************************/
    @UiTemplate("DateEntryWidget.ui.xml")
    public interface DateEntryUiBinder extends UiBinder<Widget, DateEntryWidget>
    {
    }

    @UiTemplate("DateEntryWidgetEmbedded.ui.xml")
    public interface DateEntryEmbeddedUiBinder extends
            UiBinder<Widget, DateEntryWidget>
    {
    }
}
