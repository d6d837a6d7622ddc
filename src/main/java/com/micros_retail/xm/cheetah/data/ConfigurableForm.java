package com.micros_retail.xm.cheetah.data;

import java.util.List;

/**
 * A form whose fields are laid out on pages, under a header.
 */
public class ConfigurableForm extends AbstractForm
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private List<FormPage> _pages;
  private List<FormFieldLayout> _headerLayouts;
  private int _currentPage = -1;

  //~ Methods ------------------------------------------------------------------------------------

  /** @return the index of the page to show, or -1 if the form names none */
  public int getCurrentPage()
  {
    return _currentPage;
  }

  public List<FormFieldLayout> getHeaderLayouts()
  {
    return _headerLayouts;
  }

  public List<FormPage> getPages()
  {
    return _pages;
  }

  public void setCurrentPage(int argCurrentPage)
  {
    _currentPage = argCurrentPage;
  }

  public void setHeaderLayouts(List<FormFieldLayout> argHeaderLayouts)
  {
    _headerLayouts = argHeaderLayouts;
  }

  public void setPages(List<FormPage> argPages)
  {
    _pages = argPages;
  }
}
