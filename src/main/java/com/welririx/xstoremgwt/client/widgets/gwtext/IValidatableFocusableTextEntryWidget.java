package com.welririx.xstoremgwt.client.widgets.gwtext;

import com.google.gwt.user.client.ui.HasText;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;

/**
 * Allows access to the underlying text-entry display and entry widget(s)
 */
public interface IValidatableFocusableTextEntryWidget extends ICheetahFieldWidgetBinder, IFocusableEnhanced {
	/**
	 * Returns whether the current entry is acceptable; MListBoxEnhanced always returns true.
	 */
	public boolean validate();
	/**
	 * Returns NULL if nothing has been entered for this field yet.  This is the field being used when editing
	 * 
	 * @return HasText interface
	 */
	public HasText getDisplayWidget();
}
