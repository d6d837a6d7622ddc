/*
 * Shows a server-generated image for a chart or signature field, sized to fit the panel that holds
 * it. The constructor binds the UI and then checks the panel's client size every 100 ms. Once two
 * checks in a row see the same non-zero size, it requests the image one time and stops checking.
 * The measured width and height stay in fields, so later field updates reuse them. Chart fields
 * send both width and height to the URL builder, signature fields send only the width and also
 * drop the panel border, and any other field type throws.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.micros_retail.xm.cheetah.data.field.ChartField;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.SignatureField;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;

public class DynamicImageWidget extends Composite implements ICheetahFieldWidgetBinder, IAccessibleWidget {

    interface WidgetUiBinder extends UiBinder<Widget, DynamicImageWidget> {
    }

    private WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    /**
     * With provided = true, UiBinder uses this already created Image instance instead of building
     * its own.
     */
    @UiField(provided = true)
    Image dynamicImage = new Image();

    @UiField
    FlexPanel mainPanel;

    /**
     * Last measured panel size, zero at start; an update that arrives before the first measurement
     * requests the image at 0 x 0.
     */
    private int _width;
    private int _height;
    private Field _field;

    public DynamicImageWidget(Field argField, boolean argIsPopupForm) {

        initWidget(uiBinder.createAndBindUi(this));
        _field = argField;

        final int DELAY_MILLIS = 100;

        Scheduler.get().scheduleFixedDelay(

            new Scheduler.RepeatingCommand() {

                @Override

                public boolean execute() {

                    final int currentWidth = mainPanel.getElement().getClientWidth();

                    final int currentHeight = mainPanel.getElement().getClientHeight();

                    // Wait until the panel has a size that stays the same between two checks;
                    // a popup form may keep a zero height

                    if ((currentWidth != 0) && ((currentHeight != 0) || argIsPopupForm)) {

                        // Example: the first check sees 320 x 200 while the fields still hold 0 x
                        // 0, so it stores the size and keeps polling. The next check sees 320 x
                        // 200 again, fetches the image and returns false to end the repeating
                        // command.
                        if ((currentWidth == _width) && (currentHeight == _height)) {

                            retrieveImageFromServerAndDisplay(_field, _width, _height);

                            return false;

                        }

                        _width = currentWidth;
                        _height = currentHeight;

                    }

                    // Returning true runs the check again after another 100 ms, so a panel that
                    // never gets a size keeps being polled.
                    return true;

                }

            }, DELAY_MILLIS);

    }

    @Override
    public String getInputFieldValue() {

        // The widget has no input value, so any call fails.
        throw new UnsupportedOperationException();

    }

    @Override
    public void setAccessibilityText(String argValue) {

        dynamicImage.setAltText(argValue);

    }

    @Override
    public void setAttribute(String argAttributeName, String argValue) {

        dynamicImage.getElement().setAttribute(argAttributeName, argValue);

    }

    @Override
    public void updateValueFromCheetahField(Field argField) {

        _field = argField;
        // Reuses the size measured by the constructor's polling rather than measuring the panel
        // again.
        retrieveImageFromServerAndDisplay(argField, _width, _height);

    }

    /**
     * The image URL is built from the field's value, and the kind of URL depends on the runtime
     * field type.
     */
    protected void retrieveImageFromServerAndDisplay(Field argField, int argWidth, int argHeight) {

        if (argField instanceof ChartField) {

            dynamicImage.setUrl(XstoreM_GWT.getChartUrl(argField.getValue(), argWidth, argHeight));

        } else if (argField instanceof SignatureField) {

            dynamicImage.setUrl(XstoreM_GWT.getSignatureUrl(argField.getValue(), argWidth));
            // Only signature images lose the panel border; a chart keeps whatever border the UI
            // template gives the panel.
            mainPanel.getElement().getStyle().setBorderStyle(Style.BorderStyle.NONE);

        } else {
            throw new RuntimeException("Unsupported field type: " + argField.getClass().getName());
        }

    }

}
