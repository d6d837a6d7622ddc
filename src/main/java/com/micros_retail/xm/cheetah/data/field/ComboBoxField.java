package com.micros_retail.xm.cheetah.data.field;

import java.util.ArrayList;
import java.util.List;

/** A drop-down choice field; its value is the id of the selected {@link SelectableValue}. */
public class ComboBoxField extends InputField
{
  private static final long serialVersionUID = 1L;

  private List<SelectableValue> _possibleValues = new ArrayList<SelectableValue>();
  /** Whether an empty choice is offered before the possible values. */
  private boolean _allowUnselectedValue;

  public ComboBoxField()
  {}

  public List<SelectableValue> getPossibleValues()
  { return _possibleValues; }

  public void setPossibleValues(List<SelectableValue> argPossibleValues)
  { _possibleValues = argPossibleValues; }

  public boolean isAllowUnselectedValue()
  { return _allowUnselectedValue; }

  public void setAllowUnselectedValue(boolean argAllowUnselectedValue)
  { _allowUnselectedValue = argAllowUnselectedValue; }
}
