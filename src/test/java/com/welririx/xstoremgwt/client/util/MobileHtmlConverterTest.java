package com.welririx.xstoremgwt.client.util;

import static org.junit.Assert.assertEquals;

import com.micros_retail.xm.cheetah.data.Cell;
import com.micros_retail.xm.cheetah.data.Color;
import com.micros_retail.xm.cheetah.data.Element;
import com.micros_retail.xm.cheetah.data.FontStyle;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Converts one list item with several cells as the list cells do, one element at a time.
 */
public class MobileHtmlConverterTest
{
  @Test
  public void listItemWithSeveralCellsBecomesRowsOfPlacedCells()
  {
    Cell name = cell(Cell.ValueType.Literal, "Shirt <L>", 0, 50, Cell.HorizontalAlignment.Left, true);
    FontStyle bold = new FontStyle();
    bold.setBold(true);
    name.setFontStyle(bold);
    Cell quantity = cell(Cell.ValueType.Literal, "2", 60, 15, Cell.HorizontalAlignment.Center, false);
    Cell status = cell(Cell.ValueType.FieldID, "status1", 75, 25, Cell.HorizontalAlignment.Right, false);
    Color red = new Color();
    red.setRed(255);
    red.setAlpha(255);
    status.setForeground(red);
    Cell note = cell(Cell.ValueType.Literal, "gift", 0, 100, Cell.HorizontalAlignment.Left, true);

    Element element = new Element();
    element.setId("line1");
    element.setElementType(Element.ElementType.SALE_LINE);
    element.setRows(Arrays.asList(row(name, quantity, status), row(note)));
    ListItem item = new ListItem();
    item.setElements(Collections.singletonList(element));

    List<Cell> columns = Arrays.asList(cell(Cell.ValueType.Literal, "Item", 0, 50, null, false),
        cell(Cell.ValueType.Literal, "Qty", 60, 15, null, false));

    StringBuilder html = new StringBuilder();
    MobileHtmlConverter converter = new MobileHtmlConverter(columns);
    for (Element each : item.getElements())
    {
      html.append(converter.convertToHtml(each));
    }

    String nowrap = " white-space: nowrap; overflow: hidden; text-overflow: ellipsis;";
    String wrap = " white-space: normal; overflow-wrap: break-word;";
    assertEquals("<div class=\"cheetahElement\" id=\"line1\" element-type=\"SALE_LINE\">"
        + "<div class=\"cheetahRow\" style=\"display: flex; width: 100%;\">"
        + "<div class=\"cheetahCell\" style=\"box-sizing: border-box; min-width: 0; flex: 0 0 50%; text-align: left;"
        + wrap + " font-weight: bold;\"><span class=\"cheetahColumnLabel\">Item: </span>Shirt &lt;L&gt;</div>"
        + "<div class=\"cheetahCell\" style=\"box-sizing: border-box; min-width: 0; flex: 0 0 15%; margin-left: 10%;"
        + " text-align: center;" + nowrap + "\"><span class=\"cheetahColumnLabel\">Qty: </span>2</div>"
        + "<div class=\"cheetahCell\" style=\"box-sizing: border-box; min-width: 0; flex: 0 0 25%; text-align: right;"
        + nowrap + " color: rgba(255, 0, 0, 1);\"><div id=\"XSTFRMID_status1\" style=\"color: rgba(255, 0, 0, 1);\"></div></div>"
        + "</div>"
        + "<div class=\"cheetahRow\" style=\"display: flex; width: 100%;\">"
        + "<div class=\"cheetahCell\" style=\"box-sizing: border-box; min-width: 0; flex: 0 0 100%; text-align: left;"
        + wrap + "\">gift</div>"
        + "</div></div>", html.toString());

    assertEquals("", new MobileHtmlConverter().convertToHtml(null));
  }

  private static Row row(Cell... argCells)
  {
    Row row = new Row();
    row.setCells(new ArrayList<Cell>(Arrays.asList(argCells)));
    return row;
  }

  private static Cell cell(Cell.ValueType argType, String argText, int argStart, int argWidth,
      Cell.HorizontalAlignment argAlignment, boolean argWrap)
  {
    Cell cell = new Cell();
    cell.setType(argType);
    cell.setText(argText);
    cell.setStart(argStart);
    cell.setWidth(argWidth);
    cell.setHorizontalAlignment(argAlignment);
    cell.setWrapText(argWrap);
    return cell;
  }
}
