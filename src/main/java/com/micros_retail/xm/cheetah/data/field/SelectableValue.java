package com.micros_retail.xm.cheetah.data.field;

import java.io.Serializable;

/** One choice offered to the user: the id sent back to the server and the text shown for it. */
public class SelectableValue implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String _id;
  private String _value;

  public SelectableValue()
  {}

  public SelectableValue(String argId, String argValue)
  {
    _id = argId;
    _value = argValue;
  }

  public String getId()
  { return _id; }

  public void setId(String argId)
  { _id = argId; }

  public String getValue()
  { return _value; }

  public void setValue(String argValue)
  { _value = argValue; }
}
