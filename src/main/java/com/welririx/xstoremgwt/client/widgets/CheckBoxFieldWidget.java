/*
 * Binds a cheetah BooleanField to a ToggleSwitch and may show the toggle inverted relative to the
 * field's value. Values come in through updateValueFromCheetahField and go out through
 * getInputFieldValue, and both flip the boolean when the field is inverted. This way the value
 * returned matches the field's own meaning. When an immediate updater is given, each toggle change
 * pushes the current value at once.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.Composite;
import com.micros_retail.xm.cheetah.data.field.BooleanField;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;
import com.welririx.xstoremgwt.client.widgets.field.IImmediateFieldUpdater;

/**
 * A check box field/widget for the {@link BooleanField} cheetah type. See {@link ToggleSwitch} class doc for info about
 * the visual appearance...
 *
 */
public class CheckBoxFieldWidget extends Composite implements ICheetahFieldWidgetBinder, IAccessibleWidget {

    private ToggleSwitch _toggle;
    private boolean _readOnly;
    /**
     * Read once from the field at construction. Later field updates do not re-read the inversion.
     */
    private boolean _inverted;


    public CheckBoxFieldWidget(final BooleanField argBooleanField, final IImmediateFieldUpdater argImmediateFieldUpdater,
                    boolean argUseEmbeddedLabel, boolean argIsReadOnly) {

        this._readOnly = argIsReadOnly;
        _inverted = argBooleanField.isInverted();

        this._toggle = new ToggleSwitch(argBooleanField.getId());

        if (argImmediateFieldUpdater != null) {
            this._toggle.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
                @Override
                public void onValueChange(ValueChangeEvent<Boolean> argEvent) {
                    // Sends getInputFieldValue, which has already undone any inversion.
                    argImmediateFieldUpdater.updateField(argBooleanField.getId(), getInputFieldValue());
                }
            });
        }
        // An embedded label is shown only when the caller asks for one and the field provides it.
        if (argUseEmbeddedLabel) {
            if (argBooleanField.getEmbeddedLabel() != null) {
                _toggle.setText(argBooleanField.getEmbeddedLabel());
            }
        }

        // Must run after _inverted is set, because it applies the initial value and the enabled
        // state through that flag.
        this.updateValueFromCheetahField(argBooleanField);

        initWidget(_toggle);

        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(_toggle, true);

        addStyleName(XstoreM_GWT.getClientTheme().css().simpleFormCheckBox());
    }

    @Override
    public String getInputFieldValue() {
        Boolean value = _toggle.getValue();
        if (this._inverted) {
            // Example: for an inverted field with the toggle on, this returns "false".
            value = !value;
        }
        return value.toString();
    }

    @Override
    public void setAccessibilityText(String argValue) {
        Roles.getCheckboxRole().setAriaLabelProperty(_toggle.getElement(), argValue);
    }

    @Override
    public void setAttribute(String argAttributeName, String argValue) {
        _toggle.setAttribute(argAttributeName, argValue);
    }

    @Override
    public void updateValueFromCheetahField(Field argField) {
        // Boolean.valueOf reads any string other than "true" (ignoring case), including null, as
        // false. So an inverted field with a null value shows the toggle on.
        _toggle.setValue(this._inverted ? !Boolean.valueOf(argField.getValue()) : Boolean.valueOf(argField.getValue()));
        // The toggle is enabled only when the field is enabled and the widget is not read-only.
        // The cast assumes a BooleanField is passed.
        _toggle.setEnabled(((BooleanField) argField).getEnabled() && !_readOnly);
    }
}
