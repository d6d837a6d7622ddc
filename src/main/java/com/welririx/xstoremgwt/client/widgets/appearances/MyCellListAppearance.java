/*
 * Styles cell lists from the current client theme's CSS, which is looked up on every call, so
 * whichever theme is active at that moment is used.
 */
package com.welririx.xstoremgwt.client.widgets.appearances;

import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListAbstractAppearance;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListAppearance;

public class MyCellListAppearance extends CellListAbstractAppearance {

	@Override
	public CellListAppearance.CellListCss css() {
		return XstoreM_GWT.getClientTheme().css();
	}

}
