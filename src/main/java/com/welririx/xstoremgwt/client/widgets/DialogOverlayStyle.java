/*
 * Lists the overlay styles a dialog can use, each one bundling a show animation, a hide animation
 * and the CSS class name of the overlay container. A null entry means that style has no animation
 * or no class name.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.googlecode.mgwt.ui.client.widget.animation.Animation;
import com.welririx.xstoremgwt.client.widgets.animation.XMPopAnimation;
import com.welririx.xstoremgwt.client.widgets.animation.XMSlideAnimation;
import com.welririx.xstoremgwt.client.widgets.animation.XMSlideUpAnimation;

public enum DialogOverlayStyle {
	/**
	 * Only the centered dialog has no container class name.
	 */
	CENTER_DIALOG(new XMPopAnimation(false), null, null),
	/**
	 * The menu dialog passes false to its show animation and true to its hide animation;
	 * SETTINGS_DIALOG uses the same pairs in reverse order.
	 */
	MENU_DIALOG(new XMSlideAnimation(false), new XMSlideAnimation(true), "slideInMenuContainer"),
	/**
	 * Side, simple and right-side dialogs appear without animation and differ only in their
	 * container class.
	 */
	SIDE_DIALOG(null, null, "leftSideDialogContainer"),
	RIGHT_SIDE_DIALOG(null, null, "rightSideDialogContainer"),
	BOTTOM_DIALOG(new XMSlideUpAnimation(false), new XMSlideUpAnimation(true), "slideFromBottom"),
	SIMPLE_DIALOG(null, null, "simpleDialogContainer"),
	SETTINGS_DIALOG(new XMSlideAnimation(true), new XMSlideAnimation(false), "slideInFromLeftContainer");

	private Animation _showAnimation;
	private Animation _hideAnimation;
	private String _overlayStyleName;

	private DialogOverlayStyle(Animation argShow, Animation argHide, String argOverlayStyleName) {
		_showAnimation = argShow;
		_hideAnimation = argHide;
		_overlayStyleName = argOverlayStyleName;
	}

	public Animation getHideAnimation() {
		return _hideAnimation;
	}

	public String getOverlayStyleName() {
		return _overlayStyleName;
	}

	public Animation getShowAnimation() {
		return _showAnimation;
	}

}
