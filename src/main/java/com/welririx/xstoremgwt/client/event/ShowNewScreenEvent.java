package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;

/**
 * An event fired to ask the application router to show a new screen.
 */
public class ShowNewScreenEvent extends GwtEvent<ShowNewScreenEventHandler> {

	/** Singleton event type */
	public static final Type<ShowNewScreenEventHandler> TYPE = new Type<ShowNewScreenEventHandler>();

	/**
	 * All fields are final, so the event cannot change after it is fired.
	 */
	private final IMainScreenWidget _mainScreenWidget;
	private final boolean _avoidHidingKeyboard;
	private final boolean _clientIsInterceptingHardwareEvents;
	
	/**
	 * Constructor, doing everything with the default settings; both flags are false.
	 * @param argMainScreenWidget main widget to show
	 */
	public ShowNewScreenEvent(IMainScreenWidget argMainScreenWidget) {		
		// This is the same as passing false for both flags: the keyboard may be hidden and
		// hardware events are not marked as intercepted.
		this(argMainScreenWidget, false, false);		
	}
	
	/**
	 * Constructor, allowing settings explicitly.
	 * @param argMainScreenWidget main widget to show
	 * @param argAvoidHidingKeyboard set true if the widget you are swapping in includes
	 * fields which would benefit from the keyboard staying open.
	 * @param argClientIsInterceptingHardwareEvents true if the client is intercepting hardware
	 * events while the new screen is shown.
	 */
	public ShowNewScreenEvent(IMainScreenWidget argMainScreenWidget, boolean argAvoidHidingKeyboard, boolean argClientIsInterceptingHardwareEvents) {		
		// The widget is stored as given with no null check. The handler receives exactly this
		// instance.
		_mainScreenWidget = argMainScreenWidget;
		_avoidHidingKeyboard = argAvoidHidingKeyboard;
		_clientIsInterceptingHardwareEvents = argClientIsInterceptingHardwareEvents;
	}
	
	@Override
	public Type<ShowNewScreenEventHandler> getAssociatedType() {
		return TYPE;
	}
	
	/**
	 * When true, the router is asked not to hide the keyboard while swapping screens.
	 */
	public boolean getAvoidHidingKeyboard() {
		return _avoidHidingKeyboard;
	}
	
	public boolean getClientIsInterceptingHardwareEvents() {
		return _clientIsInterceptingHardwareEvents;
	}

	public IMainScreenWidget getMainScreenWidget() {
		return _mainScreenWidget;
	}

	@Override
	protected void dispatch(ShowNewScreenEventHandler argHandler) {
		argHandler.handleEvent(this);
	}
		
}
