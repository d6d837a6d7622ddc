/*
 * Boots the GWT mobile client and holds the static state and helpers that the rest of the client
 * reads. onModuleLoad applies viewport settings and builds a splash screen. It then picks a device
 * form factor and view factory and registers event-bus handlers for screen swaps, URL launches,
 * native commands, help-desk errors, the licence (EULA) screen, app start and busy state. Startup
 * then waits for PhoneGap on a PhoneGap device, or runs initializeApp at once. A StartAppEvent
 * fires only after both initializeApp and the hardware delegate's init callback have finished, and
 * only if the accepted EULA version matches the client version. The static methods build server
 * URLs from LocalConfig values and store server-sent configuration in static fields that the
 * getters return.
 */
package com.welririx.xstoremgwt.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.core.client.Scheduler.RepeatingCommand;
import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.debug.client.DebugInfo;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.i18n.client.Dictionary;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.safehtml.shared.UriUtils;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.RpcRequestBuilder;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.gwtphonegap.client.PhoneGap;
import com.googlecode.gwtphonegap.client.PhoneGapAvailableEvent;
import com.googlecode.gwtphonegap.client.PhoneGapAvailableHandler;
import com.googlecode.gwtphonegap.client.PhoneGapTimeoutEvent;
import com.googlecode.gwtphonegap.client.PhoneGapTimeoutHandler;
import com.googlecode.gwtphonegap.client.event.BackButtonPressedEvent;
import com.googlecode.gwtphonegap.client.event.BackButtonPressedHandler;
import com.googlecode.gwtphonegap.client.event.ResumeEvent;
import com.googlecode.gwtphonegap.client.event.ResumeHandler;
import com.googlecode.gwtphonegap.client.inappbrowser.InAppBrowser;
import com.googlecode.gwtphonegap.client.util.PhonegapUtil;
import com.googlecode.mgwt.ui.client.MGWT;
import com.googlecode.mgwt.ui.client.MGWTSettings;
import com.googlecode.mgwt.ui.client.MGWTSettings.ViewPort;
import com.googlecode.mgwt.ui.client.MGWTStyle;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.micros_retail.xm.cheetah.data.ClientInfo.FormFactor;
import com.micros_retail.xm.cheetah.data.ContextInfo;
import com.micros_retail.xm.cheetah.data.InitData;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.ServerInfo;
import com.welririx.xstoremgwt.client.debug.DebugScreenModeEvent;
import com.welririx.xstoremgwt.client.debug.ProcessSerializedScreenWidget;
import com.welririx.xstoremgwt.client.electron.Electron;
import com.welririx.xstoremgwt.client.event.AppBusyWaitingEvent;
import com.welririx.xstoremgwt.client.event.AppBusyWaitingEventHandler;
import com.welririx.xstoremgwt.client.event.ClientHardwareEvent;
import com.welririx.xstoremgwt.client.event.LaunchURLEvent;
import com.welririx.xstoremgwt.client.event.LaunchURLEventHandler;
import com.welririx.xstoremgwt.client.event.RunNativeCommandEvent;
import com.welririx.xstoremgwt.client.event.RunNativeCommandEventHandler;
import com.welririx.xstoremgwt.client.event.ShowEulaEvent;
import com.welririx.xstoremgwt.client.event.ShowEulaEventHandler;
import com.welririx.xstoremgwt.client.event.ShowHelpdeskErrorEvent;
import com.welririx.xstoremgwt.client.event.ShowHelpdeskErrorEventHandler;
import com.welririx.xstoremgwt.client.event.ShowNewScreenEvent;
import com.welririx.xstoremgwt.client.event.ShowNewScreenEventHandler;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.event.StartAppEventHandler;
import com.welririx.xstoremgwt.client.phonegap.SoftKeyboard;
import com.welririx.xstoremgwt.client.resources.XstoreMIconLookup;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.rpc.InformationService;
import com.welririx.xstoremgwt.client.rpc.InformationServiceAsync;
import com.welririx.xstoremgwt.client.rpc.LogService;
import com.welririx.xstoremgwt.client.rpc.LogServiceAsync;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.OfflinePOSLocalStorage;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.util.keyboardsupport.PhysicalKeyboardEventHandler;
import com.welririx.xstoremgwt.client.widgets.BackButtonInfo;
import com.welririx.xstoremgwt.client.widgets.DialogOverlayStyle;
import com.welririx.xstoremgwt.client.widgets.EulaScreenWidget;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.SystemHDEMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.XMDialogOverlay;
import com.welririx.xstoremgwt.client.widgets.appearances.DarkTheme;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.config.ConfigScreenUtil;
import com.welririx.xstoremgwt.plugin.camerabarcodescanner.IScanner;
import com.welririx.xstoremgwt.plugin.posHardware.PosHardwareCallback;
import com.welririx.xstoremgwt.plugin.posHardware.PosHardwareEvent;
import com.welririx.xstoremgwt.plugin.posHardware.ResponseCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.retail.xstore.util.htmlgen.AbstractConvertToHtml;

/**
 * The instance fields are the two startup gates and the main screen now on show. Everything else
 * is static, so any client code can reach the event bus, the view factory, the URL builders and
 * the server-provided settings without holding this entry point.
 */
