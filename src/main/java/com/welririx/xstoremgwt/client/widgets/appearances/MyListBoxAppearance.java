/*
 * Styles mgwt list boxes from the current client theme's CSS, which is looked up on every call.
 */
package com.welririx.xstoremgwt.client.widgets.appearances;

import com.googlecode.mgwt.ui.client.widget.input.listbox.MListBoxAppearance;
import com.welririx.xstoremgwt.client.XstoreM_GWT;

public class MyListBoxAppearance implements MListBoxAppearance {

	@Override
	public MListBoxCss css() {
		return XstoreM_GWT.getClientTheme().css();
	}

}
