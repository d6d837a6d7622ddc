package com.micros_retail.xm.cheetah.data.field;

/** A multi-line text field, shown as a text area when editable and as wrapped text otherwise. */
public class TextAreaField extends InputField
{
  private static final long serialVersionUID = 1L;

  private boolean _editable;
  /** The most characters the area takes; null for no limit. */
  private Integer _maxCharacters;

  public TextAreaField()
  {}

  public boolean isEditable()
  { return _editable; }

  public void setEditable(boolean argEditable)
  { _editable = argEditable; }

  public Integer getMaxCharacters()
  { return _maxCharacters; }

  public void setMaxCharacters(Integer argMaxCharacters)
  { _maxCharacters = argMaxCharacters; }
}
