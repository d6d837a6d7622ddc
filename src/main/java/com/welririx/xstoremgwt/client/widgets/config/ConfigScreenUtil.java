/*
 * Drives navigation among the configuration panels: a static entry point builds an instance, which
 * stops server polling and immediately opens either the main config panel or the server list. Each
 * show method builds a panel widget, wraps it in a fullscreen main screen from the view factory
 * and fires ShowNewScreenEvent on the event bus. A caller that passes a panel code records where
 * BACK should return, and the shared sub-screen back button pops that code and reopens the
 * matching panel. Top-level panels use the exit back button instead, which runs the caller's
 * handler, or they have no back button when none was given.
 */
package com.welririx.xstoremgwt.client.widgets.config;

import com.google.gwt.user.client.ui.HTML;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.ShowNewScreenEvent;
import com.welririx.xstoremgwt.client.resources.XstoreMIconLookup;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.widgets.BackButtonInfo;
import com.welririx.xstoremgwt.client.widgets.CopyrightNoticeScreenWidget;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.NotifyPromptWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigScreenUtil {

    /**
     * Codes are pushed on the back stack and also pick the starting panel. The constructor accepts
     * only MAIN_CONFIG and SERVER_LIST, and the back handler reopens only LOC_DETAILS,
     * MAIN_CONFIG, CONNECTION_DETAILS and SERVER_LIST.
     */
    public enum ConfigPanelCode {
        NOTIFICATION_DIALOG, LOC_DETAILS, SCAN_TO_CONFIG_PROMPT, MAIN_CONFIG, CONNECTION_DETAILS, SERVER_LIST
    }

    /**
     * Minimal LIFO over an ArrayList: push appends and pop removes the last element, so codes come
     * back in reverse push order. Popping an empty stack throws IndexOutOfBoundsException from
     * remove(-1).
     */
    private class CheapStack
    {
        private List<ConfigPanelCode> _codes = new ArrayList<ConfigPanelCode>();

        public ConfigPanelCode pop()
        {
            return _codes.remove(_codes.size()-1);
        }

        public void push(ConfigPanelCode argCode)
        {
            _codes.add(argCode);
        }
    }

    /**
     * Shows the main configuration screen.
     */
    public static void showConfigScreen(){
        // Passing null means the main config panel is shown without an exit back button.
        ConfigScreenUtil.showConfigScreen(null);
    }

    public static void showConfigScreen(Runnable argOptionalBackBtnHandler){
        // The constructor itself shows the first panel, so creating the instance is all that is
        // needed to display the config screens.
        new ConfigScreenUtil(argOptionalBackBtnHandler, ConfigPanelCode.MAIN_CONFIG);
    }

    public static void showServerSelectConfigScreen(){
        ConfigScreenUtil.showServerSelectConfigScreen(null);
    }

    public static void showServerSelectConfigScreen(Runnable argOptionalBackBtnHandler){
        // Starting on SERVER_LIST makes the server list the top-level panel, so it gets the exit
        // back button rather than the sub-screen one.
        new ConfigScreenUtil(argOptionalBackBtnHandler, ConfigPanelCode.SERVER_LIST);
    }

    // Stores the destination panels to show when backing out of a config sub screen.
    private CheapStack _backwardTraversalPanelStack = new CheapStack();
    // Back button that leaves the config screens (null when no back handler was given).
    private BackButtonInfo _exitTheConfigScreensBackBtnInfo;
    // Back button that returns to the previous config panel on the stack.
    private BackButtonInfo _exitAConfigSubScreenBackBtnInfo;
    /**
     * True only when the instance started on SERVER_LIST. It is read each time the server list is
     * shown, both to choose its back button and to pass to ServerListWidget.
     */
    private boolean _serverListSelectionIsMainCfg = false;

    /**
     * Will show one of the following back buttons, based on the params.
     * [ Standard back button ]
     * [ Change configuration back button ]
     * Config Notify Prompt Widget should only be told the config code of the parent where it should return on BACK.
     */
    protected ConfigScreenUtil(Runnable argOptionalBackBtnHandler, ConfigPanelCode argConfigPanelType){

        // Stop polling the server while in the config screens
        CheetahRPC.INSTANCE.cancelPolling();

        // With no handler the exit button info stays null, and top-level panels are built with a
        // null back button info.
        if(argOptionalBackBtnHandler==null){
            _exitTheConfigScreensBackBtnInfo = null;
        }
        else{
            _exitTheConfigScreensBackBtnInfo = new BackButtonInfo(
                    XmobI18N.get("back"), "M_BACK", new Runnable() {
                @Override
                public void run() {
                    argOptionalBackBtnHandler.run();
                }
            });
        }

        _exitAConfigSubScreenBackBtnInfo = new BackButtonInfo(
                XmobI18N.get("back"), "M_BACK", new Runnable() {
            @Override
            public void run() {
                // Each press pops one code, and each sub screen opened with a non-null code pushed
                // one. For example, main config opens connection details with MAIN_CONFIG, and
                // that opens a prompt with CONNECTION_DETAILS: the first BACK pops
                // CONNECTION_DETAILS and the second pops MAIN_CONFIG. The panel is reopened
                // through its no-argument overload, which pushes nothing.
                ConfigPanelCode previousPanel = _backwardTraversalPanelStack.pop();

                // A popped NOTIFICATION_DIALOG or SCAN_TO_CONFIG_PROMPT reaches the default branch
                // and throws a RuntimeException.
                switch(previousPanel)
                {
                    // These are valid previous panels
                    case LOC_DETAILS: { showConfigLocDetails(); break; }
                    case MAIN_CONFIG: { showMainConfigScreen(); break; }
                    case CONNECTION_DETAILS: { showConfigConnectionDetails(); break; }
                    case SERVER_LIST: { showServerListSelectionScreen(); break; }
                    // These are not valid previous panels
                    default: { throw new RuntimeException(); }
                }

            }
        });
        // Any code other than MAIN_CONFIG or SERVER_LIST throws, naming the rejected code in the
        // message.
        switch(argConfigPanelType)
        {
            case MAIN_CONFIG: { this.showMainConfigScreen(); break; }
            case SERVER_LIST: {
                _serverListSelectionIsMainCfg = true;
                this.showServerListSelectionScreen();
                break;
            }
            default: { throw new RuntimeException(
                    "Unsupported config panel type."+argConfigPanelType+" is not a valid main config screen type."); }
        }

    }


    /**
     * Should only be told the config code of the parent where it should return on BACK.
     */
    public void showNotificationModalDialogPrompt(String argPromptText, List<String> argOptionalMessages, String argOptionalScreenTitle, ConfigPanelCode argPanelToBack)
    {
        // A null title falls back to the localized configuration title.
        String screenTitle = (argOptionalScreenTitle!=null?argOptionalScreenTitle:XmobI18N.get("configuration"));
        HTML html = new HTML(NotifyPromptWidget.createNotificationHTML(argPromptText,argOptionalMessages));
        ConfigNotifyPromptWidget promptPanel = new ConfigNotifyPromptWidget(screenTitle, html);

        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory().procureMainScreen(
                _exitAConfigSubScreenBackBtnInfo,
                XstoreMIconLookup.getIcon("DEFAULT"), null, null, null,
                promptPanel, null, Interaction.DisplayAs.FULLSCREEN, null);

        // The code is pushed after the screen is built but before it is shown. A null code leaves
        // the stack unchanged, so BACK from this prompt pops whatever an earlier screen pushed.
        if(argPanelToBack!=null)
        {
            _backwardTraversalPanelStack.push(argPanelToBack);
        }

        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    void showConfigConnectionDetails()
    {
        // Passing null pushes nothing, which is how the back handler reopens a panel without
        // growing the stack.
        showConfigConnectionDetails(null);
    }

    void showConfigConnectionDetails(ConfigPanelCode argPanelToBack)
    {
        IsInteractionWidget widget = new ServerConnectionConfigWidget(this);

        IMainScreenWidget serverConnectionScreen = XstoreM_GWT.getViewFactory().procureMainScreen(
                _exitAConfigSubScreenBackBtnInfo, XstoreMIconLookup.getIcon("DEFAULT"), null, null, null, widget, null, Interaction.DisplayAs.FULLSCREEN, null);

        if(argPanelToBack != null)
        {
            _backwardTraversalPanelStack.push(argPanelToBack);
        }

        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(serverConnectionScreen, false, true));
    }

    void showConfigLocDetails()
    {
        showConfigLocDetails(null);
    }

    void showConfigLocDetails(ConfigPanelCode argPanelToBack)
    {
        IsInteractionWidget configLocDetailsWidget = new ConfigRtlLocWidget(this);

        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory().procureMainScreen(
                _exitAConfigSubScreenBackBtnInfo, XstoreMIconLookup.getIcon("DEFAULT"), null, null, null, configLocDetailsWidget, null, Interaction.DisplayAs.FULLSCREEN, null);

        if(argPanelToBack != null)
        {
            _backwardTraversalPanelStack.push(argPanelToBack);
        }

        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    void showCopyrightNoticeModalDialogPrompt()
    {
        showCopyrightNoticeModalDialogPrompt(null);
    }

    void showCopyrightNoticeModalDialogPrompt(ConfigPanelCode argPanelToBack)
    {
        IsInteractionWidget copyrightNotice = CopyrightNoticeScreenWidget.createCopyrightNoticeNotifyPrompt();

        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory().procureMainScreen(
                _exitAConfigSubScreenBackBtnInfo, XstoreMIconLookup.getIcon("DEFAULT"), null, null, null, copyrightNotice, null, Interaction.DisplayAs.FULLSCREEN, null);

        if(argPanelToBack != null)
        {
            _backwardTraversalPanelStack.push(argPanelToBack);
        }

        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    /**
     * Shows the main configuration screen.
     */
    void showMainConfigScreen()
    {
        XstoreM_GWT.hideKeyboard();

        IsInteractionWidget mainCfgWidget = new ConfigMainWidget(this);

        // Main config uses the exit back button and never pushes a code, so it sits at the bottom
        // of any back traversal.
        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory().procureMainScreen(
                _exitTheConfigScreensBackBtnInfo, XstoreMIconLookup.getIcon("DEFAULT"), null, null, null, mainCfgWidget, null, Interaction.DisplayAs.FULLSCREEN, null);

        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    void showScanToConfigureResults(Map<String, String> argScannedConfigValues, ConfigPanelCode argPanelToBack)
    {
        // The scan prompt is built only from the scanned map, not from this instance, and its save
        // button starts the app directly.
        IsInteractionWidget scanToConfigureWidget = new ScanToConfigurePrompt(argScannedConfigValues);

        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory().procureMainScreen(
                _exitAConfigSubScreenBackBtnInfo, XstoreMIconLookup.getIcon("DEFAULT"), null, null, null, scanToConfigureWidget, null, Interaction.DisplayAs.FULLSCREEN, null);

        if(argPanelToBack != null)
        {
            _backwardTraversalPanelStack.push(argPanelToBack);
        }

        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
    }

    void showServerListSelectionScreen()
    {
        showServerListSelectionScreen(null);
    }

    void showServerListSelectionScreen(ConfigPanelCode argPanelToBack)
    {
        XstoreM_GWT.hideKeyboard();

        IsInteractionWidget serverListWidget = new ServerListWidget(this, _serverListSelectionIsMainCfg);

        // A top-level server list, started via SERVER_LIST, leaves the config screens on BACK.
        // When reached from another panel, it returns through the stack instead.
        IMainScreenWidget serverListMainScr = XstoreM_GWT.getViewFactory().procureMainScreen(
                _serverListSelectionIsMainCfg?_exitTheConfigScreensBackBtnInfo:_exitAConfigSubScreenBackBtnInfo,
                XstoreMIconLookup.getIcon("DEFAULT"), null, null, null, serverListWidget, null, Interaction.DisplayAs.FULLSCREEN, null);

        // This runs after procureMainScreen because the widget only gets a parent once the main
        // screen wraps it. The parent's height is then set to auto.
        serverListWidget.asWidget().getParent().getElement().getStyle().setProperty("height", "auto");

        if(argPanelToBack != null)
        {
            _backwardTraversalPanelStack.push(argPanelToBack);
        }

        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowNewScreenEvent(serverListMainScr, false, true));
    }
}
