package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * The background of one part of the screen: a color and/or an image.
 */
public class ContextInfo implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private Color _backgroundColor;
  private String _backgroundImageKey;
  private BackgroundImageStyle _backgroundImageStyle;

  //~ Methods ------------------------------------------------------------------------------------

  public Color getBackgroundColor()
  {
    return _backgroundColor;
  }

  public String getBackgroundImageKey()
  {
    return _backgroundImageKey;
  }

  public BackgroundImageStyle getBackgroundImageStyle()
  {
    return _backgroundImageStyle;
  }

  public void setBackgroundColor(Color argBackgroundColor)
  {
    _backgroundColor = argBackgroundColor;
  }

  public void setBackgroundImageKey(String argBackgroundImageKey)
  {
    _backgroundImageKey = argBackgroundImageKey;
  }

  public void setBackgroundImageStyle(BackgroundImageStyle argBackgroundImageStyle)
  {
    _backgroundImageStyle = argBackgroundImageStyle;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** How a background image fills its area. */
  public enum BackgroundImageStyle
  {
    /** Stretched to the size of the area. */
    STRETCH,
    /** Repeated over the area. */
    TILE,
    /** Shown once at its own size. */
    NORMAL;
  }
}
