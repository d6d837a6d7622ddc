package com.micros_retail.xm.cheetah.data.field;

/** A read-only text field: a caption (the embedded label) and the text shown as its value. */
public class LabelField extends Field
{
  private static final long serialVersionUID = 1L;

  /** Whether the value is resource text rather than a field label. */
  private boolean _isResource;
  /** Whether the value may wrap over several lines. */
  private boolean _isWrappable;

  public LabelField()
  {}

  public boolean getIsResource()
  { return _isResource; }

  public void setIsResource(boolean argIsResource)
  { _isResource = argIsResource; }

  public boolean getIsWrappable()
  { return _isWrappable; }

  public void setIsWrappable(boolean argIsWrappable)
  { _isWrappable = argIsWrappable; }
}
