package com.micros_retail.xm.cheetah.data;

import com.micros_retail.xm.cheetah.data.field.Field;
import java.util.List;

/**
 * A form that is a plain list of fields.
 */
public class SimpleForm extends AbstractForm
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private List<Field> _fields;

  //~ Methods ------------------------------------------------------------------------------------

  public List<Field> getFields()
  {
    return _fields;
  }

  public void setFields(List<Field> argFields)
  {
    _fields = argFields;
  }
}
