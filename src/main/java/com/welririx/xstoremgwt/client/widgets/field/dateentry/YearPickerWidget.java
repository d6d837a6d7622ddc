/*
 * Picks a year with a UiBinder-built widget: a label button shows the year, and four buttons step
 * it by one or by ten. setValue takes the year from the first four characters of a yyyyMMdd
 * string. Every step updates the label and runs the callback from setOnValuePicked, while pressing
 * the label runs the callback without changing the year. setYearValue clamps the year to
 * 1000..3000 and keeps the label in step with it.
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

public class YearPickerWidget extends Composite implements IsDatePartPickerWidget {

    @UiTemplate("YearPickerWidget.ui.xml")
    public interface WidgetUiBinder extends UiBinder<Widget, YearPickerWidget> {
    }


    /**
     * Filled in by createAndBindUi; each name must match a ui:field in YearPickerWidget.ui.xml.
     */
    @UiField
    LiteButton incrMediumBtn, incrOneBtn, decrMediumBtn, decrOneBtn, yearLabel;
    /**
     * Provided means the template uses this instance instead of creating its own, so it must be
     * set before binding.
     */
    @UiField(provided = true)
    StandardTheme theme;

    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);
    private static final int MEDIUM_MUTATION_AMT = 10;

    private Runnable _onValuePicked = null;
    /**
     * Stays 0 until setValue or a step button sets it.
     */
    private int _year;

    public YearPickerWidget() {

        this.theme = XstoreM_GWT.getClientTheme();
        this.initWidget(uiBinder.createAndBindUi(this));

        // The medium step of ten becomes the "+10" and "-10" buttons; a step of one becomes plain
        // "+" and "-".
        this.initializeYearMutatorButton(this.incrMediumBtn, MEDIUM_MUTATION_AMT, true);
        this.initializeYearMutatorButton(this.incrOneBtn, 1, true);
        this.initializeYearMutatorButton(this.decrMediumBtn, MEDIUM_MUTATION_AMT, false);
        this.initializeYearMutatorButton(this.decrOneBtn, 1, false);

        this.yearLabel.addLiteButtonPressEventHandler(new LiteButtonPressHandler() {
            public void onLiteButtonPress(GwtEvent<?> argEvent) {
                // The callback must be set before the label can be pressed.
                YearPickerWidget.this._onValuePicked.run();
            }
        });
    }

    public int getSelectedDatePartValue() { // must be implemented for IsDatePartPickerWidget
        return this._year;
    }

    public void setOnValuePicked(Runnable argOnValuePicked) {
        this._onValuePicked = argOnValuePicked;
    }

    public void setValue(String argYYYYMMDD) {
        int year = Integer.parseInt(argYYYYMMDD.substring(0, 4));
        this.setYearValue(year);
    }

    private void initializeYearMutatorButton(final LiteButton argButton, final int argMutationAmount,
            final boolean argIncrement) {

        String txt = "";
        // A step of one shows only the sign, so the labels are "+", "-", "+10" and "-10".
        String amt = (argMutationAmount == 1) ? "" : String.valueOf(argMutationAmount);

        if (argIncrement) {
            txt = "+" + amt;
        }
        else {
            txt = "-" + amt;
        }

        argButton.setText(txt);
        Roles.getButtonRole().set(argButton.getElement());

        // The spoken label comes from an i18n key, with the step amount passed as its argument.
        String accessibleText = XmobI18N.get(argIncrement ? "incrementXYear" : "decrementXYear", String.valueOf(argMutationAmount));
        Roles.getButtonRole().setAriaLabelProperty(argButton.getElement(), accessibleText);

        final LiteButtonPressHandler handler = new LiteButtonPressHandler() {
            public void onLiteButtonPress(GwtEvent<?> argEvent) {
                // Any overshoot is caught by setYearValue: 2995 plus 10 becomes 3000.
                YearPickerWidget.this.setYearValue((argIncrement) ? YearPickerWidget.this._year + argMutationAmount
                        : YearPickerWidget.this._year - argMutationAmount);
                YearPickerWidget.this._onValuePicked.run();
            }
        };
        argButton.addLiteButtonPressEventHandler(handler);

        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(argButton, true);

        // Enter key activates the button for keyboard users.
        argButton.addDomHandler(new KeyDownHandler() {
            public void onKeyDown(KeyDownEvent argEvent) {
                if (KeyCodes.KEY_ENTER == argEvent.getNativeKeyCode()) {
                    handler.onLiteButtonPress(argEvent);
                }
            }
        }, KeyDownEvent.getType());
    }

    /**
     * Clamps to 1000..3000 before storing, e.g. 3005 becomes 3000 and 999 becomes 1000, then shows
     * the result.
     */
    private void setYearValue(int argYear) {
        int y = Math.min(argYear, 3000);
        y = Math.max(y, 1000);
        this._year = y;
        this.yearLabel.setText(String.valueOf(this._year));
    }
}
