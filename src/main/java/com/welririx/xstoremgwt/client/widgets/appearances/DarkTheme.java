/*
 * Builds the dark theme by concatenating standard.css and then dark.css.
 */
package com.welririx.xstoremgwt.client.widgets.appearances;

public interface DarkTheme extends StandardTheme {

	@Source({"standard.css", "dark.css"})
	DarkCss css();
	
	public interface DarkCss extends StandardCss {}
}
