/*
 * Styles mgwt text inputs from the current client theme's CSS, which is looked up on every call.
 */
package com.welririx.xstoremgwt.client.widgets.appearances;

import com.googlecode.mgwt.ui.client.widget.input.InputAppearance;
import com.welririx.xstoremgwt.client.XstoreM_GWT;

public class MyTextBoxAppearance implements InputAppearance {

	@Override
	public InputCss css() {
		return XstoreM_GWT.getClientTheme().css();
	}
	
}
