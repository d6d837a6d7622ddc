package com.welririx.xstoremgwt.client.widgets.field;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.googlecode.mgwt.ui.client.widget.animation.AnimationEndCallback;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.TextField;
import com.micros_retail.xm.cheetah.data.field.TextInputRestrictions;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.DialogOverlayStyle;
import com.welririx.xstoremgwt.client.widgets.IsContextSensitiveWidget;
import com.welririx.xstoremgwt.client.widgets.MenuDialogOverlay;
import com.welririx.xstoremgwt.client.widgets.XMDialogOverlay;
import com.welririx.xstoremgwt.client.widgets.gwtext.IValidatableFocusableTextEntryWidget;

/**
 * This is a text input control with a popup dialog containing a virtual keyboard,
 * such as is used, for example, for entering dates.
 */
public abstract class TextBoxWithFakeKeyboardWidget<T> extends TouchPanel
implements IValidatableFocusableTextEntryWidget, IAccessibleWidget, IsContextSensitiveWidget
{ // ************************** Local Data Members **************************
    /**
     * Built by the subclass through `createFakeKeyboardWidget` and shown only inside
     * `_popupDialog`.
     */
    private final IFakeKeyboardWidget<T> _fakeKeyboardWidget;
    private final XMDialogOverlay _popupDialog;

    /**
     * "display-only"
     */
    private final boolean _readOnly;
    /**
     * The typed value currently held by the field. It is converted into a string for
     * serialization by the subclass.
     */
    private T _inpFieldValue;

    /**
     * True only when the field is enabled and not read-only. It is read by the tap/key handler at
     * event time, and `init` recomputes it on every update.
     */
    private boolean _enabled;

    private final Label _label = new Label();

    private TextInputRestrictions _inputRestrictions;

    // ************************** Public METHODS **************************

    public TextBoxWithFakeKeyboardWidget(final TextField argTextField, boolean argIsReadOnly,
            final IImmediateFieldUpdater argImmediateFieldUpdater, boolean argUseEmbeddedLabel,
            final Runnable argOnValueEntered)
    {
        // Assigned first because the required flag and `_enabled` below both depend on it.
        _readOnly = argIsReadOnly;

        // Stores the flag as the string "true" or "false", so styling can tell the two label
        // layouts apart.
        _label.getElement().setAttribute("embeddedLabel", String.valueOf(argUseEmbeddedLabel));
        String fieldLabel = argTextField.getEmbeddedLabel();

        _inputRestrictions = argTextField.getInputRestrictions();

        if (argUseEmbeddedLabel && fieldLabel != null && !fieldLabel.isEmpty())
        {
            Label embeddedLabel = new Label(fieldLabel);
            embeddedLabel.addStyleName(XstoreM_GWT.getClientTheme().css()
                    .embeddedLabelForField());
            add(embeddedLabel);
        }

        add(_label);

        _label.addStyleName(XstoreM_GWT.getClientTheme().css().looksLikeATextBox());
        Roles.getTextboxRole().set(_label.getElement());
        // A read-only field is never marked required, even when the field demands a value.
        boolean valueRequired = argTextField.getIsRequired() && !_readOnly;
        if (valueRequired)
        {
            _label.getElement().setAttribute("required", "true");
            _label.getElement().setAttribute("aria-required", "true");
        }
        this.getElement().getStyle().setWidth(100, Style.Unit.PCT);
        this.getElement().getStyle().setDisplay(Style.Display.FLEX);
        this.getElement().getStyle().setProperty("WebkitJustifyContent", "col");
        this.getElement().setAttribute("unknownElement", "me");

        this.getElement().getStyle()
        .setPosition(Style.Position.RELATIVE);
        // The label, not the panel, carries the field id and the textbox role, so it stands in as
        // the input element.
        _label.getElement().setId(argTextField.getId());
        // +++++++++++++++++++++++++++++++++++++++++++

        _popupDialog = new MenuDialogOverlay();
        _popupDialog.setShadow(true);
        _popupDialog.setDialogStyle(DialogOverlayStyle.CENTER_DIALOG);
        _popupDialog.setHideOnBackgroundClick(true);

        // allow specific implementations of virtual keyboards:
        _fakeKeyboardWidget = createFakeKeyboardWidget(argTextField, argIsReadOnly,
                new OnFakeKeyboardValueEntered<T>()
                {
                    @Override
                    public void valueEntered(final T argEnteredValue)
                    {
                        // The value is stored before the immediate updater runs, so
                        // `getInputFieldValue` hands it the newly entered value.
                        updateFieldValueAndFormatInLabel(argEnteredValue);
                        if (argImmediateFieldUpdater != null)
                        {
                            argImmediateFieldUpdater.updateField(
                                    argTextField.getId(), getInputFieldValue());
                        }

                        // Hide the popup, then notify the optional listener once the animation has ended.
                        _popupDialog.hide(new AnimationEndCallback()
                        {
                            @Override
                            public void onAnimationEnd()
                            {
                                // The listener runs only after the hide animation ends, not when
                                // the value is entered.
                                if (argOnValueEntered != null)
                                {
                                    argOnValueEntered.run();
                                }
                            }
                        });
                    }
                });

        // Registered once. The keyboard is told through `onFakeKbdHide` each time this popup
        // reports it has hidden.
        _popupDialog.addOnAfterHidden(new Runnable()
        {
            @Override
            public void run()
            {
                _fakeKeyboardWidget.onFakeKbdHide();
            }
        });

        // +++++++++++++++++++++++++++++++++++++++++++
        // Tapping or pressing a key on the field opens the popup
        TapOrEnterKeyEventHandler showPopupHandler = () -> {
            // Disabled or read-only fields ignore taps and keys, so the popup never opens for
            // them.
            if (!_enabled)
            {
                return;
            }
            showPopupDialog();
        };
        this.addTapHandler(showPopupHandler);
        this.addDomHandler(showPopupHandler, KeyDownEvent.getType());

        _popupDialog.add(_fakeKeyboardWidget.asWidget());

        // Set after the handlers are registered. That is harmless, because the handlers only read
        // it when an event fires.
        _enabled = argTextField.getEnabled() && !_readOnly;

        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(_label, true);

        // Deferred so `deserializeValue` and `formatValueForDisplay` run after the subclass
        // constructor has finished. Called directly here, they would see the subclass fields still
        // unset.
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand()
        {
            @Override
            public void execute()
            {
                init(argTextField);
            }
        });
    }

    /**
     * {@inheritDoc}
     * @see IValidatableFocusableTextEntryWidget
     */
    @Override
    public HasText getDisplayWidget()
    {
        return _label;
    }

    /**
     * {@inheritDoc}
     * @see IValidatableFocusableTextEntryWidget
     */
    @Override
    public String getInputFieldValue()
    {
        // `serializeValue` receives null while no value is held, so subclasses must accept null.
        return serializeValue(_inpFieldValue);
    }

    /**
     * From IAccessibleWidget
     */
    @Override
    public void setAccessibilityText(String argValue)
    {
        Roles.getTextboxRole().setAriaLabelProperty(_label.getElement(), argValue);
    }

    /**
     * Sets the attribute on the label element.
     */
    @Override
    public void setAttribute(String argAttributeName, String argValue)
    {
        _label.getElement().setAttribute(argAttributeName, argValue);
    }

    @Override
    public void setFocusEnhanced()
    {
    }

    /**
     * {@inheritDoc}
     * @see IsContextSensitiveWidget
     */
    @Override
    public void updateContext(ScreenContext argContext)
    {
        _fakeKeyboardWidget.updateContext(argContext);
    }

    /**
     * The field must be a `TextField`; any other type throws `ClassCastException`. This re-runs
     * `init`, refreshing both the enabled state and the value.
     */
    @Override
    public void updateValueFromCheetahField(Field argField)
    {
        final TextField textField = (TextField) argField;
        init(textField);
    }

    /**
     * No validation is needed for the on-screen/fake keyboard
     */
    @Override
    public boolean validate()
    {
        return true;
    }

    // ************************** METHODS TO BE OVERRIDDEN*****************

    protected abstract IFakeKeyboardWidget<T> createFakeKeyboardWidget(TextField argTextField, boolean argIsReadOnly,
            OnFakeKeyboardValueEntered<T> argOnValueEntered);

    /**
     * Receives the raw field value, which may be null or empty. Returning null leaves the label
     * blank.
     */
    protected abstract T deserializeValue(String argSerializedValue);

    protected abstract String formatValueForDisplay(T argValue);

    protected TextInputRestrictions getInputRestrictions()
    {
        return _inputRestrictions;
    }

    protected abstract String serializeValue(T argValue);

    // ************************** Private/Protected METHODS *************************

    private void init(TextField argTextField)
    {
        // `tabindex` is always 0, so even a disabled field stays reachable by keyboard; the
        // `readOnly` attribute mirrors `!_enabled`.
        _enabled = argTextField.getEnabled() && !_readOnly;
        _label.getElement().setAttribute("readOnly", String.valueOf(!_enabled));
        _label.getElement().setAttribute("tabindex", "0");

        updateFieldValueAndFormatInLabel(deserializeValue(argTextField.getValue()));
    }

    private void showPopupDialog()
    {
        // The keyboard is reset before showing, so it displays the current control value rather
        // than edits left from an earlier popup. Focus is given after `show`.
        _fakeKeyboardWidget.reset();
        _popupDialog.show();
        _fakeKeyboardWidget.setFocus();
    }

    /**
     * `formatValueForDisplay` is only ever called with a non-null value; null clears the label
     * text.
     */
    private void updateFieldValueAndFormatInLabel(T argValue)
    {
        _inpFieldValue = argValue;
        if (_inpFieldValue != null)
        {
            _label.setText(formatValueForDisplay(_inpFieldValue));
        }
        else
        {
            _label.setText(null);
        }
    }

    /**
     * An on-screen keyboard for typing in a piece of text (date, time, number, etc).
     * 
     */
    public interface IFakeKeyboardWidget<T> extends IsWidget, IsContextSensitiveWidget
    {
        /**
         * Called after the popup hosting this keyboard has been hidden.
         */
        void onFakeKbdHide();

        /**
         * Reset all input sub-components to display the initial control value.
         */
        void reset();

        /**
         * Set a text brief description of what we are editing. For example if editing a date of last emp log off, set
         * this to "last emp log off"
         */
        void setDescription(String argDescription);

        /**
         * Give the on-screen keyboard control focus.
         */
        void setFocus();

        /**
         * Set the callback to be invoked when a value is typed into the fake keyboard.
         */
        void setOnFakeKeyboardValueEntered(OnFakeKeyboardValueEntered<T> argOnEntered);

        /**
         * USAGE NOTE: This is an `optional` display of the value selected in the dialog
         */
        void setOptionalInputDisplay(HasText argTextDisplay);
    }

    /**
     * Callback from the keyboard to its text box when the user commits a value; the value may be
     * null.
     */
    public interface OnFakeKeyboardValueEntered<T>
    {
        /**
         * When user has typed or otherwise (clicked `Ok`) entered data in the fake kbd box
         */
        void valueEntered(T argEnteredValue);
    }

}
