/*
 * Builds an on/off switch from a checkbox and two label elements that point at it through their
 * for attribute. Because of that link, clicking either the slider or the description toggles the
 * checkbox. Value, enablement and change events are all delegated to the checkbox. The container
 * carries the switch role and an aria-checked state. That state is refreshed by the checkbox's
 * change handler for user toggles and set explicitly by each setValue overload.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.dom.client.LabelElement;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.SimpleCheckBox;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardCss;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;

/**
 * Custom HTML toggle UI element
 *
 */
public class ToggleSwitch extends Composite implements HasValue<Boolean>, HasText, IAccessibleWidget {
	private SimpleCheckBox _checkBox;
	private LabelElement _description;
	private FlexPanel _mainPanel;

	public ToggleSwitch(final String argSwitchId) {
		StandardCss css = XstoreM_GWT.getClientTheme().css();

		_mainPanel = new FlexPanel();
		_mainPanel.addStyleName(css.toggleSwitchContainer());
		// The ARIA role sits on the container, so aria-checked must be kept there too and not on
		// the checkbox.
		_mainPanel.getElement().setAttribute("role", "switch");

		_checkBox = new SimpleCheckBox();
		_checkBox.getElement().setId(argSwitchId);
		_checkBox.addStyleName(css.toggleSwitchInput());
		// Mirrors user-driven changes into aria-checked; programmatic changes that fire no event
		// are covered in setValue.
		_checkBox.addValueChangeHandler(argEvent -> {
			_mainPanel.getElement().setAttribute("aria-checked", String.valueOf(argEvent.getValue()));
		});
		AccessibilityUtil.setWidgetFocusabilityViaKeyboard(_checkBox, true);

		final LabelElement toggleSlider = LabelElement.as(DOM.createLabel());
		toggleSlider.addClassName(css.toggleSwitch());
		// The for attribute links this label to the checkbox by id, so argSwitchId has to be
		// unique in the page or the click goes to another element.
		toggleSlider.setAttribute("for", argSwitchId);

		final InlineLabel actualToggle = new InlineLabel();
		actualToggle.addStyleName(css.toggleSwitchSlider());
		// The inline label's element becomes the inner slider piece of the clickable label.
		toggleSlider.appendChild(actualToggle.getElement());

		_description = LabelElement.as(DOM.createLabel());
		_description.setAttribute("for", argSwitchId);
		_description.getStyle().setMarginLeft(8, Style.Unit.PX);

		_mainPanel.add(_checkBox);
		// The slider and description are attached as raw DOM elements, not as child widgets, so
		// the panel does not manage them as widgets.
		_mainPanel.getElement().appendChild(toggleSlider);
		_mainPanel.getElement().appendChild(_description);

		initWidget(_mainPanel);
	}

	@Override
	public HandlerRegistration addValueChangeHandler(ValueChangeHandler<Boolean> argHandler) {
		return _checkBox.addValueChangeHandler(argHandler);
	}

	@Override
	public String getText() {
		return _description.getInnerText();
	}

	@Override
	public Boolean getValue() {
		return _checkBox.getValue();
	}

	@Override
	public void setAccessibilityText(String argValue) {
		// not applicable
	}

	@Override
	public void setAttribute(String argAttributeName, String argValue) {
		// Copies the attribute to both the container and the checkbox, so it is present whichever
		// element is inspected.
		getElement().setAttribute(argAttributeName, argValue);
		_checkBox.getElement().setAttribute(argAttributeName, argValue);
	}

	public void setEnabled(boolean argEnabled) {
		_checkBox.setEnabled(argEnabled);
	}

	@Override
	public void setText(String argText) {
		_description.setInnerText(argText);
	}

	@Override
	public void setValue(Boolean argValue) {
		_checkBox.setValue(argValue);
		// Writes aria-checked directly because this overload does not fire a change event. A null
		// value is written as the text "null".
		_mainPanel.getElement().setAttribute("aria-checked", String.valueOf(argValue));
	}

	@Override
	public void setValue(Boolean argValue, boolean argFireEvents) {
		_checkBox.setValue(argValue, argFireEvents);
		// aria-checked is set here whether or not events fire, so it stays correct when
		// argFireEvents is false.
		_mainPanel.getElement().setAttribute("aria-checked", String.valueOf(argValue));
	}
}
