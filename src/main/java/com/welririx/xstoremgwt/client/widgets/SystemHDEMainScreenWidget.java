/*
 * Shows the helpdesk error screen: the constructor turns each follow-up option carried by a
 * ShowHelpdeskErrorEvent into a styled button, hands those buttons with the event's messages to a
 * SystemHDEMessageWidget, and wraps that in a full-screen main screen from the view factory. Each
 * button's label and its action are picked by two separate switches on the same option, so both
 * must be kept in step when an option is added. Every IMainScreenWidget method forwards to the
 * wrapped screen, which is set once the constructor finishes.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.AppBusyWaitingEvent;
import com.welririx.xstoremgwt.client.event.ShowHelpdeskErrorEvent;
import com.welririx.xstoremgwt.client.event.ShowNewScreenEvent;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.resources.XstoreMIconLookup;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.config.ConfigScreenUtil;

import java.util.ArrayList;
import java.util.List;

// MainScreenWidget to display when the app has experienced an unrecoverable error
public class SystemHDEMainScreenWidget implements IMainScreenWidget
{
    /**
     * Full-screen screen built by the view factory at the end of the constructor; all four
     * interface methods delegate to it.
     */
    private IMainScreenWidget _mainScreenWidget;
    
    public SystemHDEMainScreenWidget(ShowHelpdeskErrorEvent argHDEEvent) {
        
        // Buttons are collected in event order and laid out in that order, ahead of the
        // connection-test button that the message widget appends itself.
        List<Button> hdeFollowupButtons = new ArrayList<Button>();
        StandardTheme theme = XstoreM_GWT.getClientTheme();
        
        // The loop variable is final so that the anonymous handler created below captures the
        // option belonging to its own button.
        for (final ShowHelpdeskErrorEvent.HelpdeskErrorFollowupOption hdeFollowupOption : argHDEEvent.getPostHelpdeskErrorOptions()) {
            Button btn = new Button();
            btn.getElement().addClassName(theme.css().configScreenButton());
            
            // Picks only the label; an option with no case here fails with a RuntimeException
            // before any handler is attached.
            switch (hdeFollowupOption) {
            case CONTINUE :
                btn.setText(XmobI18N.get("retry"));
                break;
            case QUIT_APP :
                btn.setText(XmobI18N.get("quit"));
                break;
            case CONFIGURE :
                btn.setText(XmobI18N.get("configure"));
                break;
            case CHANGE_SERVER :
                btn.setText(XmobI18N.get("changeServer"));
                break;
            case REQUEST_AUTH :
                btn.setText(XmobI18N.get("allowDeviceAccess"));
                break;
            case SHOW_XENV_WEBUI :
                btn.setText(XmobI18N.get("showXenvironment"));
                break;
            default :
                // Implementation error - we should have a branch above to handle every possible HelpdeskErrorFollowupOption!
                throw new RuntimeException(); 
            }
            
            // One handler per button, whose action switch mirrors the label switch above; for
            // example a CONTINUE button carries the "retry" text and starts the restart sequence.
            TapOrEnterKeyEventHandler actionHandler = new TapOrEnterKeyEventHandler() {
                @Override
                public void onUserAction()
                {
                    switch (hdeFollowupOption) {
                    case CONTINUE :
                        // Initiate the retry process by showing the busy spinner...
                        XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.LONG_TERM_BUSY));
                        // ...and giving a short pause before trying again
                        Scheduler.get().scheduleFixedDelay(new Scheduler.RepeatingCommand() {
                            @Override
                            public boolean execute()
                            {
                                XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent());
                                // Returning false stops the repeating command after its first run,
                                // so StartAppEvent is fired once, about 500 ms after the busy
                                // spinner event.
                                return false;
                            }
                        }, 500);
                        break;
                    case QUIT_APP :
                        // The HALT start option ends the app, unlike the no-argument StartAppEvent
                        // used for retry.
                        XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent(StartAppEvent.StartOption.HALT));
                        break;
                    case CONFIGURE :
                        ConfigScreenUtil.showConfigScreen();
                        break;
                    case CHANGE_SERVER :
                        ConfigScreenUtil.showServerSelectConfigScreen();
                        break;
                    case REQUEST_AUTH :
                        // Show a screen where the user can enter credentials to authorize this device
                        SystemRequestAuthWidget widget = new SystemRequestAuthWidget();
                        // Unlike the error screen, the authorization screen gets a back button
                        // whose action fires a plain StartAppEvent, the same restart that retry
                        // uses.
                        BackButtonInfo backBtn = new BackButtonInfo(
                                XmobI18N.get("back"), 
                                "M_BACK",
                                () -> XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent()));
                        IMainScreenWidget requestAuthMainScrn = XstoreM_GWT.getViewFactory().procureMainScreen(
                                backBtn, 
                                XstoreMIconLookup.getIcon("DEFAULT"),                            
                                null, null, null, 
                                widget, 
                                null, 
                                Interaction.DisplayAs.FULLSCREEN,
                                null);
                        // Replaces the error screen with the authorization screen;
                        // SystemRequestAuthWidget then fires its own StartAppEvent carrying the
                        // entered credentials.
                        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(requestAuthMainScrn, false, true));
                        break;
                    case SHOW_XENV_WEBUI :
                    	XstoreM_GWT.openXenvWebUI();
                    	break;
                    default :
                        // Implementation error - we should have a branch above to handle every possible HelpdeskErrorFollowupOption!
                        throw new RuntimeException(); 
                    }
                }
            };
            
            // The same handler is registered for taps and for key-down DOM events, and the button
            // is made focusable by keyboard, so touch and keyboard users reach the same action.
            btn.addTapHandler(actionHandler);
            AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btn, true);
            btn.addDomHandler(actionHandler,  KeyDownEvent.getType());

            hdeFollowupButtons.add(btn);
        }
        
        SystemHDEMessageWidget widget = new SystemHDEMessageWidget(
                argHDEEvent.getTitleMessage(),
                argHDEEvent.getMainMessage(),
                argHDEEvent.getOptionalMessage(),
                hdeFollowupButtons);
        // Passes null where the authorization screen passes a BackButtonInfo, so this error screen
        // is built without a back button.
        _mainScreenWidget = XstoreM_GWT.getViewFactory().procureMainScreen(
                null, 
                XstoreMIconLookup.getIcon("DEFAULT"),                            
                null, null, null, 
                widget, 
                null, 
                Interaction.DisplayAs.FULLSCREEN,
                null);
    }
    
    @Override
    public Widget asWidget()
    {
        return _mainScreenWidget.asWidget();
    }

    @Override
    public void cleanup()
    {
        _mainScreenWidget.cleanup();
    }

    @Override
    public void doOSBackButtonPress()
    {
        _mainScreenWidget.doOSBackButtonPress();
    }

    @Override
    public void setAppIsBusy(IMainScreenWidget.BusyStage argBusyStage)
    {
        _mainScreenWidget.setAppIsBusy(argBusyStage);
    }
}
