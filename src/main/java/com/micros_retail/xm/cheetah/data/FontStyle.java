/*
 * Holds the bold and italic flags of a cell's text in a serializable bean, which Cell.getFontStyle
 * returns. Both flags start false. They are independent, so a text can be both bold and italic.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * Whether a text is bold and/or italic.
 */
public class FontStyle implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private boolean _bold;
  private boolean _italic;

  //~ Methods ------------------------------------------------------------------------------------

  public boolean isBold()
  {
    return _bold;
  }

  public boolean isItalic()
  {
    return _italic;
  }

  public void setBold(boolean argBold)
  {
    _bold = argBold;
  }

  public void setItalic(boolean argItalic)
  {
    _italic = argItalic;
  }
}
