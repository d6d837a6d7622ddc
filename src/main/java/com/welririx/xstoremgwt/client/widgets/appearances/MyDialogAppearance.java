/*
 * Styles dialogs from two local stylesheets held in one bundle, dialog-button.css for the buttons
 * and dialog.css for the panel, instead of the client theme. Both are injected when the class
 * loads, so either accessor returns class names already present in the page.
 */
package com.welririx.xstoremgwt.client.widgets.appearances;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.googlecode.mgwt.ui.client.widget.dialog.panel.DialogPanelAbstractAppearance;
import com.googlecode.mgwt.ui.client.widget.dialog.panel.DialogPanelAppearance;

public class MyDialogAppearance extends DialogPanelAbstractAppearance {
	
	interface Resources extends ClientBundle {
		Resources INSTANCE = GWT.create(Resources.class);
		
		@Source("dialog-button.css")
		DialogPanelAppearance.DialogButtonCss css();
		
		@Source("dialog.css")
		DialogPanelAppearance.DialogCss cssPanel();
	}

	static {
		Resources.INSTANCE.css().ensureInjected();
		Resources.INSTANCE.cssPanel().ensureInjected();
	}

	@Override
	public DialogPanelAppearance.DialogButtonCss css() {
		return Resources.INSTANCE.css();
	}

	/**
	 * Returns the same bundle's panel stylesheet, already injected by the static block.
	 */
	public DialogPanelAppearance.DialogCss dialogCss() {
		return Resources.INSTANCE.cssPanel();
	}
}
