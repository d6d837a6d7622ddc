/*
 * A label that acts as a light button. It takes tap and long-tap handlers through a gesture
 * utility bound to this widget, and touch handlers directly. Its press-handler method registers a
 * tap handler on iOS or Android and a click handler elsewhere, so callers write one
 * LiteButtonPressHandler for every platform.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Label;
import com.googlecode.mgwt.dom.client.event.mouse.HandlerRegistrationCollection;
import com.googlecode.mgwt.dom.client.event.tap.HasTapHandlers;
import com.googlecode.mgwt.dom.client.event.tap.TapEvent;
import com.googlecode.mgwt.dom.client.event.tap.TapHandler;
import com.googlecode.mgwt.dom.client.event.touch.HasTouchHandlers;
import com.googlecode.mgwt.dom.client.event.touch.TouchHandler;
import com.googlecode.mgwt.dom.client.recognizer.longtap.HasLongTapHandlers;
import com.googlecode.mgwt.dom.client.recognizer.longtap.LongTapEvent;
import com.googlecode.mgwt.dom.client.recognizer.longtap.LongTapHandler;
import com.googlecode.mgwt.ui.client.widget.touch.GestureUtility;
import com.welririx.xstoremgwt.client.XstoreM_GWT;

/**
 * Similar to Button, but without the same detailed features
 * - lighter weight
 * - no "pressed" css indicator
 */
public class LiteButton extends Label implements HasTouchHandlers, HasTapHandlers, HasLongTapHandlers {
	protected final GestureUtility _gestureUtility = new GestureUtility(this);

	public LiteButton() {
		super();
	}

	/**
	 * @param argText display name
	 */
	public LiteButton(String argText) {
		this();
		setText(argText);
	}

	/**
	 * convenience method for adding a platform appropriate ClickHandler and TapHandler to the button
	 * @param argHandler a wrapper to pass all events into
	 * @return HandlerRegistration the registration for the tap or click handler
	 */
	public HandlerRegistration addLiteButtonPressEventHandler(final LiteButtonPressHandler argHandler) {
		// Only one of the two handlers is registered, so a single press reaches argHandler once,
		// and the returned registration removes just that handler.
		if (XstoreM_GWT.detectedOS().isIOS() || XstoreM_GWT.detectedOS().isAndroid() ) {
			return addTapHandler(new TapHandler() {

				@Override
				public void onTap(TapEvent tapEvent) {
					argHandler.onLiteButtonPress(tapEvent);
				}
			} );
		} else {
			return addClickHandler(new ClickHandler() {

				@Override
				public void onClick(ClickEvent clickEvent) {
					argHandler.onLiteButtonPress(clickEvent);
				}
			} );
    	}
	}

	@Override
	public HandlerRegistration addLongTapHandler(LongTapHandler handler) {
		// The long-tap recognizer is ensured before the handler is added so that LongTapEvents are
		// fired for this widget. Without it, the handler would be registered but never called.
		_gestureUtility.ensureLongTapHandler();
		return addHandler(handler, LongTapEvent.getType());
	}

	@Override
	public HandlerRegistration addTapHandler(TapHandler handler) {
		// As with long taps, the tap recognizer must exist for TapEvents to reach the handler.
		_gestureUtility.ensureTapRecognizer();
		return addHandler(handler, TapEvent.getType());
	}

	@Override
	public HandlerRegistration addTouchHandler(TouchHandler handler) {
		// The four touch registrations are grouped into one, so removing the returned registration
		// detaches the handler from cancel, start, end and move together.
		HandlerRegistrationCollection regs = new HandlerRegistrationCollection();
		regs.addHandlerRegistration(this.addTouchCancelHandler(handler));
		regs.addHandlerRegistration(this.addTouchStartHandler(handler));
		regs.addHandlerRegistration(this.addTouchEndHandler(handler));
		regs.addHandlerRegistration(this.addTouchMoveHandler(handler));
		return regs;
	}
}
