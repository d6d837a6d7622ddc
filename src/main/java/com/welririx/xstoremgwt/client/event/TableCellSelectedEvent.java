package com.welririx.xstoremgwt.client.event;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.shared.GwtEvent;

/**
 * An event fired when a cell in a table is selected, which is generally a touch. Target row and column
 * are provided along with the tapped element.
 */
public class TableCellSelectedEvent extends GwtEvent<TableCellSelectedHandler> {

	/** Singleton event type */
	public static final Type<TableCellSelectedHandler> TYPE = new Type<TableCellSelectedHandler>();
	
	/**
	 * The fields are not final, but with no setters they stay as constructed.
	 */
	private int _rowIndex, _columnIndex;
	private Element _targetElement;
	

	/**
	 * The indices are not range-checked, and their meaning depends on the table that fires the
	 * event.
	 */
	public TableCellSelectedEvent(int argRowIndex, int argColumnIndex, Element argTargetElement) {
		super();
		_rowIndex = argRowIndex;
		_targetElement = argTargetElement;
		_columnIndex = argColumnIndex; 
	}

	@Override
	public Type<TableCellSelectedHandler> getAssociatedType() {
		return TYPE;
	}
	
	/**
	 * @return index of the column that was selected; see getRowIndex() to find out what row we were in
	 */
	public int getColumnIndex() {
		return _columnIndex;
	}

	/**
	 * @return index of the row that was selected; see getColumnIndex() to find column
	 */
	public int getRowIndex() {
		return _rowIndex;
	}
	
	/**
	 * @return returns element that was tapped
	 */
	public Element getTargetElement(){
		return _targetElement;
	}
	
	@Override
	protected void dispatch(TableCellSelectedHandler argHandler) {
		// The handler method is onCellSelected, not handleEvent as in the sibling events.
		argHandler.onCellSelected(this);		
	}

}
