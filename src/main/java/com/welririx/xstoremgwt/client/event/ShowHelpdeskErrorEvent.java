package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;

import java.util.ArrayList;
import java.util.List;

/**
 * An event used to ask the application router to bring up an alert box which 
 * hopefully helps the user recover from a serious error. 
 *  
 */
public class ShowHelpdeskErrorEvent extends GwtEvent<ShowHelpdeskErrorEventHandler> {

	/** An enumeration of the follow up actions that might be offered to the user
	 * as choices in the error alert box, in conjunction with an error.
	 */
	public enum HelpdeskErrorFollowupOption {

		/**	The user can quit the application due to an unrecoverable error	 */
		QUIT_APP,
		
		/** The user can continue without re-attempting connection */
		CONTINUE,
		
		/** The user can manage server configuration */
		CONFIGURE,
		
		/** The user can change the server */
		CHANGE_SERVER,
		
		/** The user can request authorisation */
		REQUEST_AUTH,
		
		/** Open the Xenvironment WebUI */
		SHOW_XENV_WEBUI
	};
	
	/** Singleton event type */
	public static final Type<ShowHelpdeskErrorEventHandler> TYPE = new Type<ShowHelpdeskErrorEventHandler>();
	
	/**
	 * Create a ShowHelpdeskErrorEvent for a failed connectivity issue, complete with array of options
	 * to offer. Depending upon form factor all configuration options might not be offered. 
	 * @param argErrorDetails textual error details to display to the user.
	 * @param argIsQuickConfigAttempt true if quick config attempt failed, as this will prompt a helpdesk error alert 
	 * that offers no other options besides to configure.
	 * @return a new error event. 
	 */
	public static ShowHelpdeskErrorEvent createConnectivityErrorEvent(String argErrorDetails, boolean argIsQuickConfigAttempt) {
		// On the new desktop form factor the options are always CONTINUE and SHOW_XENV_WEBUI, and
		// argIsQuickConfigAttempt is ignored.
		if (XstoreM_GWT.getDeviceFormFactor() == ClientInfo.FormFactor.newdesktop) {
			return new ShowHelpdeskErrorEvent(XmobI18N.get("error_connectivityError"),
					argErrorDetails, null, HelpdeskErrorFollowupOption.CONTINUE, HelpdeskErrorFollowupOption.SHOW_XENV_WEBUI); 
		} else {
			// A list is used because the option count varies: a quick-config failure gives 1
			// option (2 on thin), otherwise 3 (4 on thin).
			List<HelpdeskErrorFollowupOption> followupOptions = new ArrayList<HelpdeskErrorFollowupOption>();
			if (argIsQuickConfigAttempt) {
				//Quick config attempt; no other options are relevant, we want to force the user to deal with this error:
				followupOptions.add(HelpdeskErrorFollowupOption.CONFIGURE);
			} else {
				followupOptions.add(HelpdeskErrorFollowupOption.CONTINUE);
				followupOptions.add(HelpdeskErrorFollowupOption.CONFIGURE);
				followupOptions.add(HelpdeskErrorFollowupOption.CHANGE_SERVER);
			}		

			// This check runs after the quick-config branch, so thin devices get SHOW_XENV_WEBUI
			// even when the user is being forced to configure. For example, the result is
			// CONFIGURE, SHOW_XENV_WEBUI.
			if (XstoreM_GWT.getDeviceFormFactor() == ClientInfo.FormFactor.thin) {
				followupOptions.add(HelpdeskErrorFollowupOption.SHOW_XENV_WEBUI);
			}
			
			// Converting to a correctly sized array passes the options in list order through the
			// varargs constructor.
			return new ShowHelpdeskErrorEvent(XmobI18N.get("error_connectivityError"),
					argErrorDetails, null, followupOptions.toArray(new HelpdeskErrorFollowupOption[followupOptions.size()])); 
		}
	}
	
	/**
	 * Create a ShowHelpdeskErrorEvent for a fatal error, complete with array of options
	 * to offer. The choice of quit option is suppressed in the iOS case.
	 * @param argErrorDetails textual error details to display to the user.
	 * @return a new error event. 
	 */
	public static ShowHelpdeskErrorEvent createFatalErrorEvent(String argErrorDetails) {

		HelpdeskErrorFollowupOption[] options;
		// On iOS the options array is empty rather than null, so the alert shows with no follow-up
		// choices and no quit.
		if (XstoreM_GWT.detectedOS().isIOS()) {
			options = new HelpdeskErrorFollowupOption[] {};
		} else {
			options = new HelpdeskErrorFollowupOption[] {HelpdeskErrorFollowupOption.QUIT_APP};
		}
		
		return new ShowHelpdeskErrorEvent(XmobI18N.get("error_fatalAppError"),
				argErrorDetails, null, options); 
	}
	
	/**
	 * Create a ShowHelpdeskErrorEvent for a fatal server error, complete with array of options
	 * to offer. There is no configure option here - this also suppresses quitting on iOS. 
	 * @param argErrorDetails textual error details to display to the user.
	 * @return a new error event. 
	 */
	public static ShowHelpdeskErrorEvent createFatalServerErrorEvent(String argErrorDetails) {
		HelpdeskErrorFollowupOption[] options;
		// iOS is tested before form factor, so an iOS device reporting newdesktop still gets no
		// options.
		if (XstoreM_GWT.detectedOS().isIOS()) {
			options = new HelpdeskErrorFollowupOption[] {};
		} else if (XstoreM_GWT.getDeviceFormFactor() == ClientInfo.FormFactor.newdesktop) {
			options = new HelpdeskErrorFollowupOption[] {HelpdeskErrorFollowupOption.QUIT_APP, HelpdeskErrorFollowupOption.SHOW_XENV_WEBUI};
		} else {
			options = new HelpdeskErrorFollowupOption[] {HelpdeskErrorFollowupOption.QUIT_APP};
		}
		
		return new ShowHelpdeskErrorEvent(XmobI18N.get("error_serverErrorFatal"),
				argErrorDetails, null, options); 
	}
	
