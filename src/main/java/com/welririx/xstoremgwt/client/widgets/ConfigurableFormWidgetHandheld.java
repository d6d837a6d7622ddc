/*
 * Builds the handheld layout of a configurable form from a UiBinder template. The constructor
 * binds the template, sets up or hides the barcode scan icon, applies the popup context colors and
 * creates one FieldsManager. That manager is shared by the header widget, the first-page widget
 * and the action buttons. Full-screen forms swap the title and description for a field-based
 * header, and the button bar is hidden when no buttons were added. updateContext can be called
 * again later to restyle the context panel and the main panel border.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.ConfigurableForm;
import com.micros_retail.xm.cheetah.data.ContextInfo;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.field.FieldsManager;

import oracle.retail.xstore.util.htmlgen.AbstractConvertToHtml;

/**
 * Renders the simple values/buttons in a configurable form (non code editor).
 *
 */
public class ConfigurableFormWidgetHandheld extends AbstractFormWidget {

	@UiTemplate("ConfigurableFormWidgetHandheld.ui.xml")
	public interface HandheldUiBinder extends UiBinder<Widget, ConfigurableFormWidgetHandheld> {
	}

	/**
	 * GWT.create generates the binder once, and all instances share it.
	 */
	private static final ConfigurableFormWidgetHandheld.HandheldUiBinder _uiBinder = GWT.create(ConfigurableFormWidgetHandheld.HandheldUiBinder.class);

	@UiField FlexPanel mainPanel;
	@UiField TouchPanel barcodeScanBtn;
	@UiField Label lblTitle;
	@UiField Label lblDescription;
	@UiField FlexPanel formPanel;
	@UiField FlexPanel contextPanel;
	@UiField FlexPanel titleDescPanel;
	@UiField FlexPanel titleDescHeaderPanel;
	@UiField FlexPanel fullScreenHeaderPanel;
	@UiField FlexPanel pageContentPanel;
	/**
	 * With provided = true the template uses this theme instance instead of creating its own, so
	 * it must be set before createAndBindUi, which field initialization ensures.
	 */
	@UiField(provided = true) StandardTheme theme = XstoreM_GWT.getClientTheme();

	private FieldsManager _fieldsManager;
	private Interaction.DisplayAs _displayAs;

