package com.welririx.xstoremgwt.client.widgets.gwtext;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Label;
import com.googlecode.mgwt.ui.client.widget.input.listbox.MListBox;
import com.micros_retail.xm.cheetah.data.field.ComboBoxField;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.SelectableValue;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.IImmediateFieldUpdater;

/**
 * Enhancements: provides a way to add a change handler for immediate field updates, e.g., with updates triggers
 * and supports options for context-appropriate embedded labels (e.g., android)
 */
public class MListBoxEnhanced extends MListBox implements IValidatableFocusableTextEntryWidget, IAccessibleWidget {
	/** Using "" as a null value did not work with #getValue(int)
	 * - it appears the underlying value was also was getting set to ""
	 * Thus, changed to a value hopefully unique enough that it will not collide with real ComboBox selectable values
	 */
	private static final String UNSELECTED = "__UNSELECTED";
	private final ComboBoxField _chListField;
	private boolean _required;
	private final boolean _readOnly;
	private HandlerRegistration _handlerRegistration;

	/**
	 * Constructor for MListBoxEnhanced.
	 * 
	 * @param argField      field
	 * @param argReadOnly       whether field is read-only
	 * @param argUseEmbeddedLabel whether to use embedded label
	 */
	public MListBoxEnhanced(final ComboBoxField argField, final boolean argReadOnly, final boolean argUseEmbeddedLabel) {
		this(argField, argReadOnly, null, argUseEmbeddedLabel);
	}
	
	/**
	 * Constructor for MListBoxEnhanced.
	 * 
	 * @param argField      field
	 * @param argReadOnly       whether field is read-only
	 * @param argImmediateFieldUpdater  updater notified when the selection changes, may be null
	 * @param argUseEmbeddedLabel whether to use embedded label
	 */
	public MListBoxEnhanced(final ComboBoxField argField, final boolean argReadOnly,
			final IImmediateFieldUpdater argImmediateFieldUpdater, final boolean argUseEmbeddedLabel) {
		_chListField = argField;
		_readOnly = argReadOnly;
		// The element id is the field id, which is also the key passed to the immediate field
		// updater.
		getElement().setId(_chListField.getId() );
		// Always set, as "true" or "false".
		getElement().setAttribute("embeddedLabel", String.valueOf(argUseEmbeddedLabel) );
		if (argUseEmbeddedLabel) {
			// run on a deferred schedule because calling content used this widget may have yet to be assigned to the dialog
			Scheduler.get().scheduleDeferred(() -> {
				Label embeddedLabel = new Label(argField.getEmbeddedLabel());
				embeddedLabel.addStyleName(XstoreM_GWT.getClientTheme().css().embeddedLabelForField());
				getElement().getParentElement().insertFirst(embeddedLabel.getElement());
			});
		}
		
		if (argImmediateFieldUpdater != null) {
			// This handler is not kept in _handlerRegistration, so setImmediateFieldUpdater never
			// removes it and both updaters fire.
			this.addChangeHandler(new ChangeHandler() {

				@Override
				public void onChange(ChangeEvent argEvent) {
					argImmediateFieldUpdater.updateField(
							_chListField.getId(),
							getInputFieldValue() );
				}});
		}
		AccessibilityUtil.setWidgetFocusabilityViaKeyboard(this, true);
		this.updateValueFromCheetahField(_chListField);
	}
	
	@Override
	public HasText getDisplayWidget() {
		// Always null; this widget has no separate display widget.
		return null;
	}

	/**
	 * 
	 * @return String
	 */
	@Override
	public String getInputFieldValue() {
		String selection = this.getValue(this.getSelectedIndex() );
		// The placeholder item maps back to null, meaning no selection.
		return (UNSELECTED.equals(selection) )? null : selection;
	}
	
	/**
	 * 
	 * @return boolean
	 */
	public boolean isRequired() {
		return _required;
	}
	
	/**
	 * 
	 * @param argValue String
	 */
	@Override
	public void setAccessibilityText(String argValue) {
		Roles.getListboxRole().setAriaLabelProperty(getElement(), argValue );
	}

	@Override
	public void setAttribute(String argAttributeName, String argValue) {
		getElement().setAttribute(argAttributeName, argValue);
	}

	/**
	 * FYI: provides a way to set focus on the text entry widget, but does NOT trigger the displayFocusWidget to show
	 */
	@Override
	public void setFocusEnhanced() {
		this.setFocus(true);
	}
	
	/**
	 * This logic encapsulates the logic for changing the immediate field updater after the fact
	 * @param argUpdater IImmediateFieldUpdater
	 */
	public void setImmediateFieldUpdater(final IImmediateFieldUpdater argUpdater) {
		// Only the handler added by this method is replaced; the constructor's updater stays.
		if(_handlerRegistration != null) {
			_handlerRegistration.removeHandler();
		}
		 _handlerRegistration =
		 this.addChangeHandler(new ChangeHandler() {
				@Override
				public void onChange(ChangeEvent argEvent) {
					argUpdater.updateField(
							_chListField.getId(),
							getInputFieldValue() );
				} });
	}
	
	/**
	 * 
	 * @param argRequired boolean
	 */
	public void setRequired(boolean argRequired) {
		_required = argRequired;
		// The attribute is set only while enabled, so callers must set enabled state before
		// calling this.
		if(_required && isEnabled() ) {
			getElement().setAttribute("required", "true");
		} else {
			getElement().removeAttribute("required");
		}
	}
	
	@Override
	public void updateValueFromCheetahField(final Field argField) {
		ComboBoxField comboBoxFld = (ComboBoxField)argField;
		// Clearing first lets repeated updates rebuild the list without duplicate items.
		this.clear();
		// Must come before setRequired, which reads isEnabled().
		this.setEnabled(comboBoxFld.getEnabled() && !_readOnly);
		this.setRequired(comboBoxFld.getIsRequired() && !_readOnly);
		boolean foundaSelectedItem = false;
		
		int idx = 0;
		if (comboBoxFld.isAllowUnselectedValue()) {
			// The placeholder takes index 0, so idx starts at 1. Example: with values A and B and
			// field value B, B is selected at index 2.
			this.addItem("", UNSELECTED);
			idx++;
		}
		for (SelectableValue sv : comboBoxFld.getPossibleValues() ) {
			this.addItem(sv.getValue(), sv.getId() );
			// If several ids match, the last one stays selected. A null field value matches none.
			if(sv.getId().equals(comboBoxFld.getValue() ) ) {
				this.setSelectedIndex(idx);
				foundaSelectedItem = true;
			}
			idx++;
		}
		if(!foundaSelectedItem) {
			// Index 0 is the placeholder when unselected values are allowed, otherwise the first
			// possible value.
			this.setSelectedIndex(0); // default value
		}
	}

	@Override
	public boolean validate() {
		return true;
	}

}
