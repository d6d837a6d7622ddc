package com.welririx.xstoremgwt.client.widgets.gwtext;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasText;
import com.googlecode.mgwt.ui.client.widget.dialog.Dialog;
import com.googlecode.mgwt.ui.client.widget.dialog.HasTitleText;
import com.googlecode.mgwt.ui.client.widget.dialog.overlay.PopinDialogOverlay;
import com.googlecode.mgwt.ui.client.widget.dialog.panel.DialogButton;
import com.googlecode.mgwt.ui.client.widget.dialog.panel.DialogPanel;
import com.googlecode.mgwt.ui.client.widget.dialog.panel.DialogPanelAppearance;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.MyDialogAppearance;

/**
 * Similar capability and GUI elements to AlertDialog, but with some subtle differences:
 * <br> HTML vs InlineLabel supported for input caption.
 * <br> more configurable, e.g., different caption for OK button and an optional cancel button
 */
public class AlertDialogEnhanced implements Dialog, HasText, HasTitleText {
	private PopinDialogOverlay _popup;
	private DialogPanel _dialogPanel;
	private HTML _htmlLabel;
	
	/**
	 * constructor
	 * @param appearance Appearance
	 * @param title String
	 * @param text String
	 */
	public AlertDialogEnhanced(DialogPanelAppearance appearance, String title, String text) {
		// The single-caption-less constructors take the OK caption from the XmobI18N lookup of
		// "ok".
		this(appearance, title, text, XmobI18N.get("ok") );
	}

	/**
	 * constructor
	 * @param appearance DialogPanelAppearance
	 * @param title String
	 * @param text String
	 * @param okButtonCaption String
	 */
	public AlertDialogEnhanced(DialogPanelAppearance appearance, String title, String text, String okButtonCaption) {
		this(appearance, title, text, okButtonCaption, null);
	}

	/**
	 * Full featured constructor
	 * @param appearance DialogPanelAppearance
	 * @param title String
	 * @param text String
	 * @param okButtonCaption String
	 * @param cancelButtonCaption String; the cancel button is only shown if this is not null or empty
	 */
	public AlertDialogEnhanced(DialogPanelAppearance appearance, String title, String text,String okButtonCaption, String cancelButtonCaption) {
		_popup = new PopinDialogOverlay(appearance);
		_dialogPanel = new DialogPanel(appearance);
		// The cancel button is shown only for a non-null, non-empty caption. The same test below
		// decides whether its handlers are wired, so the two checks must stay in step.
		_dialogPanel.showCancelButton(cancelButtonCaption != null && !cancelButtonCaption.isEmpty() );
		_dialogPanel.showOkButton(true);
		_htmlLabel = new HTML();

		// Accessibility note: this is an alertdialog role
		Roles.getAlertdialogRole().set(_dialogPanel.getElement());

		// These two lines enable screen readers to identify and read aloud the main content
		// without requiring the user to take additional actions (such as moving the focus).
		_dialogPanel.getContent().add( _htmlLabel );
		_popup.add(_dialogPanel);
		
		setText(text);
		setTitleText(title);
		
		// use either tap or a RETURN event to dismiss
		DialogButton okButton = (DialogButton) _dialogPanel.getOkButton();
		// The button is made keyboard focusable so it can receive the Enter key-down that the
		// shared handler listens for.
		AccessibilityUtil.setWidgetFocusabilityViaKeyboard(okButton, true);
		// One handler instance is registered for both key-down and tap, so either input path
		// dismisses the dialog through hide().
		TapOrEnterKeyEventHandler okButtonHandler = new TapOrEnterKeyEventHandler() {
			@Override
			public void onUserAction() {
				hide();
			}
		};
		okButton.addDomHandler(okButtonHandler, KeyDownEvent.getType() );
		okButton.addTapHandler(okButtonHandler);
		_dialogPanel.setOkButtonText(okButtonCaption);
		
		if(cancelButtonCaption != null && !cancelButtonCaption.isEmpty() ) {
			// use either tap or a RETURN event to dismiss
			DialogButton cancelButton = (DialogButton) _dialogPanel.getCancelButton();
			AccessibilityUtil.setWidgetFocusabilityViaKeyboard(cancelButton, true);
			TapOrEnterKeyEventHandler cancelButtonHandler = new TapOrEnterKeyEventHandler() {
				@Override
				public void onUserAction() {
					hide();
				}
			};
			cancelButton.addDomHandler(cancelButtonHandler, KeyDownEvent.getType() );
			cancelButton.addTapHandler(cancelButtonHandler);
			_dialogPanel.setCancelButtonText(cancelButtonCaption);
		}
	}
	
	/**
	 * 
	 * @param title String
	 * @param text String
	 */
	public AlertDialogEnhanced(String title, String text) {
		// Uses MyDialogAppearance as the default appearance and the localized "ok" caption.
		this(new MyDialogAppearance(), title, text);
	}

	/**
	 * 
	 * @param argHandler TapOrEnterKeyEventHandler
	 * @return HandlerRegistration
	 */
	public HandlerRegistration addTapOrKeyDownHandlersToCancelButton(TapOrEnterKeyEventHandler argHandler) {
		// The cancel button is used even if it was never shown. Only the tap registration is
		// returned, so removing it leaves the key-down handler attached.
		DialogButton button = (DialogButton) _dialogPanel.getCancelButton();
		button.addDomHandler(argHandler, KeyDownEvent.getType() );
		return button.addTapHandler(argHandler);
	}

	/**
	 * 
	 * @param argHandler TapOrEnterKeyEventHandler
	 * @return HandlerRegistration
	 */
	public HandlerRegistration addTapOrKeyDownHandlersToOkButton(TapOrEnterKeyEventHandler argHandler) {
		// Only the tap registration is returned, so removing it leaves the key-down handler
		// attached.
		DialogButton button = (DialogButton) _dialogPanel.getOkButton();
		button.addDomHandler(argHandler, KeyDownEvent.getType() );
		return button.addTapHandler(argHandler);
	}

	/**
	 * 
	 * @return The message that appears in the main area of the dialog
	 */
	public String getText() {
		return _htmlLabel.getText();
	}

	/**
	 * 
	 * @return The title that appears in the area at the top of the dialog
	 */
	public String getTitleText() {
		return _dialogPanel.getDialogTitle().getText();
	}

	/**
	 * implemented from the Dialog interface.
	 */
	@Override
	public void hide() {
		// Tab indexes are restored after the popup hides, mirroring show(), which adjusts them
		// before centering.
		_popup.hide();
		AccessibilityUtil.manageTabIndexForDialogHide(_dialogPanel.getElement() );
	}

	/**
	 * implemented from the HasText interface. Sets the message to display in the main area of the dialog
	 */
	@Override
	public void setText(String text) {
		// HTML.setText sets plain text, so any markup in the message is shown literally rather
		// than rendered.
		_htmlLabel.setText(text);
	}
	
	/**
	 * Sets the title to be displayed in the area at the top of the dialog
	 * @param title The title of the dialog
	 */
	public void setTitleText(String title) {
		_dialogPanel.getDialogTitle().setText(title);
	}

	/**
	 * implemented from the Dialog interface
	 */
	@Override
	public void show() {
		// Tab indexes are adjusted before the popup is centered and displayed.
		AccessibilityUtil.manageTabIndexForDialogShow(_dialogPanel.getElement() );
		_popup.center();
	}

}
