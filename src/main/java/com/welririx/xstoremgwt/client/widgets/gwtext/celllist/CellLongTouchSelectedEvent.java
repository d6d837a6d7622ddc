/*
 * Event fired by CellListEnhanced for a long-touch or Space-key selection, carrying the row index
 * and an element. All instances share one TYPE, and dispatch calls onCellSelected on each
 * registered CellLongTouchSelectedHandler.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext.celllist;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.shared.GwtEvent;

public class CellLongTouchSelectedEvent extends GwtEvent<CellLongTouchSelectedHandler> {

  private static final Type<CellLongTouchSelectedHandler> TYPE = new Type<CellLongTouchSelectedHandler>();

  public static Type<CellLongTouchSelectedHandler> getType() {
    return TYPE;
  }

  private final int index;

  /**
   * For a touch this is the element actually hit, which may lie inside the row; for the Space key
   * it is the row li itself.
   */
  private final Element targetElement;

  public CellLongTouchSelectedEvent(int argIndex, Element argTargetElement) {
    this.index = argIndex;
    this.targetElement = argTargetElement;
  }

  @Override
  public Type<CellLongTouchSelectedHandler> getAssociatedType() {
    return TYPE;
  }

  /**
   * 選択された行のインデックスを返却.
   * @return index
   */
  public int getIndex() {
    return this.index;
  }


  /**
   * 選択されたエレメントを返却.
   * @return エレメントを返却
   */
  public Element getTargetElement() {
    return targetElement;
  }

  @Override
  protected void dispatch(CellLongTouchSelectedHandler handler) {
    handler.onCellSelected(this);
  }
}
