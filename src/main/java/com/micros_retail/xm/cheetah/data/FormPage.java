/*
 * Describes one page of a ConfigurableForm, which keeps its pages in a list and picks one by index
 * through getCurrentPage. Values are set through setters with no checks, and the layout list is
 * held by reference.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a configurable form.
 */
public class FormPage implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _name;
  private String _title;
  /**
   * Starts false, so a page built without setEnabled(true) reads as disabled.
   */
  private boolean _enabled;
  /**
   * Each FormFieldLayout places an Element and its fields at a spot on this page.
   */
  private List<FormFieldLayout> _fieldLayoutElements;
  /**
   * Stays null unless setPageContextMenu is called.
   */
  private MenuTreeNode _pageContextMenu;

  //~ Methods ------------------------------------------------------------------------------------

  public List<FormFieldLayout> getFieldLayoutElements()
  {
    return _fieldLayoutElements;
  }

  public String getName()
  {
    return _name;
  }

  public MenuTreeNode getPageContextMenu()
  {
    return _pageContextMenu;
  }

  public String getTitle()
  {
    return _title;
  }

  public boolean isEnabled()
  {
    return _enabled;
  }

  public void setEnabled(boolean argEnabled)
  {
    _enabled = argEnabled;
  }

  public void setFieldLayoutElements(List<FormFieldLayout> argFieldLayoutElements)
  {
    _fieldLayoutElements = argFieldLayoutElements;
  }

  public void setName(String argName)
  {
    _name = argName;
  }

  public void setPageContextMenu(MenuTreeNode argPageContextMenu)
  {
    _pageContextMenu = argPageContextMenu;
  }

  public void setTitle(String argTitle)
  {
    _title = argTitle;
  }
}
