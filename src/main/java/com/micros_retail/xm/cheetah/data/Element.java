package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;
import java.util.List;

/**
 * A block of rows of cells that the client renders as HTML (e.g. a line of a sale, a list header).
 */
public class Element implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _id;
  private ElementType _elementType;
  private List<Row> _rows;
  private Element _summaryElement;

  //~ Methods ------------------------------------------------------------------------------------

  public ElementType getElementType()
  {
    return _elementType;
  }

  public String getId()
  {
    return _id;
  }

  public List<Row> getRows()
  {
    return _rows;
  }

  public Element getSummaryElement()
  {
    return _summaryElement;
  }

  public void setElementType(ElementType argElementType)
  {
    _elementType = argElementType;
  }

  public void setId(String argId)
  {
    _id = argId;
  }

  public void setRows(List<Row> argRows)
  {
    _rows = argRows;
  }

  public void setSummaryElement(Element argSummaryElement)
  {
    _summaryElement = argSummaryElement;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** The kinds of element. */
  public enum ElementType
  {
    GENERIC, SALE_LINE, TENDER_LINE, DISCOUNT_LINE, COMMENT;
  }
}
