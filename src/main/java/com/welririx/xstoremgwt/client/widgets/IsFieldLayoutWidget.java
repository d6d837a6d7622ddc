package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.user.client.ui.IsWidget;
import com.welririx.xstoremgwt.client.widgets.gwtext.IFocusableEnhanced;

/**
 * A field layout widget interface.
 * 
 */
public interface IsFieldLayoutWidget extends IsWidget
{
	/**
	 * Allow access to the first value (like actual typeable or pick-able elements of interest, not just labelTypes) of interest for the form so that we can set
	 * focus to them when the form gets displayed.
	 * 
	 * @return IFocusableEnhanced
	 *         the first item in a form that is a value that is a field (like a textbox or a combo, for example, and NOT a labelType or a value-less button)
	 */
	public IFocusableEnhanced getFirstFocusableValueWidget();

}
