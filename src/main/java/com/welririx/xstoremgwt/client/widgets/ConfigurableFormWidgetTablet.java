/*
 * Builds the tablet layout of a configurable form. The constructor binds the template, sets up or
 * hides the barcode scan icon and its spacer, and fills the title and description with heading and
 * alert ARIA roles. It then applies context colors and renders the first page through a
 * FieldsManager shared with the action buttons. The page's initial focus field is remembered, and
 * onLoad moves focus there once the widget is attached. updateContext reads _displayAs, so
 * _displayAs is assigned before the first call.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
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
import com.welririx.xstoremgwt.client.widgets.gwtext.IFocusableEnhanced;

/**
 * Renders the simple values/buttons in a configurable form (non code editor).
 *
 */
public class ConfigurableFormWidgetTablet extends AbstractFormWidget {

	@UiTemplate("ConfigurableFormWidgetTablet.ui.xml")
	public interface TabletUiBinder extends UiBinder<Widget, ConfigurableFormWidgetTablet> {
	}

	/**
	 * GWT.create generates the binder once, and all instances share it.
	 */
	private static final ConfigurableFormWidgetTablet.TabletUiBinder _uiBinder = GWT.create(ConfigurableFormWidgetTablet.TabletUiBinder.class);

	@UiField TouchPanel barcodeScanBtn;
	@UiField Label lblEmptySpacer;
	@UiField FlexPanel titleDescPanel;
	@UiField Label lblTitle;
	@UiField Label lblDescription;
	@UiField FlexPanel formPanel;
	@UiField FlexPanel contextPanel;
	@UiField(provided = true) StandardTheme theme = XstoreM_GWT.getClientTheme();

	private IFocusableEnhanced _initialFieldToFocus;
	private FieldsManager _fieldsManager;
	private Interaction.DisplayAs _displayAs;

	/**
	 * Creates a configurable form widget.
	 * @param argChForm
	 * @param argContext
	 */
	public ConfigurableFormWidgetTablet(ConfigurableForm argChForm, ScreenContext argContext) {
		// This must run first, because every @UiField stays null until the template is bound.
		initWidget(_uiBinder.createAndBindUi(this));

		// This must be set before updateContext is called further down, because updateContext
		// calls _displayAs.isFullScreen() and would throw on null.
		_displayAs = argChForm.getDisplayAs();

		// barcode scan hint
		if (argChForm.getBarcodeScanHint()) {
			SafeUri imageUrl = XstoreM_GWT.getImageUrl(XstoreM_GWT.DEFAULT_BARCODE_SCAN_ICON_KEY);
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
		}
		else {
			barcodeScanBtn.getElement().getStyle().setDisplay(Style.Display.NONE);
			// The spacer is hidden along with the icon, so no empty gap is left beside the title.
			lblEmptySpacer.getElement().getStyle().setDisplay(Style.Display.NONE);
		}

		lblTitle.setText(argChForm.getTitle());
		// A null description hides the label instead of giving it null text.
		if (argChForm.getDescription()!=null) {
			lblDescription.setText(argChForm.getDescription());
		}
		else {
			lblDescription.setVisible(false);
		}

		Roles.getHeadingRole().set(lblTitle.getElement());
		// The alert role makes screen readers announce the description as soon as it appears.
		Roles.getAlertRole().set(lblDescription.getElement());

		updateContext(argContext);

		// The first argument is true here while the handheld widget passes false; the page widget
		// and initActionButtons share this manager.
		_fieldsManager = new FieldsManager(true, argChForm.isReadOnly(), argContext);

		// only the first page is rendered
		if (!argChForm.getPages().isEmpty()) {
			FormPageWidget pageWidget = new FormPageWidget(_fieldsManager, argChForm.getPages().get(0).getFieldLayoutElements(), argChForm.isReadOnly());
			formPanel.add(pageWidget);
			// The focus target is kept for onLoad, and it stays null when the form has no pages.
			_initialFieldToFocus = pageWidget.getInitialFieldToFocus();
		}

		initActionButtons(argChForm, _fieldsManager, argContext);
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

	@Override
	public void updateContext(ScreenContext argContext) {
		ContextInfo themeInfo =  argContext.getPopupPanelInfo();
		// Full-screen forms take the large panel colors and all others take the popup colors;
		// unlike the handheld widget, no border color is set.
		if (_displayAs.isFullScreen()) {
			themeInfo =  argContext.getLargePanelInfo();
		}
		XstoreM_GWT.applyContextInfo(contextPanel.getElement().getStyle(), themeInfo);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		if (_initialFieldToFocus!=null) {
			// Focus is deferred until attachment finishes so that the field can take it; the null
			// check skips forms without a focus target.
			Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

				@Override
				public void execute() {
					_initialFieldToFocus.setFocusEnhanced();
				}

			});
		}
	}
}
