/*
 * Holds one color as four int components in a serializable bean; Cell uses it for its foreground
 * and ContextInfo for a background. The setters store any int without clamping, so the 0 to 255
 * range is kept only by callers. A new Color reads as 0 in every component, alpha included.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * A color with red, green, blue and alpha components, each 0 to 255.
 */
public class Color implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private int _red;
  private int _green;
  private int _blue;
  private int _alpha;

  //~ Methods ------------------------------------------------------------------------------------

  public int getAlpha()
  {
    return _alpha;
  }

  public int getBlue()
  {
    return _blue;
  }

  public int getGreen()
  {
    return _green;
  }

  public int getRed()
  {
    return _red;
  }

  public void setAlpha(int argAlpha)
  {
    _alpha = argAlpha;
  }

  public void setBlue(int argBlue)
  {
    _blue = argBlue;
  }

  public void setGreen(int argGreen)
  {
    _green = argGreen;
  }

  public void setRed(int argRed)
  {
    _red = argRed;
  }
}
