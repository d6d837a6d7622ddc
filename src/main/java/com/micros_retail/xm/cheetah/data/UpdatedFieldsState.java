package com.micros_retail.xm.cheetah.data;

import com.micros_retail.xm.cheetah.data.field.Field;
import java.util.List;

/**
 * A state that carries new values for fields of the screen currently shown.
 */
public class UpdatedFieldsState extends CheetahState
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private List<Field> _updatedFields;

  //~ Methods ------------------------------------------------------------------------------------

  public List<Field> getUpdatedFields()
  {
    return _updatedFields;
  }

  public void setUpdatedFields(List<Field> argUpdatedFields)
  {
    _updatedFields = argUpdatedFields;
  }
}
