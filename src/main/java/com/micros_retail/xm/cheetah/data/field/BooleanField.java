package com.micros_retail.xm.cheetah.data.field;

/** An on/off field whose value is "true" or "false". */
public class BooleanField extends InputField
{
  private static final long serialVersionUID = 1L;

  /** Whether the switch shows the opposite of the value. */
  private boolean _inverted;

  public BooleanField()
  {}

  public boolean isInverted()
  { return _inverted; }

  public void setInverted(boolean argInverted)
  { _inverted = argInverted; }
}
