/*
 * Builds a text box for a cheetah text field and keeps it in step with that field. It sets up the
 * input element from the field's input restrictions, tracks the field's enabled, required and
 * value state, and checks entered text against those restrictions. Every constructor ends in
 * createMe, which sets the ID, embedded label, maxlength, masking or HTML5 input type and
 * read-only state, then calls updateValueFromCheetahField once. getText normalises numeric input,
 * so validate and any immediate field updater see the same string. validate combines the required
 * flag kept in _required with the type-specific checks in isValueValid.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Label;
import com.googlecode.mgwt.ui.client.widget.input.MTextBox;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.TextField;
import com.micros_retail.xm.cheetah.data.field.TextInputRestrictions;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.MyTextBoxAppearance;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.IImmediateFieldUpdater;

import java.math.BigDecimal;
import java.util.Date;

public class MTextBoxEnhanced extends MTextBox implements IValidatableFocusableTextEntryWidget, IAccessibleWidget, HasText {
    /**
     * Set once in createMe; validation, text normalisation and label changes all read its input
     * restrictions afterwards.
     */
    private TextField _chTextField;
    private boolean _required;
    /**
     * Stays false for the constructor that builds its own field, since only the cheetah-field
     * constructors assign it.
     */
    private boolean _readOnly;
    private Label _embeddedLabel;

    /**
     * Instantiate a plain text (or masked) widget from the given values.
     * No embedded label is added and no immediate field updater is used.
     * @param argId
     * @param argLabel
     * @param argValue
     * @param argIsPassword
     * @param argIsRequired
     */
    public MTextBoxEnhanced(final String argId,
            final String argLabel,
            final String argValue,
            final boolean argIsPassword,
            final boolean argIsRequired) {
        super(new MyTextBoxAppearance());

        // Builds a throwaway field so ad hoc boxes go through the same createMe path; its
        // restrictions are plain TEXT, so validate only checks the required flag against empty
        // text.
        final TextField tfCfgScreenField = new TextField();
        tfCfgScreenField.setId(argId);
        tfCfgScreenField.setEnabled(true);
        tfCfgScreenField.setIsRequired(argIsRequired);
        tfCfgScreenField.setEmbeddedLabel(argLabel);
        tfCfgScreenField.setValue(argValue);

        final TextInputRestrictions restrictions = new TextInputRestrictions();
        restrictions.setInputType(TextInputRestrictions.InputType.TEXT);
        restrictions.setIsEntryMasked(argIsPassword);
        tfCfgScreenField.setInputRestrictions(restrictions);

        // Passes false for read-only and for the embedded label, so argLabel is stored in the
        // field but never shown.
        createMe(tfCfgScreenField, false, null, false);
    }

    /**
     * Instantiate a widget based on a cheetah text field, without an immediate field updater.
     * @param argTfld
     * @param argReadOnly
     * @param argUseEmbeddedLabel
     */
    public MTextBoxEnhanced(final TextField argTfld, final boolean argReadOnly, final boolean argUseEmbeddedLabel) {
        this(argTfld, argReadOnly, null, argUseEmbeddedLabel);
    }

    public MTextBoxEnhanced(final TextField argTfld,
            final boolean argReadOnly,
            final IImmediateFieldUpdater argImmediateFieldUpdater,
            final boolean argUseEmbeddedLabel) {
        super(new MyTextBoxAppearance());
        // Assigned before createMe because updateValueFromCheetahField, called at the end of
        // createMe, reads it.
        this._readOnly = argReadOnly;
        createMe(argTfld, argReadOnly, argImmediateFieldUpdater, argUseEmbeddedLabel);
    }

    @Override
    public HasText getDisplayWidget() {
        return this;
    }

    @Override
    public String getInputFieldValue() {
        return this.getText();
    }

    @Override
    public String getText() {
        // Normalises the raw box text, so a numeric field holding 3,5 reports 3.5.
        return normalizeText(box.getText());
    }

    public boolean isRequired() {
        return _required;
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
    public void setFocusEnhanced() {
        final int DELAY = 300;
        // A fixed-delay command that returns false runs only once, 300 ms later; the keyboard is
        // shown before the box takes focus and selects its text.
        Scheduler.get().scheduleFixedDelay(new Scheduler.RepeatingCommand() {
            @Override
            public boolean execute() {
                XstoreM_GWT.showKeyboard();
                setFocus(true);
                selectAll();
                return false;
            }
        }, DELAY);
    }

    public void setLabelText(final String argLabelText) {
        // _embeddedLabel exists only when the widget was built with argUseEmbeddedLabel true, so
        // call this only in that case.
        _chTextField.setEmbeddedLabel(argLabelText);
        box.getElement().setAttribute("embeddedLabel", "true");
        _embeddedLabel.setText(argLabelText);
    }

    // Platform override
    @Override
    public void setText(final String text) {
        // On iOS the text is normalised before display; elsewhere it is shown as given, and
        // getText normalises it when it is read.
        if (XstoreM_GWT.detectedOS().isIOS()) {
            box.setText(normalizeText(text));
        } else {
            box.setText(text);
        }
    }

    @Override
    public void updateValueFromCheetahField(final Field argField) {
        final TextField textField = (TextField) argField;
        // setEnabled must run before setRequired, because setRequired only writes the HTML
        // required attribute while the box is enabled.
        setEnabled(textField.getEnabled() && !_readOnly);
        setRequired(textField.getIsRequired() && !_readOnly);
        setValue(textField.getValue());
    }

    @Override
    public boolean validate() {
        // Without input restrictions only the required check applies.
        boolean valid = !_required || !getText().isEmpty();
        // With restrictions present their result replaces the required check; isValueValid repeats
        // that check for empty input, so an empty required value still fails.
        if (_chTextField.getInputRestrictions() != null) {
            valid = isValueValid(_chTextField.getInputRestrictions(), getText());
        }
        return valid;
    }

    private void createMe(final TextField argTfld,
            final boolean argReadOnly,
            final IImmediateFieldUpdater argImmediateFieldUpdater,
            final boolean argUseEmbeddedLabel) {
        // Make the input box reachable via keyboard.
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(box, true);
        _chTextField = argTfld;

        // Always set the ID to the same ID as the cheetah field.
        getElement().setId(_chTextField.getId());

        final String labelText = _chTextField.getEmbeddedLabel();
        // The label element is appended to the widget root beside the input box, and setLabelText
        // fills in its text.
        if (argUseEmbeddedLabel) {
            _embeddedLabel = new Label();
            _embeddedLabel.addStyleName(XstoreM_GWT.getClientTheme().css().embeddedLabelForField());
            getElement().appendChild(_embeddedLabel.getElement());
            setLabelText(labelText);
        }

        if (_chTextField.getInputRestrictions() != null) {
            if (_chTextField.getInputRestrictions().getMaxCharacters() != null) {
                final Integer maxCharacters = _chTextField.getInputRestrictions().getMaxCharacters();
                box.getElement().setAttribute("maxlength", maxCharacters.toString());
            }

            // Masked entry becomes a password input whose pattern comes from the field's regex
            // policy; the HTML5 type switch below is then skipped.
            if (_chTextField.getInputRestrictions().getIsEntryMasked()) {
                // NOTE: if entry mask is in effect then we want to mask the input AND use a custom regex.
                box.getElement().setAttribute("pattern", _chTextField.getInputRestrictions().getRegexPolicy());
                box.getElement().setAttribute("type", "password");
            } else {
                // PLATFORM OVERRIDE:
                // Phone and number inputs on iOS, and date and time inputs on tablets,
                // get the corresponding HTML5 input type.
                String html5inputType = null;
                String html5inputPattern = null;
                // Each type is applied only on the platform its case names: a PHONE field on iOS
                // gets type tel and pattern [0-9]*, while on other platforms it keeps its default
                // type.
                switch (_chTextField.getInputRestrictions().getInputType()) {
                    case PHONE:
                        if (XstoreM_GWT.detectedOS().isIOS()) {
                            html5inputType = "tel";
                            html5inputPattern = "[0-9]*";
                        }
                        break;
                    case NUMBER:
                        if (XstoreM_GWT.detectedOS().isIOS()) {
                            html5inputType = "number";
                        }
                        break;
                    case DATE:
                        if (XstoreM_GWT.getViewFactory().isTablet()) {
                            html5inputType = "date";
                        }
                        break;
                    case TIME:
                        if (XstoreM_GWT.getViewFactory().isTablet()) {
                            html5inputType = "time";
                        }
                        break;
                    default:
                        html5inputType = null;
                        break;
                }
                if (html5inputType != null) {
                    box.getElement().setAttribute("type", html5inputType);
                }
                if (html5inputPattern != null) {
                    box.getElement().setAttribute("pattern", html5inputPattern);
                }
            }
        }

        // Read-only when the field is disabled or the caller forces it; either one is enough.
        setReadOnly(!argTfld.getEnabled() || argReadOnly);

        // Without an updater, edits stay in the box until a caller reads them; with one, each
        // change event sends the field ID and the normalised text.
        if (argImmediateFieldUpdater != null) {
            addChangeHandler(new ChangeHandler() {
                @Override
                public void onChange(final ChangeEvent argEvent) {
                    argImmediateFieldUpdater.updateField(_chTextField.getId(), getInputFieldValue());
                }
            });
        }

        updateValueFromCheetahField(_chTextField);

    }

    private boolean isValueValid(final TextInputRestrictions argTextInputRestrictions, final String argStrVal) {
        // Empty text is valid only when the box is not required, whatever the input type.
        final boolean isEmptyValue = (argStrVal == null) || (argStrVal.length() == 0);

        if (isEmptyValue) {
            return !_required;
        }

        final TextInputRestrictions restrictions = _chTextField.getInputRestrictions();

        if (restrictions.getInputType() == TextInputRestrictions.InputType.DATE) {
            // Validate that the date parses and lies within about a hundred years of now.
            try {

                // Parses the same yyyy-MM-dd form that an HTML5 date input produces.
                final Date userEnteredDate = DateTimeFormat.getFormat("yyyy-MM-dd").parse(argStrVal);
                final Date now = new Date();
                // 100 × 365 days × 86,400,000 ms = 3,153,600,000,000 ms, with leap days ignored.
                final long approxOneHundredYearsInMillis = 3153600000000L;
                final Date dateMin = new Date(now.getTime() - approxOneHundredYearsInMillis);
                final Date dateMax = new Date(now.getTime() + approxOneHundredYearsInMillis);
                if (userEnteredDate.before(dateMin) || userEnteredDate.after(dateMax)) {
                    // Throwing sends the out-of-range case into the same catch as a parse failure,
                    // so both return false.
                    throw new Exception("unreasonable date value");
                }

            } catch (final Exception ex) {
                return false;
            }
        } else if (restrictions.getInputType() == TextInputRestrictions.InputType.NUMBER) {
            BigDecimal bigDecimal = null;
            try {
                // Text such as 12a fails to parse and the value is rejected; comma decimals
                // already became dots in getText.
                bigDecimal = new BigDecimal(argStrVal);
            } catch (final Exception ex) {
                // Obviously not a valid number.
                return false;
            }

            // The digit limit is checked only for whole numbers (scale 0) and counts characters of
            // the string: with a maximum of 3, 123 passes and 1234 fails.
            if ((restrictions.getMaximumDigits() != null) && (bigDecimal.scale() == 0) && (argStrVal.length() > restrictions.getMaximumDigits().intValue())) {
                return false;
            }

            // Scale counts written decimals, trailing zeros included: 1.250 has scale 3 and fails
            // a limit of 2 even though it equals 1.25.
            if ((restrictions.getMaximumFractionalDigits() != null) && (bigDecimal.scale() > restrictions.getMaximumFractionalDigits().intValue())) {
                return false;
            }

            if (restrictions.getMinimumAllowedValue() != null) {
                final BigDecimal min = restrictions.getMinimumAllowedValue();
                // compareTo ignores scale, so 1.0 against a minimum of 1 compares equal and
                // passes.
                if (bigDecimal.compareTo(min) < 0) {
                    return false;
                }
            }

            if (restrictions.getMaximumAllowedValue() != null) {
                final BigDecimal max = restrictions.getMaximumAllowedValue();
                if (bigDecimal.compareTo(max) > 0) {
                    return false;
                }
            }

            // Negative values are rejected only when allowNegative is explicitly false; a null
            // setting allows them.
            if ((restrictions.getAllowNegative() != null) && (bigDecimal.compareTo(BigDecimal.ZERO) < 0) && !restrictions.getAllowNegative()) {
                return false;
            }
        }
        return true;
    }

    // Numeric fields accept a comma as decimal separator.
    private String normalizeText(final String argRawText) {
        String normalizedText;

        // For NUMBER fields each comma becomes a dot, so 1,5 becomes 1.5, which BigDecimal
        // accepts; other types return the text unchanged.
        if ((_chTextField.getInputRestrictions() != null)
                && (_chTextField.getInputRestrictions().getInputType() == TextInputRestrictions.InputType.NUMBER)) {
            normalizedText = argRawText.replace(",", ".");
        } else {
            normalizedText = argRawText;
        }

        return normalizedText;
    }

    private void setRequired(final boolean argRequired) {
        this._required = argRequired;
        // The attribute is removed from a disabled box, so a disabled field never shows as
        // required even when _required is true.
        if (_required && isEnabled()) {
            box.getElement().setAttribute("required", "true");
        } else {
            box.getElement().removeAttribute("required");
        }
    }

}
