/*
 * Styles cell tables from the current client theme's CSS, which is looked up on every call, so
 * whichever theme is active at that moment is used.
 */
package com.welririx.xstoremgwt.client.widgets.appearances;

import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.widgets.gwtext.celltable.CellTableAbstractAppearance;
import com.welririx.xstoremgwt.client.widgets.gwtext.celltable.CellTableAppearance;

public class MyCellTableAppearance extends CellTableAbstractAppearance {

	@Override
	public CellTableAppearance.TableCss css() {
		return XstoreM_GWT.getClientTheme().css();
	}

}
