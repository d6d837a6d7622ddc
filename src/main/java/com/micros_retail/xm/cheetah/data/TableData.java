/*
 * Holds a table as arrays: one corner header, one header per column, one header per row, and a
 * two-dimensional grid of elements. All of them are stored and returned without copying.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * The content of a table: headers and a grid of elements indexed [row][column].
 */
public class TableData implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private Element _upperLeftCornerHeader;
  private Element[] _columnHeaders;
  private Element[] _rowHeaders;
  /**
   * The outer index is the row and the inner index is the column. For example, 2 rows of 3 cells
   * make a grid of length 2 whose inner arrays each have length 3, matching 2 row headers and 3
   * column headers. Nothing here checks that these lengths agree.
   */
  private Element[][] _tableData;

  //~ Methods ------------------------------------------------------------------------------------

  public Element[] getColumnHeaders()
  {
    return _columnHeaders;
  }

  public Element[] getRowHeaders()
  {
    return _rowHeaders;
  }

  public Element[][] getTableData()
  {
    return _tableData;
  }

  public Element getUpperLeftCornerHeader()
  {
    return _upperLeftCornerHeader;
  }

  public void setColumnHeaders(Element[] argColumnHeaders)
  {
    _columnHeaders = argColumnHeaders;
  }

  public void setRowHeaders(Element[] argRowHeaders)
  {
    _rowHeaders = argRowHeaders;
  }

  public void setTableData(Element[][] argTableData)
  {
    _tableData = argTableData;
  }

  public void setUpperLeftCornerHeader(Element argUpperLeftCornerHeader)
  {
    _upperLeftCornerHeader = argUpperLeftCornerHeader;
  }
}
