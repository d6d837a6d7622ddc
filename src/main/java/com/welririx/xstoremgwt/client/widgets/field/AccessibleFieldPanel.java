package com.welririx.xstoremgwt.client.widgets.field;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.SimplePanel;

/**
 * Used for field components we want to support being displayed as "inline" components,
 * i.e. beside a LabelField in a single line.
 *
 * It just adds the necessary, standard CSS styles to allow for the field to be sized and positioned
 * in such circumstances.
 *
 */
public class AccessibleFieldPanel extends SimplePanel implements IAccessibleWidget
{
  private final ICheetahFieldWidgetBinder _fieldWidget;


  /**
   * Main constructor.
   *
   * @param argFieldWidget, the underlying widget to be attached and displayed as a child.
   */
  public AccessibleFieldPanel(ICheetahFieldWidgetBinder argFieldWidget)
  {
    super();

    this._fieldWidget = argFieldWidget;

    // Flex display with a grow factor of 1 lets the panel take the row width left beside a
    // LabelField when shown inline.
    getElement().getStyle().setDisplay(Style.Display.FLEX);
    getElement().getStyle().setProperty("flexGrow", "1");

    // Relative positioning gives absolutely positioned descendants of the field an anchor inside
    // this panel.
    getElement().getStyle().setPosition(Style.Position.RELATIVE);
    add(argFieldWidget);
  }


  /**
   * Fetches the underlying field widget presumably attached as a child.
   * @return the underlying field widget presumably attached as a child.
   */
  public ICheetahFieldWidgetBinder getFieldWidget()
  { return _fieldWidget; }


  @Override
  public void setAccessibilityText(String argValue)
  {
    // Accessibility text goes to the wrapped widget when it can take it, otherwise onto the panel
    // as an aria-label.
    if (_fieldWidget instanceof IAccessibleWidget)
    { ((IAccessibleWidget) _fieldWidget).setAccessibilityText(argValue); }
    else
    { getElement().setAttribute("aria-label", argValue); }
  }


  @Override
  public void setAttribute(String argAttributeName, String argValue)
  {
    // The attribute is set on both the panel and, when it supports it, the wrapped widget.
    getElement().setAttribute(argAttributeName, argValue);

    if (_fieldWidget instanceof IAccessibleWidget)
    { ((IAccessibleWidget) _fieldWidget).setAttribute(argAttributeName, argValue); }
  }
}