public class XstoreM_GWT implements EntryPoint
{
   /**
    * Set true only at the end of initializeApp, after the locale work. fireStartAppEventIfReady
    * checks it together with _hardwareInitialized.
    */
   private boolean _appReadyToStart = false;          // only ready to start if all prerequisite conditions have been met
   /**
    * Set by the hardware delegate's init callback. The callback and initializeApp can finish in
    * either order, and whichever finishes second is the one whose fireStartAppEventIfReady call
    * actually fires the start.
    */
   private boolean _hardwareInitialized = false;
   /**
    * One delegate serves the whole app. It is loaded as the "posHardwareDelegate" PhoneGap plugin
    * and used for native commands, hiding the splash screen, hardware events and reinitializing on
    * resume.
    */
   private final PosHardwareDelegate _posHardwareDelegate = GWT.create(PosHardwareDelegate.class);
/*
 * static fields
 */
   public static final EventBus EVENT_BUS = GWT.create(SimpleEventBus.class);
   /**
    * Icon key passed to XstoreMIconLookup.getIcon for the EULA screen.
    */
   public static final String DEFAULT_ICON = "DEFAULT";
   public static final String TABLET_MAIN_LOGO_KEY = "_imageTabletMainLogo";
   public static final IScanner CAMERA_SCANNER = GWT.create(IScanner.class);
   public static final InAppBrowser INAPP_BROWSER = GWT.create(InAppBrowser.class);
   /**
    * Replaced by setServerProvidedClientConfigs with the server's defaultBarcodeScanIconKey entry,
    * which is null if the server map lacks that key.
    */
   public static String DEFAULT_BARCODE_SCAN_ICON_KEY = "unknownImage";   // to be initialized from the server
   private static final SoftKeyboard SOFT_KEYBOARD = GWT.create(SoftKeyboard.class);
   /**
    * Used by initializeApp to set up the screen and by writeConnectionInfo.
    */
   private static final IScreenUtil _screenUtil = GWT.create(IScreenUtil.class);
   /**
    * Writes only to the local java.util.logging output, unlike remoteLog, which sends records to
    * the server.
    */
   private static final Logger CLIENT_ONLY_LOGGER = java.util.logging.Logger.getLogger(XstoreM_GWT.class.getName());
   /**
    * remoteLog sends records through this proxy; initRpcForClientDevice points it at the server's
    * "remote_log_service" path.
    */
   private static final LogServiceAsync REMOTE_LOGGER_SERVICE = GWT.create(LogService.class);
   public static final InformationServiceAsync INFORMATION_SERVICE = GWT.create(InformationService.class);
   private static final PhoneGap PHONE_GAP = GWT.create(PhoneGap.class);
   private static final Electron ELECTRON = GWT.create(Electron.class);
   /**
    * getClientTheme returns one of these two themes according to the DARK_MODE setting, and
    * onModuleLoad injects the CSS of both up front.
    */
   private static StandardTheme standardTheme = GWT.create(StandardTheme.class);
   private static DarkTheme darkTheme = GWT.create(DarkTheme.class);
   /**
    * Built by initFormFactorAndViewFactory. getViewFactory returns this one unless debug screen
    * mode is on.
    */
   private static IXMViewFactory VIEW_FACTORY;
   /**
    * A second factory of the same kind as VIEW_FACTORY, returned by getViewFactory only while
    * IN_DEBUG_SCREEN_MODE is true.
    */
   private static IXMViewFactory SCREEN_DEBUG_VIEW_FACTORY;
   /**
    * remoteLog drops records below this threshold. For example, FINE (500) is below the default
    * WARNING (900), so FINE records are not sent until the server sets a lower level.
    */
   private static Level REMOTE_LOG_LEVEL = Level.WARNING;
   private static boolean SHOW_ITEM_IMAGES = true;
   /**
    * Empty until setServerProvidedClientConfigs runs. A key missing from the server map is then
    * stored as the text "null", because the setter uses String.valueOf.
    */
   private static String STORE_NAME = "";
   private static String STORE_NAME_ID = "";
   private static boolean INVERT_UI_ORIENTATION = false;
   private static boolean IS_TABLET_WIDESCREEN = false;
   /**
    * Turned on and off by showScreenDebugWidget and read by getViewFactory.
    */
   private static boolean IN_DEBUG_SCREEN_MODE = false;
   /**
    * Replaced by a skin built from the server's branding map in setServerProvidedClientConfigs.
    */
   private static XMBrandingSkin BRANDING_SKIN = new XMBrandingSkin();
   private static final ClientState CLIENT_STATE = new ClientState();
   /**
    * Built lazily on the first call to detectedOS.
    */
   private static IDetectedMobileOS DETECTED_MOBILE_OS = null;
   /**
    * Null until initFormFactorAndViewFactory runs in onModuleLoad. The hardware init callback can
    * set it again once an iOS model code is known.
    */
   private static FormFactor DEVICE_FORM_FACTOR = null;
   /**
    * Appended to the host by openXenvWebUI to form the URL of that web UI.
    */
   private static final int XENVIRONMENT_UI_PORT = 9098;
   /**
    * Copied from each ShowNewScreenEvent. When true, hardware events go onto the event bus as
    * ClientHardwareEvent; when false, they go straight to CheetahRPC.
    */
   private static boolean CLIENT_IS_INTERCEPTING_HARDWARE_EVENTS = false;
/*
 * instance fields
 */
   private IMainScreenWidget _currentMainScreen;
   private boolean _initialLoad;
   /**
    * Shown from startup until the first ShowNewScreenEvent removes it; the SHOW_SPLASH_SCREEN
    * start option adds it back.
    */
   private final FlowPanel _splash = new FlowPanel();

/**
 * This is the entry point method.
 */
   public void onModuleLoad()
   {

      // clearing the debugId prefix
      DebugInfo.setDebugIdPrefix("");

      Window.setTitle("Xstore");

      // Starts the client log level at INFO.
      Util.setClientAppLogLevel(Level.INFO);

      // Both style sheets are injected up front, so getClientTheme only has to choose which
      // theme's classes to return.
      standardTheme.css().ensureInjected();
      darkTheme.css().ensureInjected();

      // Initial, minimum and maximum scale are all set to 1, so the page scale is held at 1 even
      // though user scaling is enabled.
      final ViewPort vp = new ViewPort();
      vp.setInitialScale(1d);
      vp.setMinimumScale(1d);
      vp.setMaximumScale(1d);
      vp.setWidthToDeviceWidth();
      vp.setHeightToDeviceHeight();
      vp.setUserScaleAble(true);

      // Settings are applied before any widget is added to the root panel. Preventing scrolling
      // stops the whole page from scrolling.
      final MGWTSettings settings = new MGWTSettings();
      settings.setViewPort(vp);
      settings.setPreventScrolling(true);
      MGWT.applySettings(settings);

      // generate an installation token unless one is already stored
      if (LocalConfig.getValue(LocalConfig.CfgKey.INSTALLATION_TOKEN) == null)
         LocalConfig.setValue(LocalConfig.CfgKey.INSTALLATION_TOKEN, Util.generateRandomUUID());

      // Put together the initial splash screen
      _splash.setStyleName("splash");  // the splash screen root element

      // The spinner is added after both logos, so it comes last in the splash's flow order.
      SimplePanel loading = new SimplePanel();
      loading.setStyleName("loading"); // spinner

      SimplePanel oracleLogo = new SimplePanel();
      oracleLogo.setStyleName("splashOracleLogo"); // Oracle logo
      _splash.add(oracleLogo);

      SimplePanel xstoreLogo = new SimplePanel();
      xstoreLogo.setStyleName("splashXstoreLogo"); // Xstore logo
      _splash.add(xstoreLogo);

      _splash.add(loading);

      _initialLoad = true;

      // In an Electron app the query parameters are flattened into a map with one value per key;
      // Window.Location.getParameter returns the first value of a repeated key.
      if (ELECTRON.isElectronApp()) {
         final Map<String, String> rawParams = new HashMap<>();
         for (String key : Window.Location.getParameterMap().keySet()) {
            rawParams.put(key, Window.Location.getParameter(key));
         }
         // Runs before initFormFactorAndViewFactory, because that method asks ELECTRON for the
         // form factor.
         ELECTRON.init(rawParams);
      }

      // Any exception during setup is caught below and turned into a fatal help-desk error screen.
      try
      {
         // Null means no iOS model code is known yet. The hardware init callback can call this
         // again with one.
         initFormFactorAndViewFactory(null);
         // The form-factor attribute on the splash and logo lets the style sheets pick a layout
         // per form factor.
         _splash.getElement().setAttribute("formfactor", VIEW_FACTORY.getViewFormFactor().name());
         xstoreLogo.getElement().setAttribute("formfactor", VIEW_FACTORY.getViewFormFactor().name());

         final RootPanel rootPanel = RootPanel.get();
         // Marks the root panel element with an attribute.
         rootPanel.getElement().setAttribute("rootPanel", "me");

         // Appends an empty style element with a fixed id to the document head; no rules are
         // written into it here. If the parent of the root element has no head, getItem(0) returns
         // null and appendChild throws, which the catch below handles.
         Element rootParent = rootPanel.getElement().getParentElement();
         final Element style = DOM.createElement("style");
         style.setId("accessbilityFocusIndicatorStyleID");
         Element headElement = rootParent.getElementsByTagName("head").getItem(0);
         headElement.appendChild(style);

         // Boolean.parseBoolean returns false for null, so an unset setting leaves the focus
         // indicator off.
         boolean showFocusIndicator = Boolean.parseBoolean(LocalConfig.getValue(LocalConfig.CfgKey.ACCESSIBILITY_SHOW_FOCUS_INDICATOR));
         AccessibilityUtil.setFocusedElementIndicatorEnabled(showFocusIndicator);

         // The debug banner exists only if the host page contains an element with the id
         // "debugBanner"; without it no debug entry point is added.
         final Element debugElement = DOM.getElementById("debugBanner");
         if (debugElement != null) {
            // GWT's Button.wrap requires a button element that is already attached to the
            // document.
            Button debugBannerBtn = Button.wrap(debugElement);
            debugBannerBtn.addClickHandler(new ClickHandler() {
               @Override
               public void onClick(ClickEvent argEvent) {
                  showScreenDebugWidget();
               }
            });
            rootPanel.add(debugBannerBtn);
         }

         // The splash is added after the debug banner, so the banner comes first in the root
         // panel.
         rootPanel.add(_splash);

         /*
          * handlers and listener regitration
          */
         EVENT_BUS.addHandler(ShowNewScreenEvent.TYPE, new ShowNewScreenEventHandler()
         {
            // Runs for every ShowNewScreenEvent, including ones fired by the help-desk, EULA and
            // start handlers below.
            @Override
            public void handleEvent(ShowNewScreenEvent argEvent)
            {
               // The routing flag is updated first, so each screen declares whether it intercepts
               // hardware events.
               CLIENT_IS_INTERCEPTING_HARDWARE_EVENTS = argEvent.getClientIsInterceptingHardwareEvents();

               final String screenClass = argEvent.getMainScreenWidget().asWidget().getClass().toString();
               remoteLog(new LogRecord(Level.FINE, "Handle ShowNewScreenEvent Start: " + screenClass));

               // The soft keyboard is hidden unless the event asks to keep it open.
               if (!argEvent.getAvoidHidingKeyboard())
                  SOFT_KEYBOARD.hideKeyboard();

               // The splash is removed on every screen change; if it is already gone, the remove
               // does nothing.
               rootPanel.remove(_splash);

               // If the same widget is fired again, it is neither cleaned up nor re-added; only
               // the flag, keyboard and splash steps above take effect.
               if (_currentMainScreen != argEvent.getMainScreenWidget())
               {
                  if (_currentMainScreen != null)
                  {
                     // The outgoing screen's cleanup runs before it is detached from the root
                     // panel.
                     _currentMainScreen.cleanup();
                     rootPanel.remove(_currentMainScreen);
                  }

                  _currentMainScreen = argEvent.getMainScreenWidget();
                  rootPanel.add(_currentMainScreen);
               }
               remoteLog(new LogRecord(Level.FINE, "Handle ShowNewScreenEvent End: " + screenClass));
            }
         });

         // The URL is not opened directly. After a deferred step, the delegate runs the native
         // "onBeforeLaunchURL" command, and the browser opens only when that command's response
         // callback fires. If no response ever arrives, the URL is never opened.
         EVENT_BUS.addHandler(LaunchURLEvent.TYPE, new LaunchURLEventHandler() {
            @Override
            public void handleEvent(final LaunchURLEvent argEvent) {
               Scheduler.get().scheduleDeferred(new ScheduledCommand() {
                  @Override
                  public void execute() {
                     ResponseCallback callback = new ResponseCallback() {
                        @Override
                        public void onResponse() {
                           final String url = argEvent.getUrl();
                           remoteLog(new LogRecord(Level.FINE, "Launching URL: " + url + " with browser params:" + argEvent.getBrowserParams()));
                           // The "_system" target asks the in-app browser plugin to hand the URL
                           // to the system browser, with the event's browser parameters.
                           INAPP_BROWSER.open(url, "_system", argEvent.getBrowserParams());
                        }
                     };
                     _posHardwareDelegate.runNativeCommand("onBeforeLaunchURL", new JSONObject(), callback);
                  }
               });
            }
         });

         // Copies each string parameter into a JSONObject as a JSONString, then sends the command
         // through the delegate in a deferred step. The response callback only logs.
         EVENT_BUS.addHandler(RunNativeCommandEvent.TYPE, new RunNativeCommandEventHandler() {
            @Override
            public void handleEvent(final RunNativeCommandEvent argEvent) {
                Scheduler.get().scheduleDeferred(new ScheduledCommand() {
                    @Override
                    public void execute() {
                        remoteLog(new LogRecord(Level.FINE, "Sending native hardware command..."));
                        JSONObject params = new JSONObject();
                        for (Map.Entry<String, String> next : argEvent.getParameters().entrySet()) {
                           params.put(next.getKey(), new JSONString(next.getValue()));
                        }
                        _posHardwareDelegate.runNativeCommand(argEvent.getCommand(), params, new ResponseCallback() {
                            @Override
                            public void onResponse() {
                                remoteLog(new LogRecord(Level.FINE, "Sent native hardware command."));
                            }
                        });
                    }
                });
            }
         });

         // Logs the title and main message locally at SEVERE, then replaces the current screen
         // with a help-desk screen built from the event.
         EVENT_BUS.addHandler(ShowHelpdeskErrorEvent.TYPE, new ShowHelpdeskErrorEventHandler() {
            @Override
            public void handleEvent(ShowHelpdeskErrorEvent argEvent) {
               CLIENT_ONLY_LOGGER.severe(argEvent.getTitleMessage() + " : " + argEvent.getMainMessage());

               IMainScreenWidget helpDeskScreen = new SystemHDEMainScreenWidget(argEvent);
               EVENT_BUS.fireEvent(new ShowNewScreenEvent(helpDeskScreen, false, true));
            }
         });

         // Interactive EULA: the splash is hidden, no back button is offered, and agreeing stores
         // the client version and retries startup. Non-interactive: a back button sends the
         // event's back action id to CheetahRPC. Both cases show the EULA full screen.
         EVENT_BUS.addHandler(ShowEulaEvent.TYPE, (ShowEulaEventHandler)argEvent -> {
            final EulaScreenWidget eulaScreen = new EulaScreenWidget(argEvent.getInteractive());
            final BackButtonInfo backButton;
            if (argEvent.getInteractive()) {
               _posHardwareDelegate.hideSplashScreen();
               backButton = null;
               // Storing the current version_info number makes the version check in
               // fireStartAppEventIfReady pass, so the retry fires StartAppEvent.
               eulaScreen.setOnAgreeHandler(() -> {
                  Dictionary versionDict = Dictionary.getDictionary("version_info");
                  String clientVersion = versionDict.get("version_number");
                  LocalConfig.setValue(LocalConfig.CfgKey.EULA_ACCEPTED_VERSION, clientVersion);
                  fireStartAppEventIfReady();
               });
            } else {
               backButton = new BackButtonInfo(XmobI18N.get("back"), "M_BACK", () -> CheetahRPC.INSTANCE.processAction(argEvent.getBackActionid()));
            }
            // Uses getViewFactory, so in debug screen mode the debug factory builds the EULA
            // screen.
            IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory().procureMainScreen(backButton, XstoreMIconLookup.getIcon(DEFAULT_ICON), null, null, null, eulaScreen, null, Interaction.DisplayAs.FULLSCREEN, null);
            EVENT_BUS.fireEvent(new ShowNewScreenEvent(mainScreenWidget, false, true));
         });

         // Handles the three start options. HALT exits or stays busy, SHOW_SPLASH_SCREEN clears
         // the screen, and anything else starts the connection or shows configuration.
         EVENT_BUS.addHandler(StartAppEvent.TYPE, new StartAppEventHandler() {
            @Override
            public void handleEvent(StartAppEvent argEvent) {

               // On a PhoneGap device HALT exits the app; otherwise it marks the current screen as
               // long-term busy.
               if (argEvent.getStartOption() == StartAppEvent.StartOption.HALT) {
                  // exit the app on a PhoneGap device, otherwise stay busy
                  if (PHONE_GAP.isPhoneGapDevice())
                    PHONE_GAP.exitApp();
                  else {
                    EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.LONG_TERM_BUSY));
                  }
               } else if (argEvent.getStartOption() == StartAppEvent.StartOption.SHOW_SPLASH_SCREEN) {
                  // The old screen is cleaned up and removed, so showing it again adds it back.
                  if (_currentMainScreen != null) {
                     // Cleans up and detaches the current screen and clears the field, so the next
                     // ShowNewScreenEvent is treated as a new screen.
                     _currentMainScreen.cleanup();
                     rootPanel.remove(_currentMainScreen);
                     _currentMainScreen = null;
                  }
                  // The splash returns to the root panel; the next ShowNewScreenEvent removes it
                  // again.
                  rootPanel.add(_splash);
               } else {
                  // Order matters here. RPC endpoints are set first so that
                  // CheetahRPC.startConnection talks to the configured server, and the hardware
                  // service is started before its properties are read for the connection.
                  if (LocalConfig.isFullyConfigured()) {
                     initRpcForClientDevice();
                     _posHardwareDelegate.initHardwareService();

                     CheetahRPC.INSTANCE.startConnection(_posHardwareDelegate.hardwareProperties(), DEVICE_FORM_FACTOR, argEvent);
                     // A fixed-delay command that returns false runs once, so the splash is hidden
                     // a single time, 300 ms later.
                     Scheduler.get().scheduleFixedDelay(new RepeatingCommand() {
                        @Override
                        public boolean execute() {
                           _posHardwareDelegate.hideSplashScreen();
                           return false;
                        }
                     }, 300);
                  } else if (getDeviceFormFactor() == FormFactor.newdesktop) {
                    // do NOT display any workstation config UI for a newdesktop instance
                    CLIENT_ONLY_LOGGER.severe("This newdesktop instance is not fully-configured, which should be impossible!");
                    // A newdesktop instance that is not fully configured gets no configuration
                    // screen and is left in long-term busy state.
                    EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.LONG_TERM_BUSY));
                  } else {
                     // Any other unconfigured device hides the splash and shows the workstation
                     // configuration screen.
                     _posHardwareDelegate.hideSplashScreen();
                    ConfigScreenUtil.showConfigScreen();
                  }
               }
            }
         });

         // Busy-state events are ignored while no main screen is shown, for example while the
         // splash is up.
         EVENT_BUS.addHandler(AppBusyWaitingEvent.TYPE, new AppBusyWaitingEventHandler() {
            @Override
            public void handleEvent(AppBusyWaitingEvent argEvent) {
               if (_currentMainScreen != null) {
                  _currentMainScreen.setAppIsBusy(argEvent.getBusyStage());
               }
            }
         });

         // Once PhoneGap is ready, the Android back button is routed to the current screen, the
         // soft keyboard plugin is loaded, and initializeApp runs.
         PHONE_GAP.addHandler(new PhoneGapAvailableHandler()
         {
            public void onPhoneGapAvailable(PhoneGapAvailableEvent event)
            {
               if (MGWT.getOsDetection().isAndroid())
               {
                  PHONE_GAP.getEvent().getBackButton().addBackButtonPressedHandler(new BackButtonPressedHandler()
                  {
                     @Override
                     public void onBackButtonPressed(BackButtonPressedEvent e)
                     {
                        if (_currentMainScreen != null)
                           _currentMainScreen.doOSBackButtonPress();
                     }
                  });
               }

               PHONE_GAP.loadPlugin("softKeyboard", SOFT_KEYBOARD);
               initializeApp();
            }

         });

         // If PhoneGap does not load within the timeout, initializeApp never runs. The app locale
         // is set to its default here so the error text can still be translated.
         PHONE_GAP.addHandler(new PhoneGapTimeoutHandler()
         {
            @Override
            public void onPhoneGapTimeout(PhoneGapTimeoutEvent event)
            {
               XmobI18N.initAppLocale(null);
               EVENT_BUS.fireEvent(ShowHelpdeskErrorEvent.createFatalErrorEvent(XmobI18N.get("errorDetail_phonegapInitFailure", event.toDebugString())));
               remoteLog(new LogRecord(Level.FINE, "PhoneGapTimeout: Unable to load PhoneGap: " + event.toDebugString()));
            }
         });

         // When the app resumes, the hardware delegate is reinitialized.
         PHONE_GAP.getEvent().getResumeHandler().addResumeHandler(new ResumeHandler() {
            @Override
            public void onResumeEvent(ResumeEvent argEvent) {
               remoteLog(new LogRecord(Level.INFO, "PhoneGap ResumeHandler was triggered: " + argEvent.toDebugString()));
               _posHardwareDelegate.reinitialize();
            }
         });

         // The physical keyboard handler previews every native browser event before the widgets
         // receive it.
         Event.addNativePreviewHandler(PhysicalKeyboardEventHandler.getInstance());

         // A PhoneGap device waits up to 15000 ms for PhoneGap, which then fires the available or
         // timeout handler above; any other device initializes at once.
         if (PHONE_GAP.isPhoneGapDevice())
            PHONE_GAP.initializePhoneGap(15000);
         else
           initializeApp();
      }
      catch (Exception ex)
      {
         // With the default WARNING threshold this FINE record is dropped by remoteLog, so only
         // the help-desk screen below reports the failure.
         remoteLog(new LogRecord(Level.FINE, "Exception in onModuleLoad(): " + ex.getMessage()));
         EVENT_BUS.fireEvent(ShowHelpdeskErrorEvent.createFatalErrorEvent(XmobI18N.get("errorDetail_generalStarupFailure", ex.getMessage())));
      }
   }

   /**
    * Does nothing until both gates are set. It then compares the accepted EULA version in
    * LocalConfig with the version_info number from the host page. A match fires StartAppEvent; a
    * null or different value shows the interactive EULA instead. GWT's Dictionary.getDictionary
    * throws MissingResourceException if the page does not define "version_info".
    */
   private void fireStartAppEventIfReady() {
      if (_appReadyToStart && _hardwareInitialized) {
         Dictionary versionDict = Dictionary.getDictionary("version_info");
         String clientVersion = versionDict.get("version_number");
         String eulaAcceptedVersion = LocalConfig.getValue(LocalConfig.CfgKey.EULA_ACCEPTED_VERSION);
         if (eulaAcceptedVersion != null && eulaAcceptedVersion.equals(clientVersion)) {
            EVENT_BUS.fireEvent(new StartAppEvent());
         } else {
            EVENT_BUS.fireEvent(new ShowEulaEvent(true, null));
         }
      }
   }

   /**
    * Runs after PhoneGap is available, or straight from onModuleLoad on other devices. It injects
    * CSS, sets up the keyboard, the screen and the hardware, registers the external URL consumer,
    * initializes the locale, and finally opens its startup gate.
    */
   private void initializeApp() {
      MGWTStyle.injectStyleSheet("XstoreM_GWT.css");
      SOFT_KEYBOARD.initialize();
      _screenUtil.initializeScreen();
      // Hardware initialization is only started here; its callback may arrive before or after
      // _appReadyToStart is set below.
      initializePOSHardware(PHONE_GAP, _posHardwareDelegate);
      registerXstoreposUrlConsumer(url -> {
         if(url.startsWith("xstorepos://")) {
            CheetahRPC.INSTANCE.processExternalApp(url);
         }
      });

      // preliminary Locale initialization
      XmobI18N.initAppLocale(null);
      // The locale is first initialized with null, and then with the real locale from the block
      // below.
      XmobI18N.initStoreLocale(null);

      // final Locale initialization
      {
         // The saved store locale is used if there is one; otherwise the web view's language is
         // used.
         final String localeStr = getLocaleOfTheStore();

         // update the HTML 'lang' attribute with the selected language
         NodeList<Element> elements = Document.get().getElementsByTagName("html");
         Element htmlElement = elements.getItem(0);
         // The first two characters give the language code, for example "en-US" gives "en". A null
         // locale or one shorter than two characters makes this line throw.
         htmlElement.setAttribute("lang", localeStr.substring(0, 2));

         XmobI18N.initAppLocale(localeStr);
         XmobI18N.initStoreLocale(localeStr);
      }

      // Set only after all steps above succeed. If the hardware callback has already arrived, the
      // call below fires the start.
      _appReadyToStart = true;
      fireStartAppEventIfReady();
   }

   /**
    * The plugin is loaded before initialize is called on it. The init callback sets the hardware
    * gate, recomputes the form factor when an iOS model code is reported, and then tries to start.
    */
   private void initializePOSHardware(PhoneGap argPhoneGap, final PosHardwareDelegate argPosHardwareDelegate) {
      argPhoneGap.loadPlugin("posHardwareDelegate", argPosHardwareDelegate);
      argPosHardwareDelegate.initialize(new ResponseCallback() {
         @Override
         public void onResponse() {
            _hardwareInitialized = true;
            if (argPosHardwareDelegate.getIOSModelCode() != null && !argPosHardwareDelegate.getIOSModelCode().isEmpty()) {
               // A non-empty model code reruns the form-factor choice and replaces both view
               // factories; for example, a code starting with "iPad" gives tablet.
               initFormFactorAndViewFactory(argPosHardwareDelegate.getIOSModelCode());
            }
            fireStartAppEventIfReady();
         }
      });
      // Hardware event failures show a fatal help-desk error. Each successful event is routed
      // according to CLIENT_IS_INTERCEPTING_HARDWARE_EVENTS as set by the latest
      // ShowNewScreenEvent.
      argPosHardwareDelegate.registerHardwareEventCallback(new PosHardwareCallback() {

            @Override
            public void onFailure() {
               EVENT_BUS.fireEvent(ShowHelpdeskErrorEvent.createFatalErrorEvent(XmobI18N.get("errorDetail_hardwareEventFailure")));
            }

            @Override
            public void onSuccess(PosHardwareEvent posHardwareEvent) {
               remoteLog(new LogRecord(Level.FINE, "Got a hardware event."));
               Map<String, byte[]> eventData = posHardwareEvent.getMap();
               String eventId = posHardwareEvent.getEventId();
               if (CLIENT_IS_INTERCEPTING_HARDWARE_EVENTS) {
                  EVENT_BUS.fireEvent(new ClientHardwareEvent(eventId, eventData));
               } else {
                  CheetahRPC.INSTANCE.processHardwareEvent(eventId, eventData);
               }
            }

      });
   }

   /**
    * The JSNI bridge below calls accept through this interface, using its Java method signature.
    */
   private static interface StringConsumer {
      void accept(String argUrl);
   }

   /**
    * Registers the consumer only if the host window defines an xstorepos object; otherwise nothing
    * happens. $entry wraps the callback so each call enters the GWT module with its normal entry
    * and exception handling.
    */
   private native void registerXstoreposUrlConsumer(final StringConsumer argConsumer) /*-{
      if (typeof $wnd.xstorepos !== 'undefined') {
         $wnd.xstorepos.registerUrlConsumer($entry(function (url) {
            argConsumer.@com.welririx.xstoremgwt.client.XstoreM_GWT.StringConsumer::accept(Ljava/lang/String;)(url)
         }))
      }
   }-*/;

   /**
    * Shows the serialized-screen debug widget in a centred overlay that closes on a background
    * click. Debug screen mode is on while the overlay is shown.
    */
   private void showScreenDebugWidget() {
       XMDialogOverlay dialogOverlay = new XMDialogOverlay();
       dialogOverlay.setDialogStyle(DialogOverlayStyle.CENTER_DIALOG);
       dialogOverlay.setHideOnBackgroundClick(true);

       Widget debugScreenWidget = new ProcessSerializedScreenWidget();
       dialogOverlay.add(debugScreenWidget);

       // When the overlay hides, the event is fired before the flag is cleared, so its handlers
       // still get the debug factory from getViewFactory.
       dialogOverlay.addOnAfterHidden(() -> {
         EVENT_BUS.fireEvent(new DebugScreenModeEvent(false));
         IN_DEBUG_SCREEN_MODE = false;
      });

      dialogOverlay.show();
      EVENT_BUS.fireEvent(new DebugScreenModeEvent(true));
      // The flag is set after the event is fired, and SimpleEventBus calls handlers synchronously.
      // Handlers of DebugScreenModeEvent(true) therefore still get the normal view factory.
      IN_DEBUG_SCREEN_MODE = true;
   }

