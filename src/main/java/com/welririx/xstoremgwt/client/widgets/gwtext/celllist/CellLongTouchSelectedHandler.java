/*
 * Callback that CellLongTouchSelectedEvent dispatches to when a list row is long-selected.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext.celllist;

import com.google.gwt.event.shared.EventHandler;

public interface CellLongTouchSelectedHandler extends EventHandler {
  /**
   * ロングタッチ時処理.
   * @param event event
   */
  void onCellSelected(CellLongTouchSelectedEvent event);
}
