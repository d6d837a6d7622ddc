/*
 * Renders a progress bar field as an outer div holding a filled inner div whose width is the field
 * value read as a percentage. The HTML is rebuilt from scratch on construction and on every server
 * update. The widget is display-only, so reading its input value throws.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.client.ui.HTML;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.ProgressBarField;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;

public class ProgressBarWidget extends HTML implements ICheetahFieldWidgetBinder
{
   public ProgressBarWidget(ProgressBarField argField)
   {
      initializeField(argField);
   }

   @Override
   public String getInputFieldValue()
   {
      // Display-only widget: there is no user input to read, so any caller gets
      // UnsupportedOperationException.
      throw new UnsupportedOperationException();
   }

   @Override
   public void updateValueFromCheetahField(Field argField)
   {
      initializeField(argField);
   }

   private void initializeField(Field argField)
   {
      SafeHtmlBuilder builder = new SafeHtmlBuilder();
      builder.appendHtmlConstant("<div class=\"progressBarOuterDiv\"><div "
         + "style=\"background-color:#2C5967; height:12px; width:");
      // The value is escaped and becomes the inner width as a percent, e.g. "40" yields width:40%;
      // it is not checked to be numeric.
      builder.appendEscaped(argField.getValue());
      builder.appendHtmlConstant("%;\">&nbsp;</div>");
      setHTML(builder.toSafeHtml());
      getElement().addClassName("progressBarContainer");
      getElement().setId(argField.getId());
   }
}
