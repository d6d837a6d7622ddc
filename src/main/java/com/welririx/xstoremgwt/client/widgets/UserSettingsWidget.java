/*
 * Shows the user settings: app title and version plus toggles for dark mode and the focus
 * indicator. The toggles are created from values stored in LocalConfig before the template is
 * bound. The title and version come from a host-page dictionary. Each toggle then writes its
 * changes back to LocalConfig.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Dictionary;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.welririx.xstoremgwt.client.LocalConfig;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;

public class UserSettingsWidget extends Composite {
	@UiTemplate("UserSettingsWidget.ui.xml")
	public interface WidgetUiBinder extends UiBinder<Widget, UserSettingsWidget> {}

	private static final WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

	@UiField
	Label title;

	@UiField
	Label version;

	@UiField(provided = true)
	ToggleSwitch darkModeSwitch;

	@UiField(provided = true)
	ToggleSwitch accessibilityFocusSwitch;

	@UiField(provided = true)
	StandardTheme theme = XstoreM_GWT.getClientTheme();

	public UserSettingsWidget() {
		// parseBoolean yields false for null or anything other than "true" in any case, so a
		// missing setting leaves the switch off.
		final boolean darkModeIndicator = Boolean.parseBoolean(LocalConfig.getValue(LocalConfig.CfgKey.DARK_MODE));
		// Provided fields must exist before createAndBindUi runs, or the template would receive
		// null.
		darkModeSwitch = new ToggleSwitch("darkModeSwitch");
		// The initial value is set before any handler is added, so it is not written back to
		// LocalConfig.
		darkModeSwitch.setValue(darkModeIndicator);
		darkModeSwitch.setText(XmobI18N.get("darkModeSettingTitle"));

		final boolean showFocusIndicator = Boolean.parseBoolean(LocalConfig.getValue(LocalConfig.CfgKey.ACCESSIBILITY_SHOW_FOCUS_INDICATOR));
		accessibilityFocusSwitch = new ToggleSwitch("accessibilityFocusSwitch");
		accessibilityFocusSwitch.setValue(showFocusIndicator);
		accessibilityFocusSwitch.setText(XmobI18N.get("accessibilityShowFocusedElementIndicator"));

		initWidget(uiBinder.createAndBindUi(this));

		// Reads a JavaScript object named version_info from the host page; GWT's Dictionary throws
		// MissingResourceException if the object or a requested key is absent.
		final Dictionary versionDict = Dictionary.getDictionary("version_info");
		 title.setText(versionDict.get("title"));
		 version.setText(XmobI18N.get("version", versionDict.get("version_number")));

		 // Dark mode is only stored here. The focus-indicator switch, by contrast, is stored and
		 // also applied at once through AccessibilityUtil.
		 darkModeSwitch.addValueChangeHandler(argEvent -> LocalConfig.setValue(LocalConfig.CfgKey.DARK_MODE, String.valueOf(argEvent.getValue())));

		 accessibilityFocusSwitch.addValueChangeHandler(argEvent -> {
			 LocalConfig.setValue(LocalConfig.CfgKey.ACCESSIBILITY_SHOW_FOCUS_INDICATOR, String.valueOf(argEvent.getValue()));
			 AccessibilityUtil.setFocusedElementIndicatorEnabled(argEvent.getValue());
		 });

		 XstoreM_GWT.applyViewFormFactor(this.getElement());
	}
}
