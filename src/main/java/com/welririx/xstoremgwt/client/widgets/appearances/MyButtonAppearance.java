/*
 * Styles mgwt buttons from the current client theme's CSS, which is looked up again on every call
 * rather than cached here.
 */
package com.welririx.xstoremgwt.client.widgets.appearances;

import com.googlecode.mgwt.ui.client.widget.button.ButtonAbstractAppearance;
import com.googlecode.mgwt.ui.client.widget.button.ButtonAppearance;
import com.welririx.xstoremgwt.client.XstoreM_GWT;

public class MyButtonAppearance extends ButtonAbstractAppearance {

	@Override
	public ButtonAppearance.ButtonCss css() {
		return XstoreM_GWT.getClientTheme().css();
	}
}
