/*
 * Shows an image field either as a real image element or as a div with a CSS background image. The
 * constructor picks the element once and then fills it through updateValueFromCheetahField, which
 * later updates reuse; a null value hides the element instead of removing it.
 */
package com.welririx.xstoremgwt.client.widgets.field;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.ImageField;
import com.welririx.xstoremgwt.client.XstoreM_GWT;

/**
 * Produces an updatable image field used in "simple forms".
 *
 */
public class ImageUpdatable extends Composite implements ICheetahFieldWidgetBinder, IAccessibleWidget
{
  private final boolean _usingActualImage;
  private final Widget _imageDiv;
  
  
  /**
   * Main constructor.
   * @param argImageField, the image field.
   * @param argIsServingAPopupForm, whether the field is shown in a popup form, in which case an actual image element is used.
   */
  public ImageUpdatable(ImageField argImageField, boolean argIsServingAPopupForm)
  {
    final boolean isHandheld = XstoreM_GWT.getViewFactory().isHandheld();
    
    // A real image element is used for popup forms and on handheld devices; in every other case a
    // div with a background image is used.
    this._usingActualImage = argIsServingAPopupForm || isHandheld;
    
    if (this._usingActualImage)
    {
      this._imageDiv = new Image();
      
      if (isHandheld)
      { 
    	  // On handheld the image spans the full width and its height follows the image's aspect
    	  // ratio.
    	  this._imageDiv.getElement().getStyle().setWidth(100d, Style.Unit.PCT); 
    	  this._imageDiv.getElement().getStyle().setProperty("height", "auto");
      }
    }
    else
    { this._imageDiv = new FlowPanel(); }
    
    Roles.getImgRole().set(this._imageDiv.getElement());
    // Keeps a small non-zero height, so an empty div is not collapsed to nothing.
    this._imageDiv.getElement().getStyle().setProperty("minHeight", "3px");
    
    initWidget(this._imageDiv);
    // Runs after initWidget because it styles the element that initWidget has just wrapped.
    this.updateValueFromCheetahField(argImageField);
  }
  
  
  /**
   * Image fields carry no user input, so there is no value to submit.
   */
  @Override
  public String getInputFieldValue()
  { throw new UnsupportedOperationException(); }
  
  
  @Override
  public void setAccessibilityText(String argValue)
  { this._imageDiv.getElement().setAttribute(this._usingActualImage ? "alt" : "aria-label", argValue); }
  
  
  @Override
  public void setAttribute(String argAttributeName, String argValue)
  { this._imageDiv.getElement().setAttribute(argAttributeName, argValue); }
  

  @Override
  public void updateValueFromCheetahField(Field argField)
  {
    // The cast fails for any field that is not an ImageField.
    final ImageField imageField = (ImageField) argField;
    final Style imageDivStyle = this._imageDiv.getElement().getStyle();
    
    if (argField.getValue() != null)
    {
      imageDivStyle.setVisibility(Style.Visibility.VISIBLE);
      
      if (this._usingActualImage)
      { ((Image) _imageDiv).setUrl(XstoreM_GWT.getImageUrl(imageField.getValue())); }
      else
      {
        imageDivStyle.setBackgroundImage("url(\"" + XstoreM_GWT.getImageUrl(imageField.getValue()).asString() + "\")");
        imageDivStyle.setWidth(100d, Style.Unit.PCT);
        imageDivStyle.setProperty("backgroundRepeat", "no-repeat");
        
        if (imageField.getHorizontalAlignment() != null)
        { imageDivStyle.setProperty("backgroundPositionX", imageField.getHorizontalAlignment().name()); }
        
        if (imageField.getVerticalAlignment() != null)
        { imageDivStyle.setProperty("backgroundPositionY", imageField.getVerticalAlignment().name()); }
        
        // "contain" is only set here and is never removed on a later update.
        if (imageField.isScaleImage())
        { imageDivStyle.setProperty("backgroundSize", "contain"); }
      }
    }
    else
    { imageDivStyle.setVisibility(Style.Visibility.HIDDEN); }
  }
}
