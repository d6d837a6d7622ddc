package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * The HTML of an information page, with the number of objects it shows.
 */
public class HtmlContent implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _html;
  private int _objectCount;

  //~ Methods ------------------------------------------------------------------------------------

  public String getHtml()
  {
    return _html;
  }

  public int getObjectCount()
  {
    return _objectCount;
  }

  public void setHtml(String argHtml)
  {
    _html = argHtml;
  }

  public void setObjectCount(int argObjectCount)
  {
    _objectCount = argObjectCount;
  }
}
