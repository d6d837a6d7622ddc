/*
 * Groups a list of cells as one row. The getter returns the stored list itself, so changes made
 * through it show in this row, and the list is null until setCells is called.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;
import java.util.List;

/**
 * A row of cells of an element.
 */
public class Row implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private List<Cell> _cells;

  //~ Methods ------------------------------------------------------------------------------------

  public List<Cell> getCells()
  {
    return _cells;
  }

  public void setCells(List<Cell> argCells)
  {
    _cells = argCells;
  }
}
