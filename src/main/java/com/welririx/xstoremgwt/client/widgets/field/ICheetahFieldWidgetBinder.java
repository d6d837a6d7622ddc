package com.welririx.xstoremgwt.client.widgets.field;

import com.google.gwt.user.client.ui.IsWidget;
import com.micros_retail.xm.cheetah.data.field.Field;

/** Represents a client-side Cheetah field widget. */
public interface ICheetahFieldWidgetBinder extends IsWidget
{

  /** Entry point to updates. 
   * 
   * The fields widget may simply update internal objects necessary to produce a new GWT Widget out the same as above, 
   * or may manipulate the DOM directly. 
   * */
  void updateValueFromCheetahField(Field argField);
  
  
  /**
   * Fetches the value of the field as basic {@link String} to be used in server communications when updating
   * fields in CSS.
   *
   * Depending upon the implementation, supporting the aforementioned feature might be "mission critical" 
   *  or an "optional" (and in this case, UnsupportedOperationException should be thrown).
   *
   * @return the value, as a String, this can be interpreted as an updated value for the "dirty" CSS field.
   */
  public String getInputFieldValue();
  

}
