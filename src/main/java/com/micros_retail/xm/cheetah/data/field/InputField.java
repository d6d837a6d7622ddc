package com.micros_retail.xm.cheetah.data.field;

/**
 * A field whose value the user can change; its value is sent back to the server when a form is
 * submitted.
 */
public abstract class InputField extends Field
{
  private static final long serialVersionUID = 1L;

  private boolean _enabled;
  private boolean _isRequired;
  /** Whether other fields depend on this one, so each change is sent to the server at once. */
  private boolean _hasDependentValues;

  public boolean getEnabled()
  { return _enabled; }

  public void setEnabled(boolean argEnabled)
  { _enabled = argEnabled; }

  public boolean getIsRequired()
  { return _isRequired; }

  public void setIsRequired(boolean argIsRequired)
  { _isRequired = argIsRequired; }

  public boolean getHasDependentValues()
  { return _hasDependentValues; }

  public void setHasDependentValues(boolean argHasDependentValues)
  { _hasDependentValues = argHasDependentValues; }
}
