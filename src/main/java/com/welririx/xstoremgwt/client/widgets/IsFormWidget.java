package com.welririx.xstoremgwt.client.widgets;

import com.welririx.xstoremgwt.client.widgets.field.FieldsManager;

/**
 * A form widget interface.
 */
public interface IsFormWidget extends IsInteractionWidget
{
	/**
	 * Basically returns the associated FieldManager, in case someone else needs access to the fields a form is
	 * controlling directly .
	 */
	public FieldsManager getFieldsManager();

	/**
	 * Public method to allow certain outside forces a way to hide certain UI objects on the Form when attempting to
	 * display the screen again, if that is deemed by the screen display manager to be necessary.
	 *
	 * @param argVisible
	 *            show header if true
	 */
	public void setHeaderVisible( boolean argVisible );
}