	/**
	 * Create a ShowHelpdeskErrorEvent for errors arising from an invalid app configuration.
	 * On the new desktop form factor a fatal server error event is created instead.
	 * 
	 * @param argErrorDetails textual error details to display to the user.
	 * @return a new error event. 
	 */
	public static ShowHelpdeskErrorEvent createInvalidConfigurationEvent(String argErrorDetails) {
		
		// On newdesktop, argErrorDetails is dropped. The fixed text goes through
		// createFatalServerErrorEvent, which applies its own iOS and form-factor rules.
		if (XstoreM_GWT.getDeviceFormFactor() == ClientInfo.FormFactor.newdesktop) {
			//This error shouldn't happen on the new desktop form factor
			return ShowHelpdeskErrorEvent.createFatalServerErrorEvent("impossible config error");
		} else {
			return new ShowHelpdeskErrorEvent(XmobI18N.get("error_configurationError"),
					argErrorDetails, null, HelpdeskErrorFollowupOption.CONFIGURE); 
		}
	}
	
	/**
	 * Create a ShowHelpdeskErrorEvent for errors arising from the mobile device being denied access.
	 * On the new desktop form factor a fatal server error event is created instead.
	 * 
	 * @param argErrorDetails textual error details to display to the user.
	 * @param argOptionalDetails optional supporting details to display.
	 * @param argAllowAuthOverrideFromClient true if the user may be offered the option to request authorisation
	 * @return a new error event. 
	 */
	public static ShowHelpdeskErrorEvent createMobileDeviceAccessErrorEvent(String argErrorDetails, String argOptionalDetails, boolean argAllowAuthOverrideFromClient) {
		
		// On newdesktop, argErrorDetails, argOptionalDetails and the auth flag are all ignored in
		// favour of a fatal server error.
		if (XstoreM_GWT.getDeviceFormFactor() == ClientInfo.FormFactor.newdesktop) {
			//This error shouldn't happen on the new desktop form factor
			return ShowHelpdeskErrorEvent.createFatalServerErrorEvent("impossible mobile device access error");
		} else {
			HelpdeskErrorFollowupOption[] options;
			// REQUEST_AUTH is only offered when the caller allows it, and it is always last after
			// CONTINUE and CONFIGURE.
			if (argAllowAuthOverrideFromClient) {
				options = new HelpdeskErrorFollowupOption[] {
						HelpdeskErrorFollowupOption.CONTINUE, HelpdeskErrorFollowupOption.CONFIGURE,
						HelpdeskErrorFollowupOption.REQUEST_AUTH};
			} else {
				options = new HelpdeskErrorFollowupOption[] {
						HelpdeskErrorFollowupOption.CONTINUE, HelpdeskErrorFollowupOption.CONFIGURE};
			}					
			 
			return new ShowHelpdeskErrorEvent(XmobI18N.get("error_deviceAccessDenied"),
					argErrorDetails, argOptionalDetails, options); 
		}		
	}

	private final String _titleMessage;
	
	private final String _mainMessage;
	/**
	 * This is null unless the event was built by createMobileDeviceAccessErrorEvent, and even
	 * there it may be null.
	 */
	private final String _optionalMessage;
	private final HelpdeskErrorFollowupOption[] _postHelpdeskErrorOptions;
	
	/**
	 * @param argTitleMessage message to display in a title, localised.
	 * @param argMainMessage the main message, should already be localised!
	 * @param argOptionalMessage An optional supporting message, which should be localised. 
	 * @param argPostErrorOptions array of options, to be displayed in a dialog 
	 */
	private ShowHelpdeskErrorEvent(String argTitleMessage, String argMainMessage, String argOptionalMessage, HelpdeskErrorFollowupOption...argPostErrorOptions) {
		// The constructor is private, so every instance comes from one of the factory methods
		// above.
		_titleMessage = argTitleMessage;
		_mainMessage = argMainMessage;
		_optionalMessage = argOptionalMessage;
		// The array is stored as given, and getPostHelpdeskErrorOptions returns this same array.
		_postHelpdeskErrorOptions = argPostErrorOptions;
		
	}


	@Override
	public Type<ShowHelpdeskErrorEventHandler> getAssociatedType() {
		return TYPE;
	}

	public String getMainMessage() {
		return _mainMessage;
	}

	/**
	 * @return the optional localised supporting message to any mainMessage, or null
	 */
	public String getOptionalMessage() {
		return _optionalMessage;
	}
	
	public HelpdeskErrorFollowupOption[] getPostHelpdeskErrorOptions() {
		return _postHelpdeskErrorOptions;
	}

	public String getTitleMessage() {
		return _titleMessage;
	}

	@Override
	protected void dispatch(ShowHelpdeskErrorEventHandler argHandler) {
		argHandler.handleEvent(this);		
	}
	
}
