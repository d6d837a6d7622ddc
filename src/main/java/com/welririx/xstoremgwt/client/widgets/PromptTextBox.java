/*
 * Wraps one text entry widget for a text prompt, choosing its kind from the field's input
 * restriction: date, number, phone, or plain text. When the prompt has its own keypad, a
 * label-based box that only displays text replaces the editable date, number and phone widgets.
 * All Enter presses go through one Runnable that calls whatever callback setOnUserPressedEnter
 * last stored, so the callback can be set after construction. Reading, validating, focusing and
 * accessibility calls are forwarded to the wrapped widget.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.micros_retail.xm.cheetah.data.TextPrompt;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.TextField;
import com.micros_retail.xm.cheetah.data.field.TextInputRestrictions;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.dateentry.DateEntryUtils;
import com.welririx.xstoremgwt.client.widgets.field.dateentry.DateFieldWidget;
import com.welririx.xstoremgwt.client.widgets.field.numericentry.NumericFieldWidget;
import com.welririx.xstoremgwt.client.widgets.field.numericentry.PhoneNumberFieldWidget;
import com.welririx.xstoremgwt.client.widgets.gwtext.IValidatableFocusableTextEntryWidget;
import com.welririx.xstoremgwt.client.widgets.gwtext.MTextBoxEnhanced;

import java.math.BigDecimal;
import java.util.Date;

public class PromptTextBox extends Composite implements IAccessibleWidget
{
   /**
    * May stay null; the onEnter wrapper checks before running it.
    */
   private Runnable _onUserPressedEnter;

   private final IValidatableFocusableTextEntryWidget _textWidget;

   private final TextField _chTextField;

   public PromptTextBox(
         TextPrompt argChTextPrompt, boolean argEmbedDescriptionInTextBox, boolean argPromptContainsKeypad)
   {
      _chTextField = argChTextPrompt.getTextField();
      final String description = argChTextPrompt.getDescription();

      // The wrapped widgets receive this indirection rather than the callback itself, so a
      // callback set later through setOnUserPressedEnter still takes effect.
      final Runnable onEnter = new Runnable()
      {
         @Override
         public void run()
         {
            if (_onUserPressedEnter != null)
            {
               _onUserPressedEnter.run();
            }
         }
      };

      // Each branch re-checks for null restrictions; a field with no restrictions falls through to
      // the plain text box.
      if (_chTextField.getInputRestrictions() != null
            && _chTextField.getInputRestrictions().getInputType() == TextInputRestrictions.InputType.DATE)
      {
         // With a keypad in the prompt, a non-editable label box is used; otherwise a
         // DateFieldWidget is built with the Enter wrapper.
         _textWidget = argPromptContainsKeypad ? new LooksLikeADateBox(argEmbedDescriptionInTextBox, description)
            : new DateFieldWidget(_chTextField, false, null, argEmbedDescriptionInTextBox, onEnter);
      }
      else if (_chTextField.getInputRestrictions() != null
            && _chTextField.getInputRestrictions().getInputType() == TextInputRestrictions.InputType.NUMBER)
      {
         _textWidget = argPromptContainsKeypad ? new LooksLikeANumberBox(argEmbedDescriptionInTextBox, description)
            : new NumericFieldWidget(_chTextField, false, null, argEmbedDescriptionInTextBox, onEnter);
      }
      else if (_chTextField.getInputRestrictions() != null
            && _chTextField.getInputRestrictions().getInputType() == TextInputRestrictions.InputType.PHONE)
      {
         // Phone entry with a keypad uses the plain label box, so its value is the shown text
         // exactly as set.
         _textWidget = argPromptContainsKeypad ? new LooksLikeATextBox(argEmbedDescriptionInTextBox, description)
            : new PhoneNumberFieldWidget(_chTextField, false, null, argEmbedDescriptionInTextBox, onEnter);
      }
      else
      {
         // Plain text path: the box gets a fixed id, the optional embedded description, the
         // field's initial value, and an Enter listener.
         MTextBoxEnhanced mTextBox = new MTextBoxEnhanced(_chTextField, false, argEmbedDescriptionInTextBox);
         mTextBox.getElement().setId("promptTextBox");

         if (argEmbedDescriptionInTextBox)
         {
            mTextBox.setLabelText(description);
         }

         mTextBox.setText(_chTextField.getValue());
         mTextBox.addKeyUpHandler(new KeyUpHandler()
         {
            @Override
            public void onKeyUp(KeyUpEvent argEvent)
            {
               // Only Enter on key-up triggers the callback; every other key is ignored here.
               if (argEvent.getNativeKeyCode() == KeyCodes.KEY_ENTER)
               {
                  onEnter.run();
               }
            }
         });

         _textWidget = mTextBox;
      }

      // outside of modals, focus the field only when the prompt asks for it
      if (!argChTextPrompt.getDisplayAs().isModal())
      {
         if (argChTextPrompt.getForceAutoFocus())
         {
            _textWidget.setFocusEnhanced();
         }
      }

      // Runs last, once every branch has assigned _textWidget.
      initWidget(_textWidget.asWidget());
   }

   /**
    * For the label-based boxes this is the box itself.
    */
   public HasText getDisplayWidget()
   {
      return _textWidget.getDisplayWidget();
   }

   public String getText()
   {
      return _textWidget.getInputFieldValue();
   }

   @Override
   public void setAccessibilityText(String argValue)
   {
      // Forwarded only when the wrapped widget supports it; otherwise the call does nothing.
      if (_textWidget instanceof IAccessibleWidget)
      {
         ((IAccessibleWidget) _textWidget).setAccessibilityText(argValue);
      }
   }

   @Override
   public void setAttribute(String argAttributeName, String argValue)
   {
      if (_textWidget instanceof IAccessibleWidget)
      {
         ((IAccessibleWidget) _textWidget).setAttribute(argAttributeName, argValue);
      }
   }

   public void setFocusEnhanced()
   {
      _textWidget.setFocusEnhanced();
   }

   public void setOnUserPressedEnter(Runnable argOnUserPressedEnter)
   {
      _onUserPressedEnter = argOnUserPressedEnter;
   }

   public boolean validate()
   {
      return _textWidget.validate();
   }

   private static class LooksLikeADateBox extends LooksLikeATextBox
   {
      /**
       * One country-specific medium date format is used both to display and to parse the shown
       * text.
       */
      private final DateTimeFormat LOCAL_DATE_FMT = DateTimeFormat.getFormat(XmobI18N.getCountryprop("dateMedium"));

      private Date _dateValue;

      public LooksLikeADateBox(boolean argEmbedDescription, String argDescription)
      {
         super(argEmbedDescription, argDescription);
      }

      @Override
      public String getInputFieldValue()
      {
         // Returns the serialized date value, not the displayed text.
         return DateEntryUtils.serializeValue(_dateValue);
      }

      @Override
      public void setText(String argText)
      {
         // Null text keeps the previous date; text that does not match the format makes
         // DateTimeFormat.parse throw before the label changes.
         if (argText != null)
         {
            _dateValue = LOCAL_DATE_FMT.parse(argText);
         }

         super.setText(argText);
      }

      @Override
      public void updateValueFromCheetahField(Field argField)
      {
         _dateValue = DateEntryUtils.deserializeValue(argField.getValue());
         // The formatted date goes through the overridden setText, which parses it back into
         // _dateValue.
         setText(LOCAL_DATE_FMT.format(_dateValue));
      }
   }

   private static class LooksLikeANumberBox extends LooksLikeATextBox
   {
      private BigDecimal _decimalValue;

      public LooksLikeANumberBox(boolean argEmbedDescription, String argDescription)
      {
         super(argEmbedDescription, argDescription);
      }

      @Override
      public String getInputFieldValue()
      {
         // Returns the canonical decimal string, e.g. "12.5", or null when the box was cleared.
         return _decimalValue != null ? _decimalValue.toString() : null;
      }

      @Override
      public void setText(String argText)
      {
         // The country's decimal separator is swapped for a dot before parsing, e.g. "12,5" with
         // "," becomes 12.5. Non-numeric text makes BigDecimal throw before the label is updated;
         // null or empty text clears the value.
         if (argText != null && !argText.isEmpty())
         {
            String decSep = XmobI18N.getCountryprop("decimalSeparator");
            String replText = argText.replace(decSep, ".");
            _decimalValue = new BigDecimal(replText);
         }
         else
         {
            _decimalValue = null;
         }

         super.setText(argText);
      }

      @Override
      public void updateValueFromCheetahField(Field argField)
      {
         // The server value is parsed as plain BigDecimal text; an empty or null value clears it. The
         // super call then reaches the overridden setText, which parses it again after swapping the
         // separator.
         _decimalValue = argField.getValue() != null && !argField.getValue().isEmpty() ? new BigDecimal(argField.getValue()) : null;
         super.updateValueFromCheetahField(argField);
      }
   }

   /**
    * A focusable label styled to look like a text box, holding a value that only code can set.
    */
   private static class LooksLikeATextBox extends SimplePanel
         implements IValidatableFocusableTextEntryWidget, HasText
   {
      /**
       * Holds the displayed text, which is also what getText and getInputFieldValue return.
       */
      private Label _label = new Label();

      public LooksLikeATextBox(boolean argEmbedDescription, String argDescription)
      {
         if (argEmbedDescription)
         {
            Label embeddedLabel = new Label(argDescription);
            embeddedLabel.addStyleName(XstoreM_GWT.getClientTheme().css().embeddedLabelForField());
            embeddedLabel.getElement().setAttribute("setColor", "true");
            getElement().appendChild(embeddedLabel.getElement());
            
            // Marks the value label when an embedded description label sits beside it.
            _label.getElement().setAttribute("embeddedLabel", "true");
         }

         _label.setStyleName(XstoreM_GWT.getClientTheme().css().looksLikeATextBox());
         // tabindex 0 makes the label focusable, which setFocusEnhanced relies on.
         _label.getElement().setAttribute("tabindex", "0");

         add(_label);
      }

      @Override
      public HasText getDisplayWidget()
      {
         return this;
      }

      @Override
      public String getInputFieldValue()
      {
         return getText();
      }

      @Override
      public String getText()
      {
         return _label.getText();
      }

      @Override
      public void setFocusEnhanced()
      {
         // Focus is applied once after 300 ms; returning false stops the repeating command after
         // its first run.
         final int DELAY = 300;
         Scheduler.get().scheduleFixedDelay(new Scheduler.RepeatingCommand()
         {
            @Override
            public boolean execute()
            {
               _label.getElement().focus();
               return false;
            }
         }, DELAY);
      }

      @Override
      public void setText(String argText)
      {
         _label.setText(argText);
      }

      @Override
      public void updateValueFromCheetahField(Field argField)
      {
         setText(argField.getValue());
      }

      @Override
      public boolean validate()
      {
         // Nothing to check for display-only text, so validation always passes.
         return true;
      }
   }
}
