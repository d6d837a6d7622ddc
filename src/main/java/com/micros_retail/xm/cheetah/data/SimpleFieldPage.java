/*
 * An information page that holds a list of LabelField values in the order given. The getter
 * returns the same list instance, so edits made through it change the page.
 */
package com.micros_retail.xm.cheetah.data;

import com.micros_retail.xm.cheetah.data.field.LabelField;
import java.util.List;

/**
 * An information page that lists labelled values.
 */
public class SimpleFieldPage extends InfoPage
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private List<LabelField> _fields;

  //~ Methods ------------------------------------------------------------------------------------

  public List<LabelField> getFields()
  {
    return _fields;
  }

  public void setFields(List<LabelField> argFields)
  {
    // No copy is made, and passing null leaves the page with no list.
    _fields = argFields;
  }
}
