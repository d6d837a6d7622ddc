package com.micros_retail.xm.cheetah.data.field;

/**
 * A single-line text entry field; its input restrictions choose the kind of entry (plain text,
 * date, number, phone, ...).
 */
public class TextField extends InputField
{
  private static final long serialVersionUID = 1L;

  private TextInputRestrictions _inputRestrictions;
  /** The HTML autocomplete token for the entry, e.g. "email"; null for none. */
  private String _inputPurpose;

  public TextField()
  {}

  public TextInputRestrictions getInputRestrictions()
  { return _inputRestrictions; }

  public void setInputRestrictions(TextInputRestrictions argInputRestrictions)
  { _inputRestrictions = argInputRestrictions; }

  public String getInputPurpose()
  { return _inputPurpose; }

  public void setInputPurpose(String argInputPurpose)
  { _inputPurpose = argInputPurpose; }
}