/*
 * static methods
 */

   public static void applyContextInfo(Style argStyle, ContextInfo argContextInfo) {
      // A null background colour leaves the style untouched; otherwise the colour is converted to
      // an rgba string.
      if (argContextInfo.getBackgroundColor() != null) {
         String bgColor = AbstractConvertToHtml.getRgba(argContextInfo.getBackgroundColor());
         argStyle.setBackgroundColor(bgColor);
      }

      // The image key becomes a CSS url() through getImageUrl. STRETCH scales the image to 100% by
      // 100%, TILE repeats it, and any other style leaves the CSS defaults. A null style throws
      // NullPointerException at the switch.
      if (argContextInfo.getBackgroundImageKey() != null) {
         SafeUri imageUrl = XstoreM_GWT.getImageUrl(argContextInfo.getBackgroundImageKey());
         String bgImage = "url(" + imageUrl.asString() + ")";
         argStyle.setBackgroundImage(bgImage);

         switch (argContextInfo.getBackgroundImageStyle()) {
         case STRETCH:
            argStyle.setProperty("backgroundSize", "100% 100%");
            break;
         case TILE:
            argStyle.setProperty("backgroundRepeat", "repeat");
            break;
         default:
            break;
         }
      }
   }

   public static void applyViewFormFactor(Element argElement) {
       // Uses getViewFactory, so in debug screen mode the debug factory's form factor is written.
       argElement.setAttribute("formfactor", XstoreM_GWT.getViewFactory().getViewFormFactor().name());
   }

   /**
    * Built once and cached. Android and iOS are asked of mgwt on each call, while the UWP result
    * is fixed from the user agent read at creation. isBrowser is true only when none of the three
    * match.
    */
   public static IDetectedMobileOS detectedOS() {
       if (DETECTED_MOBILE_OS == null) {
           final String userAgent = Window.Navigator.getUserAgent();
           // treated as Windows UWP only if the user agent contains both "Windows" and "MSAppHost"
           final boolean isWindowsUWP = userAgent.contains("Windows") && userAgent.contains("MSAppHost");
           DETECTED_MOBILE_OS = new IDetectedMobileOS() {

               @Override
               public boolean isAndroid() {
                   return MGWT.getOsDetection().isAndroid();
               }

               @Override
               public boolean isBrowser() {
                   return !isAndroid() && !isIOS() && !isWindowsUWP();
               }

               @Override
               public boolean isIOS() {
                   return MGWT.getOsDetection().isIOs();
               }

               @Override
               public boolean isWindowsUWP() {
                   return isWindowsUWP;
               }
           };
       }

       return DETECTED_MOBILE_OS;
   }

   public static XMBrandingSkin getBranding() {
      return BRANDING_SKIN;
   }

   /**
    * For example, chart id c1 at 300 by 200 gives the server URL plus
    * "/cheetahCharts?chartId=c1&width=300&height=200", with "&darkMode" appended when dark mode is
    * on. The id is appended without URL encoding.
    */
   public static SafeUri getChartUrl(String argChartId, int argWidth, int argHeight) {
      StringBuilder sb = new StringBuilder();
      sb.append(getServerUrl())
      .append("/cheetahCharts")
      .append("?")
      .append("chartId=")
      .append(argChartId)
      .append("&")
      .append("width=")
      .append(argWidth)
      .append("&")
      .append("height=")
      .append(argHeight);

      // parseBoolean returns false for null, so an unset DARK_MODE means light mode.
      boolean darkModeIndicator = Boolean.parseBoolean(LocalConfig.getValue(LocalConfig.CfgKey.DARK_MODE));
      if(darkModeIndicator) {
         sb.append("&").append("darkMode");
      }

      final SafeUri safeUri = UriUtils.fromString(sb.toString());
      return safeUri;
   }


   public static ClientState getClientState() {
      return CLIENT_STATE;
   }

   public static StandardTheme getClientTheme() {
      boolean darkModeIndicator = Boolean.parseBoolean(LocalConfig.getValue(LocalConfig.CfgKey.DARK_MODE));
      return darkModeIndicator? darkTheme: standardTheme;
   }

   public static FormFactor getDeviceFormFactor() {
      return DEVICE_FORM_FACTOR;
   }

   /**
    * Protocol prefix plus the configured server address; an unset address appends the text "null".
    */
   public static String getHostnamePortionOfServerUrl() {
       final String hostnamePortion = getProtocolPortionOfServerUrl() + LocalConfig.getValue(LocalConfig.CfgKey.SERVER_ADDRESS);
       return hostnamePortion;
   }

   /**
    * A data:image URI is validated and returned as is. Any other value becomes an unencoded
    * imageId query on "/cheetahImages", with "&darkMode" when dark mode is on.
    */
   public static SafeUri getImageUrl(String argImageFilename) {
      if (argImageFilename.startsWith("data:image/")) {
         return getSafeDataImageUri(argImageFilename);
      }

      StringBuilder sb = new StringBuilder();
      sb.append(getServerUrl())
      .append("/cheetahImages")
      .append("?imageId=")
      .append(argImageFilename);

      boolean darkModeIndicator = Boolean.parseBoolean(LocalConfig.getValue(LocalConfig.CfgKey.DARK_MODE));
      if(darkModeIndicator) {
         sb.append("&").append("darkMode");
      }

      final SafeUri safeUri = UriUtils.fromString(sb.toString());
      return safeUri;
   }

   /**
    * The id is appended to "/information?InfoID=" without URL encoding.
    */
   public static SafeUri getInformationUrl(String argInfoId) {
      StringBuilder sb = new StringBuilder();
      sb.append(getServerUrl())
      .append("/information")
      .append("?InfoID=")
      .append(argInfoId);

      final SafeUri safeUri = UriUtils.fromString(sb.toString());
      return safeUri;
   }

   public static boolean getInvertUIOrientation() {
      return INVERT_UI_ORIENTATION;
   }

   public static String getProtocolPortionOfServerUrl() {
      final String devModeValue = getDevMode0();
      if (devModeValue != null) {
         return devModeValue + "://";
      }

      final String proto = DEVICE_FORM_FACTOR == FormFactor.newdesktop ? "http" : "https";
      return proto + "://";
   }

   /**
    * Gives <protocol><server address>:<server port>/xstoremgwt from the LocalConfig values. Every
    * URL builder in this class starts with this.
    */
   public static String getServerUrl() {
      StringBuilder sb = new StringBuilder();
      final String hostnamePortion = getHostnamePortionOfServerUrl();
      sb.append(hostnamePortion)
      .append(":")
      .append(LocalConfig.getValue(LocalConfig.CfgKey.SERVER_PORT))
      .append("/xstoremgwt");
      return sb.toString();
   }

   public static boolean getShowItemImages() {
      return SHOW_ITEM_IMAGES;
   }

    /**
     * The signature id is appended without URL encoding, and only the width is passed.
     */
    public static SafeUri getSignatureUrl(String argSignatureId, int argWidth) {
        StringBuilder sb = new StringBuilder();
        sb.append(getServerUrl())
        .append("/cheetahSignatureImage")
        .append("?")
        .append("signatureId=")
        .append(argSignatureId)
        .append("&")
        .append("width=")
        .append(argWidth);

        final SafeUri safeUri = UriUtils.fromString(sb.toString());
        return safeUri;
    }


   public static String getStoreName() {
      return STORE_NAME;
   }

   public static String getStoreNameId() {
      return STORE_NAME_ID;
   }

   /**
    * Views built while debug screen mode is on come from the separate debug factory.
    */
   public static IXMViewFactory getViewFactory() {
        return IN_DEBUG_SCREEN_MODE ? SCREEN_DEBUG_VIEW_FACTORY : VIEW_FACTORY;
   }

   public static void hideKeyboard() {
      SOFT_KEYBOARD.hideKeyboard();
   }

   /**
    * The module base is the server URL plus "/xstorem_gwt/". On PhoneGap, PhonegapUtil prepares
    * each service. On Electron, the entry point becomes base plus service name, and every request
    * also gets the module-base and "electron" headers. In a browser the service targets are left
    * unchanged.
    */
   public static void initRpcForClientDevice() {

      final String xmRPCModuleUrlBase = getCheetahRPCModuleUrlBase().asString();

      final BiConsumer<ServiceDefTarget, String> fnPrepareGWTRPCSvc = (serviceDefTarget, relativeService) -> {
         if (PHONE_GAP.isPhoneGapDevice()) {
            CLIENT_ONLY_LOGGER.info("PhoneGap gwtrpc: " + relativeService);
            PhonegapUtil.prepareService(serviceDefTarget, xmRPCModuleUrlBase, relativeService);
         } else if (ELECTRON.isElectronApp()) {
            CLIENT_ONLY_LOGGER.info("Electron gwtrpc: " + relativeService);
            serviceDefTarget.setServiceEntryPoint(xmRPCModuleUrlBase + relativeService);
            serviceDefTarget.setRpcRequestBuilder(new RpcRequestBuilder() {
               @Override
               protected void doFinish(RequestBuilder rb) {
                  // super.doFinish runs first so the standard RPC headers are set before the two
                  // extra headers are added.
                  super.doFinish(rb);
                  rb.setHeader("X-GWT-Module-Base", xmRPCModuleUrlBase);
                  rb.setHeader("electron", "t");
               };
            });
         } else {
            CLIENT_ONLY_LOGGER.info("Browser gwtrpc: " + relativeService);
         }
      };

      // All three RPC proxies the client uses are prepared with the same rules.
      fnPrepareGWTRPCSvc.accept(CheetahRPC.getCheetahServiceDefTarget(), "cheetah");
      fnPrepareGWTRPCSvc.accept((ServiceDefTarget)REMOTE_LOGGER_SERVICE, "remote_log_service");
      fnPrepareGWTRPCSvc.accept((ServiceDefTarget)INFORMATION_SERVICE, "information");
   }

   public static void openXenvWebUI() {
      // Opens the environment web UI with no browser parameters.
      openXenvWebUI("");
   }

   /**
    * Thin and newdesktop devices use https on localhost; other devices use the configured server
    * host. Port 9098 is appended, and the URL is opened through LaunchURLEvent, so the native
    * onBeforeLaunchURL command runs first.
    */
   public static void openXenvWebUI(String argBrowserParams) {
      final String serverUrl;
      if(getDeviceFormFactor() == ClientInfo.FormFactor.thin || getDeviceFormFactor() == ClientInfo.FormFactor.newdesktop) {
         serverUrl = "https://localhost";
      } else {
         serverUrl = getHostnamePortionOfServerUrl();
      }

      final String xenvUrl = serverUrl + ":" + XENVIRONMENT_UI_PORT;
      EVENT_BUS.fireEvent(new LaunchURLEvent(xenvUrl, argBrowserParams));
   }

   public static void remoteLog(final LogRecord argLogRecord)
   {
      // Compares numeric level values; a record at or above REMOTE_LOG_LEVEL is sent.
      if (argLogRecord.getLevel().intValue() < REMOTE_LOG_LEVEL.intValue())
         return;

      // Sent asynchronously. A failed send is only written to the local logger and is not retried.
      REMOTE_LOGGER_SERVICE.log(argLogRecord, new AsyncCallback<Void>()
      {

         public void onFailure(Throwable argCaught)
         {
            CLIENT_ONLY_LOGGER.warning("Remote log of msg '" + argLogRecord.getMessage() + "' failed because: " + argCaught);
         }

         public void onSuccess(Void argResult)
         {
            CLIENT_ONLY_LOGGER.fine("Logged remote msg.");
         }

      });
   }

   public static void setServerProvidedClientConfigs(Map<InitData.General, String> argGeneralConfigs,
         Map<InitData.XstoreMobileBranding, String> argXstoreMobileBrandingConfigs, List<ServerInfo> argAvailableServersList,
         HashSet<String> argDownloadedOfflineTransactionUuids) {
      // Each general setting is read separately, so one bad value does not stop the rest.
      // Level.parse throws on null or an unknown name, which keeps the current level.
      try {
         String logLvlString = argGeneralConfigs.get(InitData.General.remoteLogLevel);
         REMOTE_LOG_LEVEL = Level.parse(logLvlString);
      } catch (Exception e) {
         // use the default
      }
      remoteLog(new LogRecord(Level.FINE, "Start Mobile Application: Success :: Log Level is " + REMOTE_LOG_LEVEL.toString()));

      try {
         // Boolean.valueOf returns false for null without throwing, so a missing showItemImages
         // turns item images off instead of keeping the default.
         boolean b = Boolean.valueOf(argGeneralConfigs.get(InitData.General.showItemImages));
         SHOW_ITEM_IMAGES = b;
      } catch (Exception e) {
         // use the default
      }

      try {
         String val = argGeneralConfigs.get(InitData.General.enableOfflineMode);
         // A missing enableOfflineMode value is stored as "false".
         LocalConfig.setValue(LocalConfig.CfgKey.OFFLINE_MODE_ENABLED, val != null ? val : "false");
      } catch (Exception e) {
         // use the default
      }

      STORE_NAME = String.valueOf(argGeneralConfigs.get(InitData.General.storeName));
      STORE_NAME_ID = String.valueOf(argGeneralConfigs.get(InitData.General.storeNameId));

      // The store locale is saved for later startups and applied now; a missing value is stored as
      // the text "null".
      String storeLocale = String.valueOf(argGeneralConfigs.get(InitData.General.storeLocale));
      LocalConfig.setValue(LocalConfig.CfgKey.STORE_LOCALE, storeLocale);
      XmobI18N.initStoreLocale(storeLocale);

      // A missing value gives false.
      INVERT_UI_ORIENTATION = Boolean.valueOf(argGeneralConfigs.get(InitData.General.invertUiOrientation));

      // Each server is written as hostname, port and Base64 alias, separated by commas and each
      // followed by "_#_". An empty list leaves the stored servers unchanged. btoa throws for
      // alias characters outside Latin-1.
      if (!argAvailableServersList.isEmpty()) {
         StringBuilder builder = new StringBuilder();
         for (ServerInfo sInfo : argAvailableServersList) {
            builder.append(sInfo.getHostname()).append(",").append(sInfo.getPort()).append(",")
            .append(encodeBase64String(sInfo.getAlias())).append("_#_");
         }
         LocalConfig.setValue(LocalConfig.CfgKey.CONFIGURED_MOBILE_SERVERS, builder.toString());
      }

      String tabletScreenRatio = argGeneralConfigs.get(InitData.General.tabletScreenRatio);
      // Only tablet view factories are changed. The match ignores case: WIDESCREEN forces
      // widescreen on, AUTO changes nothing, and any other value forces it off.
      if(tabletScreenRatio != null && getViewFactory().isTablet()) {
         tabletScreenRatio = tabletScreenRatio.toUpperCase();
         switch (tabletScreenRatio) {
             case "WIDESCREEN":
               XMViewFactoryTablet tabletVF = (XMViewFactoryTablet) (XstoreM_GWT.getViewFactory());
               tabletVF.overrideWidescreen(true);
               break;
             case "AUTO":
               // Do nothing
               break;
             default:
               XMViewFactoryTablet tabletVF2 = (XMViewFactoryTablet) (XstoreM_GWT.getViewFactory());
               tabletVF2.overrideWidescreen(false);
               break;
         }
      }

      // Branding is replaced as a whole from the server map.
      BRANDING_SKIN = new XMBrandingSkin(argXstoreMobileBrandingConfigs);
      DEFAULT_BARCODE_SCAN_ICON_KEY = argGeneralConfigs.get(InitData.General.defaultBarcodeScanIconKey);

      // clean up offline transactions uploaded from server
      for (String oflTransUuid : argDownloadedOfflineTransactionUuids) {
         // Each offline transaction the server reports as saved is removed from local storage; an
         // id not found locally only logs a warning.
         boolean deleted = OfflinePOSLocalStorage.deleteTransaction(oflTransUuid);
         if (deleted) {
            CLIENT_ONLY_LOGGER.info("Deleting offline trans=" + oflTransUuid);
         } else {
            CLIENT_ONLY_LOGGER.warning("Server claims to have saved offline trans=" + oflTransUuid +
                  ", but this offline transaction was not found in local device storage.");
         }
      }
   }

   public static void showKeyboard() {
      SOFT_KEYBOARD.showKeyboard();
   }

   /**
    * Passes the connection information of the current server to the screen utility,
    * if an installation token is set.
    *
    * @deprecated legacy
    */
   @Deprecated
   public static void writeConnectionInfo()
   {
      // Connection details are passed on only when the installation token is non-null and
      // non-empty.
      final String serverUrl = getServerUrl();
      final String installToken = LocalConfig.getValue(LocalConfig.CfgKey.INSTALLATION_TOKEN);
      final String retailLocationId = LocalConfig.getValue(LocalConfig.CfgKey.RETAIL_LOCATION_ID);
      final String workstationId = LocalConfig.getValue(LocalConfig.CfgKey.WORKSTATION_ID);

      if ((installToken != null) && (installToken.length() > 0)) {
         _screenUtil.writeConnectionInfo(serverUrl, installToken, retailLocationId, workstationId);
      }
   }

   /**
    * Uses the browser's btoa, which needs a Latin-1 string.
    */
   private static native String encodeBase64String(String argText)/*-{
      return $wnd.btoa(argText);
   }-*/;

   /**
    * Base URL for the GWT RPC services, ending in a slash so service names can be appended
    * directly.
    */
   private static SafeUri getCheetahRPCModuleUrlBase()
   {
      StringBuilder sb = new StringBuilder();

      sb.append(getServerUrl())
      .append("/xstorem_gwt/");

      final SafeUri safeUri = UriUtils.fromString(sb.toString());

      return safeUri;
   }

   /**
    * Returns null when the host window does not define DEV_MODE.
    */
   private static native String getDevMode0()/*-{
      return $wnd.DEV_MODE;
   }-*/;


   /**
    * The browser's or web view's language tag, for example "en-US".
    */
   private static native String getLanguageFromWebView()/*-{
      return $wnd.navigator.language;
   }-*/;

   /**
    * A locale saved by an earlier server config comes first; otherwise the web view's language is
    * used.
    */
   private static String getLocaleOfTheStore()
   {
      String storeLocale = LocalConfig.getValue(LocalConfig.CfgKey.STORE_LOCALE);  // check if we have an already saved locale
      if (storeLocale == null)
         storeLocale = getLanguageFromWebView();   // else, take the language of the web view
      return storeLocale;
   }

   /**
    * A data:image URI that fails Util's check is logged and replaced by "#", so the image points
    * nowhere.
    */
   private static SafeUri getSafeDataImageUri(String argImageDataUriStr) {
      if (!Util.isSafeDataImageUri(argImageDataUriStr)) {
         CLIENT_ONLY_LOGGER.warning("Rejected unsafe/unsupported data:image URI: " + argImageDataUriStr);
         return UriUtils.fromSafeConstant("#");
      }
      return UriUtils.fromTrustedString(argImageDataUriStr);
   }

   /**
    * The checks run in order: Electron asks the Electron layer; a plain browser is handheld when
    * taller than wide (for example 768 by 1024) and tablet otherwise, including square windows; a
    * given iOS model code means tablet only if it starts with "iPad"; otherwise mgwt's phone
    * detection decides.
    */
   private static void initFormFactorAndViewFactory(final String argOverrideIOSModelCode) {
      if (ELECTRON.isElectronApp()) {
         DEVICE_FORM_FACTOR = ELECTRON.determineElectronFormFactor();
      } else if (detectedOS().isBrowser()) {
         boolean isPortraitScreen = Window.getClientHeight() > Window.getClientWidth();
         DEVICE_FORM_FACTOR = isPortraitScreen ? FormFactor.handheld : FormFactor.tablet;
      } else if (argOverrideIOSModelCode != null) {
         DEVICE_FORM_FACTOR = argOverrideIOSModelCode.startsWith("iPad")
               ? FormFactor.tablet : FormFactor.handheld;
      } else {
         DEVICE_FORM_FACTOR = MGWT.getFormFactor().isPhone() ? FormFactor.handheld : FormFactor.tablet;
      }

      // Every form factor other than handheld, including those the Electron layer reports, gets
      // tablet view factories.
      VIEW_FACTORY = (DEVICE_FORM_FACTOR == FormFactor.handheld) ? new XMViewFactoryHandheld() : new XMViewFactoryTablet();
      SCREEN_DEBUG_VIEW_FACTORY =  (DEVICE_FORM_FACTOR == FormFactor.handheld) ? new XMViewFactoryHandheld() : new XMViewFactoryTablet();
   }

}
