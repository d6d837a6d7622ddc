/*
 * Holds one list for the client as a plain serializable bean: the items to show, an optional
 * header element, the column cells, the list kind, the selection rule and the indices of items
 * already selected. Every getter returns the stored reference itself, and every setter stores its
 * argument as given. Lists and arrays are therefore shared with the caller rather than copied, so
 * a change made through one is seen by the other.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;
import java.util.List;

/**
 * A list: its items, its header and columns, and how its items are selected.
 */
public class ListData implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private ListType _listType;
  private SelectionMode _selectionMode;
  private Element _header;
  private List<Cell> _columns;
  private List<ListItem> _listItems;
  /**
   * Indices of the selected items. The setter accepts any array and nothing here checks it against
   * the size of the item list or against the selection mode, so SINGLE paired with {0, 2} is
   * accepted.
   */
  private int[] _selectedIndices;

  //~ Methods ------------------------------------------------------------------------------------

  public List<Cell> getColumns()
  {
    return _columns;
  }

  public Element getHeader()
  {
    return _header;
  }

  public List<ListItem> getListItems()
  {
    return _listItems;
  }

  public ListType getListType()
  {
    return _listType;
  }

  public int[] getSelectedIndices()
  {
    return _selectedIndices;
  }

  public SelectionMode getSelectionMode()
  {
    return _selectionMode;
  }

  public void setColumns(List<Cell> argColumns)
  {
    _columns = argColumns;
  }

  public void setHeader(Element argHeader)
  {
    _header = argHeader;
  }

  public void setListItems(List<ListItem> argListItems)
  {
    _listItems = argListItems;
  }

  public void setListType(ListType argListType)
  {
    _listType = argListType;
  }

  public void setSelectedIndices(int[] argSelectedIndices)
  {
    _selectedIndices = argSelectedIndices;
  }

  public void setSelectionMode(SelectionMode argSelectionMode)
  {
    _selectionMode = argSelectionMode;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** The kinds of list. */
  public enum ListType
  {
    GENERIC_LIST, SALE_LIST, TENDER_LIST, DISCOUNT_LIST, FORM_LIST;
  }

  /** How many items of a list can be selected. */
  public enum SelectionMode
  {
    UNSELECTABLE, SINGLE, MULTIPLE;
  }
}
