/*
 * An activity built from one ListData and two separate menu trees for the list's line items, a
 * main one and a secondary one. The three fields are independent: setting the list does not change
 * either menu, and either tree root may be null.
 */
package com.micros_retail.xm.cheetah.data;

/**
 * An activity that shows a list, with menus for its line items.
 */
public class SimpleActivity extends Activity
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private ListData _listData;
  private MenuTreeNode _lineItemsMenuTree;
  /**
   * Its own root node; this class does not link it to the main tree.
   */
  private MenuTreeNode _lineItemsSecondaryMenuTree;

  //~ Methods ------------------------------------------------------------------------------------

  public MenuTreeNode getLineItemsMenuTree()
  {
    return _lineItemsMenuTree;
  }

  public MenuTreeNode getLineItemsSecondaryMenuTree()
  {
    return _lineItemsSecondaryMenuTree;
  }

  public ListData getListData()
  {
    return _listData;
  }

  public void setLineItemsMenuTree(MenuTreeNode argLineItemsMenuTree)
  {
    _lineItemsMenuTree = argLineItemsMenuTree;
  }

  public void setLineItemsSecondaryMenuTree(MenuTreeNode argLineItemsSecondaryMenuTree)
  {
    _lineItemsSecondaryMenuTree = argLineItemsSecondaryMenuTree;
  }

  public void setListData(ListData argListData)
  {
    _listData = argListData;
  }
}
