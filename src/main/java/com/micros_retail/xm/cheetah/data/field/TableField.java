package com.micros_retail.xm.cheetah.data.field;

import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.micros_retail.xm.cheetah.data.TableData;

/** A table of cells inside a form; its value is the selected cell. */
public class TableField extends InputField
{
  private static final long serialVersionUID = 1L;

  private TableData _tableData;
  /** The menu offered for a tapped cell; null or empty for none. */
  private MenuTreeNode _listItemMenu;

  public TableField()
  {}

  public TableData getTableData()
  { return _tableData; }

  public void setTableData(TableData argTableData)
  { _tableData = argTableData; }

  public MenuTreeNode getListItemMenu()
  { return _listItemMenu; }

  public void setListItemMenu(MenuTreeNode argListItemMenu)
  { _listItemMenu = argListItemMenu; }
}
