package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Each public constructor sets at most one kind of input: a start option, a quick-config token, or
 * a username and password pair. If every field is null, it is a normal start.
 */
public class StartAppEvent extends GwtEvent<StartAppEventHandler> {

	/** An enumeration of the options we have when trying to start the app */
	public enum StartOption {
		
		/** Do nothing further */
		HALT,
		
		/** Show the splash screen  */
		SHOW_SPLASH_SCREEN
		
	}
	
	/** Singleton event type */
	public static final Type<StartAppEventHandler> TYPE = new Type<StartAppEventHandler>();

	private final String _quickConfigToken;
	
	private final String _specialAuthUnm, _specialAuthPwd;
	
	private final StartOption _startOption;

	/**
	 * Constructs a normal request to start app.
	 */
	public StartAppEvent() {
		// With every field null, handlers treat this as an ordinary start with no directive.
		this(null, null, null, null);
	}
	
	/**
	 * Constructs an explicit directive to start the app with the given start option.
	 * @param argStartOption what to do when starting the app
	 */
	public StartAppEvent(StartOption argStartOption) {
		// Passing null here gives an event identical to the no-argument constructor.
		this(argStartOption, null, null, null);
	}
	
	/**
	 * Request to start the app with a quick-config token.
	 * @param argQuickConfigToken
	 */
	public StartAppEvent(String argQuickConfigToken) {
		// A single String means a quick-config token and two Strings mean credentials, so the
		// argument count picks the meaning.
		this(null, argQuickConfigToken, null, null);
	}
	
	/**
	 * Request to start the app using the specific special authentication combination.
	 * @param argSpecialAuthUnm special auth username
	 * @param argSpecialAuthPwd special auth password
	 */
	public StartAppEvent(String argSpecialAuthUnm, String argSpecialAuthPwd) {
		this(null, null, argSpecialAuthUnm, argSpecialAuthPwd);
	}

	private StartAppEvent(StartOption argStartOption, String argQuickConfigToken, String argSpecialAuthUnm, String argSpecialAuthPwd) {
		_quickConfigToken = argQuickConfigToken;
		_specialAuthUnm = argSpecialAuthUnm;
		_specialAuthPwd = argSpecialAuthPwd;
		_startOption = argStartOption;
	}
	
	@Override
	public Type<StartAppEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 * @return quick config token or null, see constructors
	 */
	public String getQuickConfigToken() {
		return _quickConfigToken;
	}

	/**
	 * @return a special authentication password or null, see constructors
	 */
	public String getSpecialAuthPwd() {
		return _specialAuthPwd;
	}

	/**
	 * @return a special authentication username or null, see constructors
	 */
	public String getSpecialAuthUnm() {
		return _specialAuthUnm;
	}

	/**
	 * This is null for every constructor except StartAppEvent(StartOption).
	 */
	public StartOption getStartOption() {
		return _startOption;
	}

	@Override
	protected void dispatch(StartAppEventHandler argHandler) {
		argHandler.handleEvent(this);
	}
	
}
