/*
 * Shows a cheetah text-area field as one of two widgets, chosen by the field's editable flag: an
 * editable MTextArea subclass, or a non-selectable scrolling panel holding a LabelUpdatable that
 * only displays the text. Whichever is built is kept in _internalBinder, and the composite
 * forwards its binder and accessibility calls to it, so callers handle one type either way. The
 * constructor builds the inner widget and wraps it with initWidget. It then pushes the field's
 * value through the binder once and copies the field ID onto the root element.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.TextAreaElement;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.googlecode.mgwt.ui.client.widget.input.MTextArea;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.TextAreaField;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;
import com.welririx.xstoremgwt.client.widgets.field.IImmediateFieldUpdater;
import com.welririx.xstoremgwt.client.widgets.field.LabelUpdatable;

public class MTextAreaEnhanced extends Composite implements ICheetahFieldWidgetBinder, IAccessibleWidget {
    private boolean _readOnly = false;
    private ICheetahFieldWidgetBinder _internalBinder;

    /**
     * Editable variant; its updates read the outer _readOnly, so it relies on being an inner class
     * of this composite.
     */
    private class EditableTextArea extends MTextArea implements ICheetahFieldWidgetBinder, IAccessibleWidget {
        private EditableTextArea(final TextAreaField argField,
                final boolean argReadOnly,
                final IImmediateFieldUpdater argImmediateFieldUpdater,
                final boolean argUseEmbeddedLabel) {

            // maxlength is written only when the field defines a limit; without one the browser
            // allows any length.
            if (argField.getMaxCharacters() != null) {
                box.getElement().setAttribute("maxlength", argField.getMaxCharacters().toString());
            }

            if (argUseEmbeddedLabel) {
                final Label embeddedLabel = new Label(argField.getEmbeddedLabel());
                embeddedLabel.addStyleName(XstoreM_GWT.getClientTheme().css().embeddedLabelForField());
                getElement().appendChild(embeddedLabel.getElement());
                // The attribute flags the inner box, while the label itself is appended to this
                // widget's root element rather than to the box.
                box.getElement().setAttribute("embeddedLabel", "true");
            }

            // Read-only when the field is disabled or the caller forces it; either one is enough.
            setReadOnly(!argField.getEnabled() || argReadOnly);

            // Deferred until the constructor and the current event handling return; it then sets
            // the element's read-only flag from the field's editable flag and sets the row count.
            Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                @Override
                public void execute() {
                    final TextAreaElement textAreaElement = getTextAreaElement();
                    textAreaElement.setReadOnly(!argField.isEditable());
                    // this should allow room for about 9 lines of text.
                    EditableTextArea.this.setVisibleLines(9);
                }
            });

            box.addStyleName(XstoreM_GWT.getClientTheme().css().textAreaEnhanced());
            AccessibilityUtil.setWidgetFocusabilityViaKeyboard(box, true);

            // Without an updater, edits stay in the widget until a caller reads them; with one,
            // each change event sends the field ID and the current text.
            if (argImmediateFieldUpdater != null) {
                addChangeHandler(new ChangeHandler() {
                    @Override
                    public void onChange(final ChangeEvent argEvent) {
                        argImmediateFieldUpdater.updateField(argField.getId(), getInputFieldValue());
                    }
                });
            }
        }

        @Override
        public String getInputFieldValue() {
            return getText();
        }

        @Override
        public void setAccessibilityText(final String argValue) {
            Roles.getTextboxRole().setAriaLabelProperty(box.getElement(), argValue);
        }

        @Override
        public void setAttribute(final String argAttributeName, final String argValue) {
            box.getElement().setAttribute(argAttributeName, argValue);
        }

        @Override
        public void updateValueFromCheetahField(final Field argField) {
            final TextAreaField textArea = (TextAreaField) argField;
            // Enabled only when the field is enabled and the composite was not built read-only.
            setEnabled(textArea.getEnabled() && !_readOnly);
            setValue(textArea.getValue());
        }

        protected TextAreaElement getTextAreaElement() {
            return box.getElement().cast();
        }
    }

    public MTextAreaEnhanced(final TextAreaField argField,
            final boolean argReadOnly,
            final IImmediateFieldUpdater argImmediateFieldUpdater,
            final boolean argUseEmbeddedLabel) {
        // Assigned first so it is already set when updateValueFromCheetahField runs at the end of
        // this constructor.
        _readOnly = argReadOnly;

        // A non-editable field gets no input element; its text is shown in a label inside a scroll
        // panel with bouncing turned off.
        if (!argField.isEditable()) {
            final FlexPanel container = new FlexPanel();
            container.addStyleName("textAreaEnhancedReadOnly");
            container.addStyleName("unselectable");

            final ScrollPanel scroll = new ScrollPanel();
            scroll.setBounce(false);

            final LabelUpdatable contents = new LabelUpdatable(argField);
            _internalBinder = contents;
            scroll.add(contents);

            // Unlike the editable variant, the label here is added only when the field actually
            // has one.
            if (argUseEmbeddedLabel && (argField.getEmbeddedLabel() != null)) {
                final Label fieldLabel = new Label(argField.getEmbeddedLabel());
                fieldLabel.addStyleName(XstoreM_GWT.getClientTheme().css().embeddedLabelForField());
                contents.getElement().setAttribute("embeddedLabel", "true");
                container.add(fieldLabel);
            }

            container.add(scroll);
            initWidget(container);

        } else {

            final EditableTextArea widget = new EditableTextArea(argField, argReadOnly, argImmediateFieldUpdater, argUseEmbeddedLabel);
            _internalBinder = widget;
            initWidget(widget);
        }

        // Must follow initWidget and the _internalBinder assignment in both branches, or the call
        // would reach a null binder.
        updateValueFromCheetahField(argField);

        // Always set the ID to the same ID as the cheetah field.
        getElement().setId(argField.getId());

        getElement().getStyle().setPosition(Style.Position.RELATIVE);
    }

    @Override
    public String getInputFieldValue() {
        return _internalBinder.getInputFieldValue();
    }

    @Override
    public void setAccessibilityText(final String argValue) {
        // Forwarded only when the inner widget supports it; otherwise the call is dropped.
        if (_internalBinder instanceof IAccessibleWidget) {
            ((IAccessibleWidget) _internalBinder).setAccessibilityText(argValue);
        }
    }

    @Override
    public void setAttribute(final String argAttributeName, final String argValue) {
        if (_internalBinder instanceof IAccessibleWidget) {
            ((IAccessibleWidget) _internalBinder).setAttribute(argAttributeName, argValue);
        }
    }

    @Override
    public void updateValueFromCheetahField(final Field argField) {
        _internalBinder.updateValueFromCheetahField(argField);
    }
}
