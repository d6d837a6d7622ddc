/*
 * Common base of the information pages of a screen, which Information keeps in an array and looks
 * up by id with getPage. Subclasses add the content: FormInfoPage adds a form, and HtmlPage adds
 * an interactive-content flag.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * A page of the information of a screen.
 */
public abstract class InfoPage implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _id;
  private String _title;
  private String _iconKey;
  /**
   * Starts at 0 until it is set.
   */
  private int _infoCount;

  //~ Methods ------------------------------------------------------------------------------------

  public String getIconKey()
  {
    return _iconKey;
  }

  public String getId()
  {
    // Information.getPage calls equals on its argument with this id, so a page whose id is null is
    // never found there. When two pages share an id, the first one in the array is returned.
    return _id;
  }

  public int getInfoCount()
  {
    return _infoCount;
  }

  public String getTitle()
  {
    return _title;
  }

  public void setIconKey(String argIconKey)
  {
    _iconKey = argIconKey;
  }

  public void setId(String argId)
  {
    _id = argId;
  }

  public void setInfoCount(int argInfoCount)
  {
    _infoCount = argInfoCount;
  }

  public void setTitle(String argTitle)
  {
    _title = argTitle;
  }
}
