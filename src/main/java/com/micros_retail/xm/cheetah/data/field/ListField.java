package com.micros_retail.xm.cheetah.data.field;

import com.micros_retail.xm.cheetah.data.ListData;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;

/** A list of items to pick from inside a form; its value names the selected items. */
public class ListField extends InputField
{
  private static final long serialVersionUID = 1L;

  private ListData _listData;
  /** The menu offered for a tapped item; null or empty for none. */
  private MenuTreeNode _listItemMenu;

  public ListField()
  {}

  public ListData getListData()
  { return _listData; }

  public void setListData(ListData argListData)
  { _listData = argListData; }

  public MenuTreeNode getListItemMenu()
  { return _listItemMenu; }

  public void setListItemMenu(MenuTreeNode argListItemMenu)
  { _listItemMenu = argListItemMenu; }
}