	/**
	 * Creates a configurable form widget.
	 * @param argChForm
	 * @param argContext
	 */
	public ConfigurableFormWidgetHandheld(ConfigurableForm argChForm, ScreenContext argContext) {
		// This must run first, because every @UiField stays null until the template is bound.
		initWidget(_uiBinder.createAndBindUi(this));

		// barcode scan hint
		if (argChForm.getBarcodeScanHint()) {
			SafeUri imageUrl = XstoreM_GWT.getImageUrl(XstoreM_GWT.DEFAULT_BARCODE_SCAN_ICON_KEY);
			// The icon is drawn as a CSS background of the touch panel, not as a child image.
			barcodeScanBtn.getElement().getStyle().setBackgroundImage("url(" +imageUrl.asString()+")");
			barcodeScanBtn.getElement().setAttribute("aria-required", "true");

			// One handler object takes both tap and key-down events, so touch and keyboard users
			// start the same camera barcode scan.
			TapOrEnterKeyEventHandler barcodeScanHandler = new TapOrEnterKeyEventHandler() {

				@Override
				public void onUserAction() {
					Util.STD_CAMERA_BARCODE_SCAN.run();
				}

			};
			barcodeScanBtn.addTapHandler(barcodeScanHandler);
			// This makes the panel keyboard-focusable; without it the key-down handler added next
			// would get no events.
			AccessibilityUtil.setWidgetFocusabilityViaKeyboard(barcodeScanBtn.asWidget(), true);
			barcodeScanBtn.addDomHandler(barcodeScanHandler, KeyDownEvent.getType());
			barcodeScanBtn.getElement().setId("_ICON_ACTION");

			// The stylesheet can use this attribute to adjust the title area when the scan icon is
			// shown.
			titleDescPanel.getElement().setAttribute("barcodeScanHint", "true");
		}
		else {
			barcodeScanBtn.getElement().getStyle().setDisplay(Style.Display.NONE);
		}

		_displayAs = argChForm.getDisplayAs();
		// This applies the popup panel colors now, and the same public method restyles the panel
		// on later context changes.
		updateContext(argContext);

		//set DisplayAs Flex attribute
		formPanel.getElement().setAttribute("displayAs", _displayAs.name());

		// The first argument is false here while the tablet widget passes true; the header, page
		// and button setup below all use this one manager, so they share one set of fields.
		_fieldsManager = new FieldsManager(false, argChForm.isReadOnly(), argContext);

		lblTitle.setText(argChForm.getTitle());
		lblDescription.setText(argChForm.getDescription());

		if (Interaction.DisplayAs.FULLSCREEN == _displayAs) {
			// In full-screen mode the header layouts are rendered as read-only fields, and the
			// title, description and scan icon are hidden in their place.
			FormPageWidgetDynamicHeight headerWidget = new FormPageWidgetDynamicHeight(_fieldsManager, argChForm.getHeaderLayouts(), true);
			fullScreenHeaderPanel.add(headerWidget);
			fullScreenHeaderPanel.setVisible(true);
			titleDescPanel.setVisible(false);
			barcodeScanBtn.setVisible(false);
			titleDescHeaderPanel.setVisible(false);
		}
		else {
			fullScreenHeaderPanel.setVisible(false);
		}

		// only the first page is rendered
		if (!argChForm.getPages().isEmpty()) {
			// Only the page at index 0 is rendered; an empty page list leaves formPanel empty.
			FormPageWidgetDynamicHeight pageWidget = new FormPageWidgetDynamicHeight(_fieldsManager, argChForm.getPages().get(0).getFieldLayoutElements(), argChForm.isReadOnly());
			formPanel.add(pageWidget);
		}

		initActionButtons(argChForm, _fieldsManager, argContext);
		// buttonPanel comes from the superclass and is hidden when initActionButtons added
		// nothing, so no empty bar is left.
		if (buttonPanel.getWidgetCount()==0) {
			buttonPanel.setVisible(false);
		}

        // On iOS the context panel's minimum height is set from the rendered title and description
        if (XstoreM_GWT.detectedOS().isIOS() && !argChForm.getDisplayAs().isFullScreen()) {

			// The read is deferred until the labels are laid out, because offset heights read
			// earlier can be 0; for example, a 24px title plus a 40px description gives minHeight
			// 64px.
			Scheduler.get().scheduleDeferred(() -> {
				int height = lblTitle.getOffsetHeight() + lblDescription.getOffsetHeight();
				contextPanel.getElement().getStyle().setProperty("minHeight", height + "px");
			});
		}
	}

	@Override
	public FieldsManager getFieldsManager() {
		return _fieldsManager;
	}

	/**
	 * Hides or shows the context panel.
	 * @param argVisible
	 */
	@Override
	public void setHeaderVisible(boolean argVisible) {
		contextPanel.setVisible(argVisible);
	}

	/**
	 * Applies the popup panel context info and uses its background color as border color.
	 * @param argContext
	 */
	@Override
	public void updateContext(ScreenContext argContext) {
		ContextInfo themeInfo =  argContext.getPopupPanelInfo();
		XstoreM_GWT.applyContextInfo(contextPanel.getElement().getStyle(), themeInfo);

		// The border is set only when a background color exists; otherwise the border color stays
		// as it was, and getRgba turns the color into a CSS rgba string.
		if (themeInfo.getBackgroundColor() != null) {
			String borderColor = AbstractConvertToHtml.getRgba(themeInfo.getBackgroundColor());
			mainPanel.getElement().getStyle().setBorderColor(borderColor);
		}
	}

}
