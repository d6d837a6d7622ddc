/*
 * Displays a WebUrlField as a link showing the field's label and, when clicked, opens the field's
 * URL in the system browser through PhoneGap's InAppBrowser. The widget is read-only, so
 * getInputFieldValue throws.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.googlecode.gwtphonegap.client.PhoneGap;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.WebUrlField;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;

public class WebURLWidget extends Anchor implements ICheetahFieldWidgetBinder {

	private static final PhoneGap PHONE_GAP = GWT.create(PhoneGap.class);

	private String _targetUrl;

	public WebURLWidget(WebUrlField argField) {
		super(argField.getUrlLabel());

		updateValueFromCheetahField(argField);

		addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// _targetUrl is read at click time, so a later updateValueFromCheetahField changes
				// where the link goes; the "_system" target hands the URL to the system browser.
				PHONE_GAP.getInAppBrowser().open(_targetUrl, "_system", "location=no");
			}
		});
	}

	@Override
	public String getInputFieldValue() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateValueFromCheetahField(Field argField) {
		// Any field that is not a WebUrlField fails here with ClassCastException.
		WebUrlField webUrlField = (WebUrlField) argField;
		setText(webUrlField.getUrlLabel());
		_targetUrl = argField.getValue();
	}

}
