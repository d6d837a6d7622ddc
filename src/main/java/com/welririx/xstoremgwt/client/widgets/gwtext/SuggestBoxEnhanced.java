/*
 * Builds a suggest box for a cheetah search field, with suggestions from an
 * ExternalDataSuggestOracle keyed by the field ID. The constructor styles the box like a text box
 * and sets its accessible label, enabled state and required attribute from the field once. It adds
 * the embedded label in a deferred step. The value it reports is the suggestion ID that the oracle
 * maps the displayed text to, and field updates after construction are ignored.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SuggestBox;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.SearchField;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;

public class SuggestBoxEnhanced extends SuggestBox implements ICheetahFieldWidgetBinder, IAccessibleWidget, IFocusableEnhanced {
    /**
     * Field initialisers run after the super constructor, so getSuggestOracle already returns the
     * oracle passed to super and the cast holds.
     */
    private ExternalDataSuggestOracle _suggestOracle = (ExternalDataSuggestOracle) getSuggestOracle();

    public SuggestBoxEnhanced(final SearchField argField, final boolean argReadOnly, final boolean argUseEmbeddedLabel) {
        super(new ExternalDataSuggestOracle(argField.getId()));

        addStyleName(XstoreM_GWT.getClientTheme().css().looksLikeATextBox());

        Roles.getTextboxRole().setAriaLabelProperty(getElement(), argField.getEmbeddedLabel());

        // Written as true or false in every case, so the attribute is always present.
        getElement().setAttribute("embeddedLabel", String.valueOf(argUseEmbeddedLabel));

        if(argUseEmbeddedLabel) {
            // The parent element only exists once the widget is attached.
            Scheduler.get().scheduleDeferred(() -> {
            	// The label goes in as the parent's first child, ahead of this box rather than
            	// inside it.
            	final Label embeddedLabel = new Label(argField.getEmbeddedLabel());
                embeddedLabel.addStyleName(XstoreM_GWT.getClientTheme().css().embeddedLabelForField());
                getElement().getParentElement().insertFirst(embeddedLabel.getElement());
            });
        }
        setEnabled(argField.getEnabled() && !argReadOnly);

        // required is set only for an enabled, writable, required field; otherwise any earlier
        // attribute is removed.
        if (argField.getEnabled() && !argReadOnly && argField.getIsRequired()) {
            getElement().setAttribute("required", "true");
        } else {
            getElement().removeAttribute("required");
        }

        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(this, true);
    }

    @Override
    public String getInputFieldValue() {
        // Looks up the ID for the displayed text, so what is submitted differs from what the user
        // sees.
        return _suggestOracle.getSuggestionId(getValue());
    }

    @Override
    public void setAccessibilityText(final String argValue) {
        Roles.getTextboxRole().setAriaLabelProperty(getElement(), argValue);
    }

    @Override
    public void setAttribute(final String argAttributeName, final String argValue) {
        getElement().setAttribute(argAttributeName, argValue);
    }

    @Override
    public void setFocusEnhanced() {
        setFocus(true);
    }

    @Override
    public void updateValueFromCheetahField(final Field argField) {
        // deliberate no-op.
    }
}
