package com.micros_retail.xm.cheetah.data;

/**
 * A prompt made of fields that the user fills in and submits.
 */
public abstract class AbstractForm extends Prompt
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private boolean _readOnly;

  //~ Methods ------------------------------------------------------------------------------------

  public boolean isReadOnly()
  {
    return _readOnly;
  }

  public void setReadOnly(boolean argReadOnly)
  {
    _readOnly = argReadOnly;
  }
}
