package com.micros_retail.xm.cheetah.data.field;

/** A field showing a server image; its value is the image name. */
public class ImageField extends Field
{
  private static final long serialVersionUID = 1L;

  /** Horizontal image position; each name is a CSS background-position keyword. */
  public enum HorizontalAlignment
  {
    LEFT, CENTER, RIGHT
  }

  /** Vertical image position; each name is a CSS background-position keyword. */
  public enum VerticalAlignment
  {
    TOP, CENTER, BOTTOM
  }

  private HorizontalAlignment _horizontalAlignment;
  private VerticalAlignment _verticalAlignment;
  /** Whether the image is scaled to fit its area. */
  private boolean _scaleImage;

  public ImageField()
  {}

  public HorizontalAlignment getHorizontalAlignment()
  { return _horizontalAlignment; }

  public void setHorizontalAlignment(HorizontalAlignment argHorizontalAlignment)
  { _horizontalAlignment = argHorizontalAlignment; }

  public VerticalAlignment getVerticalAlignment()
  { return _verticalAlignment; }

  public void setVerticalAlignment(VerticalAlignment argVerticalAlignment)
  { _verticalAlignment = argVerticalAlignment; }

  public boolean isScaleImage()
  { return _scaleImage; }

  public void setScaleImage(boolean argScaleImage)
  { _scaleImage = argScaleImage; }
}
