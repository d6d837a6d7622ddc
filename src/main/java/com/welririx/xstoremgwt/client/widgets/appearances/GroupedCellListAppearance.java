/*
 * Styles grouped cell lists from the current client theme, whose CSS adds header and item class
 * names to the ordinary cell-list ones.
 */
package com.welririx.xstoremgwt.client.widgets.appearances;

import com.google.gwt.resources.client.CssResource;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListAbstractAppearance;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListAppearance;

public class GroupedCellListAppearance extends CellListAbstractAppearance {

	public interface GroupedCellListCss extends CellListAppearance.CellListCss{

		/**
		 * The annotation maps this method to the hyphenated selector in the stylesheet.
		 */
		@CssResource.ClassName("groupedLists-GroupHeader")
		String groupHeader();

		@CssResource.ClassName("groupedLists-Item")
		String groupItem();

	}
	
	@Override
	public GroupedCellListCss css() {
		// The theme's css() must satisfy this interface, as StandardCss does.
		return XstoreM_GWT.getClientTheme().css();
	}

}
