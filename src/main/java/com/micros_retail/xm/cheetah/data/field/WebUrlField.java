package com.micros_retail.xm.cheetah.data.field;

/** A link to a web page; its value is the URL and the label is the text shown. */
public class WebUrlField extends Field
{
  private static final long serialVersionUID = 1L;

  private String _urlLabel;

  public WebUrlField()
  {}

  public String getUrlLabel()
  { return _urlLabel; }

  public void setUrlLabel(String argUrlLabel)
  { _urlLabel = argUrlLabel; }
}
