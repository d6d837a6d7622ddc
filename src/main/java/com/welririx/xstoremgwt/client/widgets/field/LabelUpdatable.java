/*
 * Renders a label or text-area field as escaped HTML, with an optional embedded caption div above
 * the value. Both constructors and updateValueFromCheetahField rebuild the content through init,
 * which also resets the element id to the field id.
 */
package com.welririx.xstoremgwt.client.widgets.field;

import com.google.gwt.dom.client.Style;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.HTML;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.LabelField;
import com.micros_retail.xm.cheetah.data.field.TextAreaField;
import com.welririx.xstoremgwt.client.XstoreM_GWT;

import oracle.retail.xstore.util.htmlgen.builder.ComplexElement;
import oracle.retail.xstore.util.htmlgen.builder.ElementFactory;

/** Produces an updatable label field used in "simple forms" and other widget complex types. */
public class LabelUpdatable extends HTML implements ICheetahFieldWidgetBinder
{
  private boolean _useEmbeddedLabel;
  private Field _cheetahField;


  /**
   * Main constructor.
   *
   * @param argLabelField,
   *          the LabelField object for which this label field object will be used.
   * @param argUseEmbeddedLabel,
   *          whether or not embedded labels are to be used.
   */
  public LabelUpdatable(LabelField argLabelField, boolean argUseEmbeddedLabel)
  {
    this._useEmbeddedLabel = argUseEmbeddedLabel;
    this._cheetahField = argLabelField;
    this.init(argLabelField);

    // Non-resource labels are marked with a "fieldLabel" attribute.
    if (!argLabelField.getIsResource())
    { getElement().setAttribute("fieldLabel", String.valueOf(true)); }
  }


  /**
   * Constructor for a text area field, shown without an embedded label.
   *
   * @param argField,
   *          the TextAreaField object for which this label field object will be used.
   */
  public LabelUpdatable(TextAreaField argField)
  {
    this._useEmbeddedLabel = false;
    this._cheetahField = argField;
    this.init(argField);
  }


  @Override
  public String getInputFieldValue()
  {
    // Only the text-area form returns its value; a plain label has nothing to submit.
    if (this._cheetahField instanceof TextAreaField)
    { return this._cheetahField.getValue(); }
    else
    { throw new UnsupportedOperationException(); }
  }

  @Override
  public void updateValueFromCheetahField(Field argField)
  { this.init(argField); }


  private void appendFieldValue(SafeHtmlBuilder argBuilder, Field argLabelField)
  {
    if (argLabelField.getValue() != null)
    {
      // In this path the wrappable marker goes on the host element itself, not on a child div.
      if (this.isFieldWrappable(argLabelField))
      { getElement().setAttribute("is_wrappable", "true"); }

      // A null value appends nothing, which leaves the HTML empty.
      argBuilder.appendEscaped(argLabelField.getValue());
    }
  }


  private void init(Field argLabelField)
  {
    final SafeHtmlBuilder htmlBuilder = new SafeHtmlBuilder();
    final String fieldLabel = argLabelField.getEmbeddedLabel();

    // in case that embedded labels are used.
    if (_useEmbeddedLabel && fieldLabel != null && !fieldLabel.isEmpty())
    {
      ComplexElement embeddedLabel = ElementFactory.div()
          .setClass(XstoreM_GWT.getClientTheme().css().embeddedLabelForField())
          .setText(fieldLabel);

      htmlBuilder.appendHtmlConstant(embeddedLabel.getFormattedValue());

      // A blank or whitespace-only value becomes a non-breaking space, so the label div keeps a
      // line of height.
      String value = (argLabelField.getValue() == null || argLabelField.getValue().trim().isEmpty()) ? "&nbsp;" : SafeHtmlUtils.htmlEscape(argLabelField.getValue());

      // The replacement runs after escaping, so only the inserted breaks are markup: "a<b\nc"
      // becomes "a&lt;b</br>c".
      if (this.isFieldWrappable(argLabelField))
      { value = value.replaceAll("\n", "</br>"); }

      ComplexElement label = ElementFactory.div()
          .setClass(XstoreM_GWT.getClientTheme().css().simpleFormLabel())
          .setAttribute("is_wrappable", String.valueOf(this.isFieldWrappable(argLabelField)))
          .setAttribute("embeddedLabel", String.valueOf(true))
          .setTrustedText(value);

      htmlBuilder.appendHtmlConstant(label.getFormattedValue());
    }
    else
    {
      this.appendFieldValue(htmlBuilder, argLabelField);
      // setStyleName replaces any style names already on the element.
      setStyleName(XstoreM_GWT.getClientTheme().css().simpleFormLabel());
    }

    setHTML(htmlBuilder.toSafeHtml());
    this.getElement().getStyle().setPosition(Style.Position.RELATIVE);
    this.getElement().setId(argLabelField.getId());
  }


  /**
   * Counts as wrappable for a label with its wrappable flag set, or for any text area.
   */
  private boolean isFieldWrappable(Field argLabelOrTextField)
  { return (argLabelOrTextField instanceof LabelField && ((LabelField) argLabelOrTextField).getIsWrappable())
      || argLabelOrTextField instanceof TextAreaField; }
}
