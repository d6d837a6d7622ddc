package com.welririx.xstoremgwt.client.util;

import com.micros_retail.xm.cheetah.data.Cell;
import com.micros_retail.xm.cheetah.data.Element;
import com.micros_retail.xm.cheetah.data.Row;

import java.util.List;

import oracle.retail.xstore.util.htmlgen.AbstractConvertToHtml;
import oracle.retail.xstore.util.htmlgen.builder.ComplexElement;
import oracle.retail.xstore.util.htmlgen.builder.ElementFactory;

/**
 * Turns the server's elements into the HTML that list cells, list headers and footers, item
 * details and list field layouts show.
 * <p>
 * An element becomes a {@code div.cheetahElement} (with the element's id and an
 * {@code element-type} attribute), each of its rows a flex {@code div.cheetahRow}, and each cell a
 * {@code div.cheetahCell} placed at its start and width (percent of the row), with the cell's
 * alignment, wrapping, font and colour as inline style. A literal cell holds its escaped text; a
 * field cell holds an empty placeholder {@code div} with the id {@code "XSTFRMID_" + field id}
 * (carrying the cell's colour) that the layout widgets replace with the field's widget.
 */
public class MobileHtmlConverter extends AbstractConvertToHtml
{
  private static final String FIELD_ID_PREFIX = "XSTFRMID_";

  private final List<Cell> _columnLabels;

  public MobileHtmlConverter()
  {
    this(null);
  }

  /**
   * @param argColumnLabels the list's columns; when not null, each literal cell of an element's
   *          first row is preceded by the label of the column that starts where the cell starts
   *          (in a {@code span.cheetahColumnLabel}), e.g. "Qty: 2"
   */
  public MobileHtmlConverter(List<Cell> argColumnLabels)
  {
    _columnLabels = argColumnLabels;
  }

  /**
   * Returns the HTML of the element, or an empty string when the element is null or has no cells,
   * so that callers can hide an empty header or footer.
   */
  @Override
  public String convertToHtml(Element argElement)
  {
    if (argElement == null || argElement.getRows() == null)
    {
      return "";
    }

    ComplexElement element = ElementFactory.div().setClass("cheetahElement");
    if (argElement.getId() != null)
    {
      element.setId(argElement.getId());
    }
    if (argElement.getElementType() != null)
    {
      element.setAttribute("element-type", argElement.getElementType().name());
    }

    boolean hasCells = false;
    boolean firstRow = true;
    for (Row row : argElement.getRows())
    {
      ComplexElement rowDiv = ElementFactory.div().setClass("cheetahRow").setStyle("display: flex; width: 100%;");
      if (row.getCells() != null)
      {
        // Cells come in start order; the space between the end of one cell and the start of the
        // next becomes the next cell's left margin.
        int end = 0;
        for (Cell cell : row.getCells())
        {
          rowDiv.addChild(convertCell(cell, Math.max(0, cell.getStart() - end), firstRow));
          end = cell.getStart() + cell.getWidth();
          hasCells = true;
        }
      }
      element.addChild(rowDiv);
      firstRow = false;
    }

    return hasCells ? element.getFormattedValue() : "";
  }

  private ComplexElement convertCell(Cell argCell, int argGap, boolean argInFirstRow)
  {
    StringBuilder style = new StringBuilder("box-sizing: border-box; min-width: 0;");
    if (argCell.isFill())
    {
      style.append(" flex: 1 1 auto;");
    }
    else
    {
      style.append(" flex: 0 0 ").append(argCell.getWidth()).append("%;");
    }
    if (argGap > 0)
    {
      style.append(" margin-left: ").append(argGap).append("%;");
    }
    if (argCell.getHorizontalAlignment() != null)
    {
      switch (argCell.getHorizontalAlignment())
      {
        case Center:
          style.append(" text-align: center;");
          break;
        case Right:
          style.append(" text-align: right;");
          break;
        default:
          style.append(" text-align: left;");
      }
    }
    if (argCell.getVerticalAlignment() != null)
    {
      switch (argCell.getVerticalAlignment())
      {
        case Center:
          style.append(" align-self: center;");
          break;
        case Bottom:
          style.append(" align-self: flex-end;");
          break;
        default:
          style.append(" align-self: flex-start;");
      }
    }
    if (argCell.isWrapText())
    {
      style.append(" white-space: normal; overflow-wrap: break-word;");
    }
    else
    {
      style.append(" white-space: nowrap; overflow: hidden; text-overflow: ellipsis;");
    }
    if (argCell.getFontSize() > 0)
    {
      style.append(" font-size: ").append(argCell.getFontSize()).append("pt;");
    }
    if (argCell.getFontStyle() != null)
    {
      if (argCell.getFontStyle().isBold())
      {
        style.append(" font-weight: bold;");
      }
      if (argCell.getFontStyle().isItalic())
      {
        style.append(" font-style: italic;");
      }
    }
    String color = (argCell.getForeground() != null) ? getRgba(argCell.getForeground()) : null;
    if (color != null)
    {
      style.append(" color: ").append(color).append(';');
    }

    ComplexElement cellDiv = ElementFactory.div().setClass("cheetahCell").setStyle(style.toString());
    if (argCell.getAltText() != null)
    {
      cellDiv.setAttribute("aria-label", argCell.getAltText());
    }

    if (argCell.getType() == Cell.ValueType.FieldID)
    {
      // The layout widget reads the colour from the placeholder before replacing it.
      ComplexElement placeholder = ElementFactory.div().setId(FIELD_ID_PREFIX + argCell.getText());
      if (color != null)
      {
        placeholder.setStyle("color: " + color + ";");
      }
      cellDiv.addChild(placeholder);
    }
    else
    {
      String label = argInFirstRow ? getColumnLabel(argCell.getStart()) : null;
      if (label != null)
      {
        // A colon and space follow the label unless it has a colon already.
        ComplexElement labelSpan = ElementFactory.span().setClass("cheetahColumnLabel")
            .setText(label + (label.contains(":") ? " " : ": "));
        cellDiv.setTrustedText(labelSpan.getFormattedValue() + ComplexElement.escape(argCell.getText()));
      }
      else
      {
        cellDiv.setText(argCell.getText());
      }
    }
    return cellDiv;
  }

  /** Returns the non-empty text of the column that starts at the given start, or null. */
  private String getColumnLabel(int argStart)
  {
    if (_columnLabels == null)
    {
      return null;
    }
    for (Cell column : _columnLabels)
    {
      if (column.getStart() == argStart && column.getText() != null && !column.getText().trim().isEmpty())
      {
        return column.getText();
      }
    }
    return null;
  }
}
