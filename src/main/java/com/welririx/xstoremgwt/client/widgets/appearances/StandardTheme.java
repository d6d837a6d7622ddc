package com.welririx.xstoremgwt.client.widgets.appearances;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Interface with a ClientBundle for our themes to extend
 */
public interface StandardTheme extends ClientBundle {

	@Source("standard.css")
	StandardCss css();

	/**
	 * A full classpath path, because relative sources resolve against this interface's package.
	 */
	@Source("com/welririx/xstoremgwt/client/theme/resources/list/arrow.png")
	ImageResource listArrow();
}
