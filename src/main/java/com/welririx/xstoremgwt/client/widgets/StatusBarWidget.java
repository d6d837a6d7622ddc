/*
 * Builds the status bar shown for a screen: the associate name, the business date or a live clock,
 * register and store open or closed indicators, the register number and store name, and gestures
 * that send actions. A static one-second timer runs whatever Runnable sits in the shared
 * s_clockUpdater. Each bar built from a non-null screen overwrites it with its own updater on
 * tablets, or with null otherwise, so only the most recently built bar's clock ticks. destroy
 * clears the shared slot only if it still holds this bar's updater. Taps, swipes and keys send
 * action keys through CheetahRPC.processAction or fire events on the event bus.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEndEvent;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEndHandler;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEvent;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.Screen;
import com.welririx.xstoremgwt.client.LocalConfig;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.LongTapOrSpacebarEventHandler;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.config.ConfigScreenUtil;

import java.util.Date;

public class StatusBarWidget extends Composite {
	/**
	 * Shared by all bars and read once per second by the static timer; null means the timer does
	 * nothing.
	 */
	private static Runnable s_clockUpdater = null;
	/**
	 * This bar's updater, left null except on tablets; destroy compares it by identity with the
	 * shared slot.
	 */
	private Runnable _clockUpdater = null;

	@UiField FlexPanel employeePanel;

	@UiField Label lblEmployeeName;
	@UiField Label lblDateTime;
	@UiField Label lblRegisterNumber;
	@UiField HTML lblStoreNameAndNumber;

	@UiField TouchPanel registerStatusPanel;
	@UiField  FlowPanel registerStatusImage;
	@UiField TouchPanel storeStatusPanel;
	@UiField FlowPanel storeStatusImage;
	@UiField TouchPanel dateTimePanel;
	@UiField TouchPanel logoPanel;
	@UiField FlexPanel storeStatusBar;
	@UiField FlexPanel registerStatusBar;

	/**
	 * CSS class names provided by the bound template and used below for status styling and the
	 * store icon.
	 */
	@UiField Style style;

	static {
		// Period in milliseconds for the repeating command.
		final int oneSecond = 1000; 
		Scheduler.get().scheduleFixedPeriod(new Scheduler.RepeatingCommand() {
			@Override
			public boolean execute() {
				if(s_clockUpdater != null)
					s_clockUpdater.run();
				// Returning true keeps the command scheduled for the life of the page; stopping a
				// clock only clears s_clockUpdater, the timer itself keeps running.
				return true;
			}
		},oneSecond);		
	}
	
	@UiConstructor
	public StatusBarWidget(final Screen argChScreen) {
		initWidget(XstoreM_GWT.getViewFactory().createStatusBarUiBinder().createAndBindUi(this));

		// A null screen leaves the bar bound but hidden, adds no handlers and leaves
		// s_clockUpdater unchanged, so an earlier bar's clock keeps ticking.
		if(null == argChScreen) {
			setVisible(false);
			return;
		}

		// A handheld bar shows either the employee panel or the date panel: it hides the employee
		// panel when no user is logged in, and hides the date otherwise.
		if (XstoreM_GWT.getViewFactory().isHandheld()) {
			if (argChScreen.getLoggedInUserFullName() == null) {
				employeePanel.setVisible(false);
			}
			else {
				dateTimePanel.setVisible(false);
			}
		}

		this.lblEmployeeName.setText(argChScreen.getLoggedInUserFullName());
		this.lblEmployeeName.getElement().setAttribute("role", "text");
		this.lblEmployeeName.getElement().setAttribute("aria-label", XmobI18N.get("associateX",this.lblEmployeeName.getText()));

		this.lblDateTime.setText(getDateTimeString(argChScreen.getBusinessDateStr()));
		this.lblDateTime.getElement().setAttribute("role", "text");
		this.lblDateTime.getElement().setAttribute("aria-label", XmobI18N.get("businessDateX",this.lblDateTime.getText()));

		if (XstoreM_GWT.getViewFactory().isTablet()) {
			// Each tick reads the business date again and rebuilds the text, so the appended
			// current time advances; the aria-label is refreshed to match.
			this._clockUpdater = new Runnable() {
				@Override
				public void run() {
					StatusBarWidget.this.lblDateTime.setText(getDateTimeString(argChScreen.getBusinessDateStr()));
					StatusBarWidget.this.lblDateTime.getElement().setAttribute("aria-label", XmobI18N.get("businessDateX",StatusBarWidget.this.lblDateTime.getText()));
				}
			};
		}
		// Runs for every non-null screen. On a handheld the value is null, which stops any earlier
		// bar's clock.
		s_clockUpdater = this._clockUpdater;
			
		Roles.getImgRole().set(registerStatusImage.getElement());
		// Every status other than OPEN gets the closed image, bar style and label.
		switch (argChScreen.getRegisterStatus()) {
		case OPEN:
			registerStatusImage.addStyleName(this.style.registerStatusImageOpen());
			registerStatusBar.addStyleName(this.style.registerOpenStyle());
			Roles.getImgRole().setAriaLabelProperty(registerStatusImage.getElement(), XmobI18N.get("registerOpenedImageText"));
			break;
		default:
			registerStatusImage.addStyleName(this.style.registerStatusImageClosed());
			registerStatusBar.addStyleName(this.style.registerClosedStyle());
			Roles.getImgRole().setAriaLabelProperty(registerStatusImage.getElement(), XmobI18N.get("registerClosedImageText"));
			break;
		}

		Roles.getImgRole().set(storeStatusImage.getElement());
		// The store indicator reuses the register style class names; only the aria-label messages
		// differ.
		switch (argChScreen.getStoreStatus()) {
		case OPEN:
			storeStatusImage.addStyleName(this.style.registerStatusImageOpen());
			storeStatusBar.addStyleName(this.style.registerOpenStyle());
			Roles.getImgRole().setAriaLabelProperty(storeStatusImage.getElement(), XmobI18N.get("storeOpenedImageText"));
			break;
		default:
			storeStatusImage.addStyleName(this.style.registerStatusImageClosed());
			storeStatusBar.addStyleName(this.style.registerClosedStyle());
			Roles.getImgRole().setAriaLabelProperty(storeStatusImage.getElement(), XmobI18N.get("storeClosedImageText"));
			break;
		}

		// On tablets the raw workstation id is wrapped in the registerNumberX message; on other
		// devices it is shown as is.
		String regNum = LocalConfig.getValue(LocalConfig.CfgKey.WORKSTATION_ID);
		if (XstoreM_GWT.getViewFactory().isTablet()) {
			this.lblStoreNameAndNumber.setText(XstoreM_GWT.getStoreNameId());
			regNum = XmobI18N.get("registerNumberX", regNum);
			
			this.lblStoreNameAndNumber.getElement().setAttribute("role", "text");
			this.lblStoreNameAndNumber.getElement().setAttribute("aria-label", XmobI18N.get("retailLocationX", this.lblStoreNameAndNumber.getText()));
		}
		else {
			// On non-tablet devices the store text is emptied and the element is styled as a
			// status image with the store icon.
			this.lblStoreNameAndNumber.setHTML("");
			this.lblStoreNameAndNumber.addStyleName(style.storeIcon());
			this.lblStoreNameAndNumber.addStyleName(style.registerStatusImage());
		}
		this.lblRegisterNumber.setText(regNum);

		if(argChScreen.getEmpClockInOutAction() != null) {
			// Only a left-to-right swipe that reaches the required distance sends the clock-in/out
			// action; its key is read from the screen at swipe time.
			this.dateTimePanel.addSwipeEndHandler(new SwipeEndHandler() {
				@Override
				public void onSwipeEnd(final SwipeEndEvent argEvent) {
					if(argEvent.getDirection() == SwipeEvent.DIRECTION.LEFT_TO_RIGHT && argEvent.isDistanceReached()) {
						CheetahRPC.INSTANCE.processAction(argChScreen.getEmpClockInOutAction().getActionKey());
					}
				}
			});
		}

		if (argChScreen.getRegOpenAction() != null) {
			// The same handler serves both tap and key-down, and the panel is made
			// keyboard-focusable so that key events can reach it.
			TapOrEnterKeyEventHandler interactionHandler = () -> CheetahRPC.INSTANCE.processAction(argChScreen.getRegOpenAction().getActionKey());
			this.registerStatusPanel.addTapHandler(interactionHandler);
			AccessibilityUtil.setWidgetFocusabilityViaKeyboard(this.registerStatusPanel, true);
			this.registerStatusPanel.addDomHandler(interactionHandler, KeyDownEvent.getType());
		}
		if (argChScreen.getStoreOpenAction() != null) {
			TapOrEnterKeyEventHandler interactionHandler = () -> CheetahRPC.INSTANCE.processAction(argChScreen.getStoreOpenAction().getActionKey());
			this.storeStatusPanel.addTapHandler(interactionHandler);
			AccessibilityUtil.setWidgetFocusabilityViaKeyboard(this.storeStatusPanel, true);
			this.storeStatusPanel.addDomHandler(interactionHandler, KeyDownEvent.getType());
		}

		if(XstoreM_GWT.getViewFactory().isTablet()) {
			// Handed to the config screen as its back-button handler, which fires StartAppEvent.
			final Runnable backBtnHandler = () -> XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent());
 			LongTapOrSpacebarEventHandler longTapHandler = () -> {
				// A long tap opens the config screen on every form factor except newdesktop.
				if(XstoreM_GWT.getDeviceFormFactor() != ClientInfo.FormFactor.newdesktop)
					ConfigScreenUtil.showConfigScreen(backBtnHandler);
			};
			this.logoPanel.addLongTapHandler(longTapHandler);
			
			TapOrEnterKeyEventHandler shortTapHandler = () -> {
				MenuDialogOverlay copyrightOverlay = new MenuDialogOverlay();
				copyrightOverlay.setDialogStyle(DialogOverlayStyle.CENTER_DIALOG);
				copyrightOverlay.setHideOnBackgroundClick(true);
				
				IsWidget copyright = CopyrightNoticeScreenWidget.createCopyrightNoticeNotifyPrompt();
				copyright.asWidget().addStyleName(XstoreM_GWT.getClientTheme().css().interactionPrimaryContainer());
				copyright.asWidget().getElement().setAttribute("displayas",Interaction.DisplayAs.MODAL.name());
				
				final String widescreen = String.valueOf(XstoreM_GWT.getViewFactory().isWidescreen());
				copyright.asWidget().getElement().setAttribute("widescreen", widescreen);

				// The form-factor attributes are applied before the overlay is filled and shown.
				XstoreM_GWT.applyViewFormFactor(copyright.asWidget().getElement());
				copyrightOverlay.add(copyright.asWidget());
				copyrightOverlay.show();
			};
			this.logoPanel.addTapHandler(shortTapHandler);
			
			AccessibilityUtil.setWidgetFocusabilityViaKeyboard(this.logoPanel, true);
			this.logoPanel.addDomHandler(shortTapHandler, KeyDownEvent.getType());
			// Both handlers receive every key-down on the logo; each handler type decides which
			// key it acts on.
			this.logoPanel.addDomHandler(longTapHandler, KeyDownEvent.getType());
			
			Roles.getButtonRole().set(this.logoPanel.getElement());
			// The two instruction messages are joined with no separator between them.
			Roles.getButtonRole().setAriaLabelProperty(this.logoPanel.getElement(), XmobI18N.get("aboutScreenInstructions")+XmobI18N.get("configScreenInstructions"));
		}
	}

	public void destroy() {
		// The identity check means destroying an older bar cannot stop the clock of a newer bar
		// that has since replaced the shared updater.
		if (s_clockUpdater == _clockUpdater) {
			s_clockUpdater = null;
		}
	}

	/**
	 * Returns the business date, or the current date if none is given.
	 * Tablets also get the current time appended.
	 * @param argBusinessDateStr The String value of the date as passed from the POS
	 * @return the date (and time on tablets) to display
	 */
	private String getDateTimeString(String argBusinessDateStr) {
		// Tablet example: a given business date string gets a space and the current time in the
		// country's timeMedium format appended. On a handheld with no business date, only today's
		// date in the country's dateMedium format is returned.
		String result = argBusinessDateStr;

		if(result == null) {
			result = DateTimeFormat.getFormat(XmobI18N.getCountryprop("dateMedium")).format(new Date());
		}
		if (XstoreM_GWT.getViewFactory().isTablet()) {
			result = result + " " + DateTimeFormat.getFormat(XmobI18N.getCountryprop("timeMedium")).format(new Date());
		}
		return result;
	}

	/**
	 * Each method returns the class name the template's style block defines under that name.
	 */
	interface Style extends CssResource {
		String registerStatusImageClosed();
		String registerStatusImageOpen();
		String registerOpenStyle();
		String registerClosedStyle();
		String registerStatusImage();
		String storeIcon();
	}

	
	@UiTemplate("StatusBarWidgetHandheld.ui.xml")
	public interface HandheldUiBinder extends UiBinder<Widget, StatusBarWidget> {
	}

	@UiTemplate("StatusBarWidgetTablet.ui.xml")
	public interface TabletUiBinder extends UiBinder<Widget, StatusBarWidget> {
	}

}
