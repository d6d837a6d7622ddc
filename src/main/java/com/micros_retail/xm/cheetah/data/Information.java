package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * The information pages of a screen.
 */
public class Information implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private InfoPage[] _pages;
  private String _currentPage;

  //~ Methods ------------------------------------------------------------------------------------

  public String getCurrentPage()
  {
    return _currentPage;
  }

  /**
   * @param argPageId the id of a page
   * @return the page with that id, or null if there is none
   */
  public InfoPage getPage(String argPageId)
  {
    for (InfoPage page : _pages)
    {
      if (argPageId.equals(page.getId()))
      {
        return page;
      }
    }

    return null;
  }

  public InfoPage[] getPages()
  {
    return _pages;
  }

  public void setCurrentPage(String argCurrentPage)
  {
    _currentPage = argCurrentPage;
  }

  public void setPages(InfoPage[] argPages)
  {
    _pages = argPages;
  }
}
