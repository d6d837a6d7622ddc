package com.micros_retail.xm.cheetah.data.field;

/**
 * A search entry whose suggestions the server supplies as the user types; its value is the id of
 * the chosen suggestion.
 */
public class SearchField extends InputField
{
  private static final long serialVersionUID = 1L;

  public SearchField()
  {}
}
