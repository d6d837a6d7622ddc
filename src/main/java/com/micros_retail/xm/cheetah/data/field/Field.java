package com.micros_retail.xm.cheetah.data.field;

import java.io.Serializable;

/**
 * A field of a server-defined screen: the base of every field kind the client binds to a widget.
 * Its value travels as a string in whatever form the field kind uses.
 */
public abstract class Field implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String _id;
  private String _value;
  private String _embeddedLabel;
  private String _accessibilityText;

  public String getId()
  { return _id; }

  public void setId(String argId)
  { _id = argId; }

  public String getValue()
  { return _value; }

  public void setValue(String argValue)
  { _value = argValue; }

  public String getEmbeddedLabel()
  { return _embeddedLabel; }

  public void setEmbeddedLabel(String argEmbeddedLabel)
  { _embeddedLabel = argEmbeddedLabel; }

  public String getAccessibilityText()
  { return _accessibilityText; }

  public void setAccessibilityText(String argAccessibilityText)
  { _accessibilityText = argAccessibilityText; }
}
