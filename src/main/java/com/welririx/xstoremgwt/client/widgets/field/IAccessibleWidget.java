package com.welririx.xstoremgwt.client.widgets.field;

/** A widget whose accessibility text and element attributes can be set. */
public interface IAccessibleWidget
{
  /** Special method to allow field components to appropriately adjust their ALT text if necessary. */
  void setAccessibilityText(String argValue);


  /** Special method to allow field components to appropriately adjust element attributes if necessary. */
  void setAttribute(String argAttributeName, String argValue);
}
