package com.micros_retail.xm.cheetah.data;

import com.micros_retail.xm.cheetah.data.field.Field;
import java.io.Serializable;
import java.util.Map;

/**
 * A layout of form fields: the element that places them and where the layout goes on its page (in percent).
 */
public class FormFieldLayout implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private LayoutEnumType _layoutEnumType;
  private Element _element;
  private Map<String, Field> _formFields;
  private String _padding;
  private Integer _startX;
  private Integer _startY;
  private Integer _width;
  private Integer _height;
  private LayoutLocation _layoutLocation;

  //~ Methods ------------------------------------------------------------------------------------

  public Element getElement()
  {
    return _element;
  }

  public Map<String, Field> getFormFields()
  {
    return _formFields;
  }

  public Integer getHeight()
  {
    return _height;
  }

  public LayoutEnumType getLayoutEnumType()
  {
    return _layoutEnumType;
  }

  public LayoutLocation getLayoutLocation()
  {
    return _layoutLocation;
  }

  public String getPadding()
  {
    return _padding;
  }

  public Integer getStartX()
  {
    return _startX;
  }

  public Integer getStartY()
  {
    return _startY;
  }

  public Integer getWidth()
  {
    return _width;
  }

  public void setElement(Element argElement)
  {
    _element = argElement;
  }

  public void setFormFields(Map<String, Field> argFormFields)
  {
    _formFields = argFormFields;
  }

  public void setHeight(Integer argHeight)
  {
    _height = argHeight;
  }

  public void setLayoutEnumType(LayoutEnumType argLayoutEnumType)
  {
    _layoutEnumType = argLayoutEnumType;
  }

  public void setLayoutLocation(LayoutLocation argLayoutLocation)
  {
    _layoutLocation = argLayoutLocation;
  }

  public void setPadding(String argPadding)
  {
    _padding = argPadding;
  }

  public void setStartX(Integer argStartX)
  {
    _startX = argStartX;
  }

  public void setStartY(Integer argStartY)
  {
    _startY = argStartY;
  }

  public void setWidth(Integer argWidth)
  {
    _width = argWidth;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** The kinds of layout. */
  public enum LayoutEnumType
  {
    /** A table of label and input cells. */
    SIMPLE_LAYOUT,
    /** HTML with a placeholder for each field. */
    LIST_LAYOUT;
  }

  /** Where a layout is aligned on its page. */
  public enum LayoutLocation
  {
    Top, Center, Bottom;
  }
}
