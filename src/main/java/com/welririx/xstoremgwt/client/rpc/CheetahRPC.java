/*
 * Drives the client's conversation with the cheetah service over GWT RPC: user actions go out as
 * requests whose replies carry nothing, and the screens, field updates, search results, hardware
 * messages and errors they cause come back through a long-poll loop. Each request is a
 * RequestBuilder from the async proxy, sent with a per-kind timeout. Normal requests pass a busy
 * gate in AppBusyManager that allows one at a time and fires busy events for the UI. The poll loop
 * re-arms itself after each handled state, and a sequence counter lets cancelPolling turn older
 * poll callbacks into no-ops. Shared state includes the last screen id, which tags every request,
 * and per-screen maps of bound field widgets and search callbacks that poll replies are routed to;
 * startConnection must run first, and its success starts polling.
 */
package com.welririx.xstoremgwt.client.rpc;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.i18n.client.Dictionary;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.rpc.StatusCodeException;
import com.micros_retail.xm.cheetah.data.AbstractForm;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.CheetahError;
import com.micros_retail.xm.cheetah.data.CheetahState;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.micros_retail.xm.cheetah.data.ErrorState;
import com.micros_retail.xm.cheetah.data.HardwareMessageState;
import com.micros_retail.xm.cheetah.data.InitData;
import com.micros_retail.xm.cheetah.data.InitialScreenState;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.Prompt;
import com.micros_retail.xm.cheetah.data.Screen;
import com.micros_retail.xm.cheetah.data.ScreenState;
import com.micros_retail.xm.cheetah.data.SearchResultsState;
import com.micros_retail.xm.cheetah.data.SpecialInstruction;
import com.micros_retail.xm.cheetah.data.TextPrompt;
import com.micros_retail.xm.cheetah.data.UpdatedFieldsState;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.welririx.xstoremgwt.client.LocalConfig;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.AppBusyWaitingEvent;
import com.welririx.xstoremgwt.client.event.LaunchURLEvent;
import com.welririx.xstoremgwt.client.event.RunNativeCommandEvent;
import com.welririx.xstoremgwt.client.event.ShowEulaEvent;
import com.welririx.xstoremgwt.client.event.ShowHelpdeskErrorEvent;
import com.welririx.xstoremgwt.client.event.ShowNewScreenEvent;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.OfflinePOSLocalStorage;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.widgets.CheetahMainScreenViewFactory;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.field.FieldsManager;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;
import com.welririx.xstoremgwt.client.widgets.gwtext.AlertDialogEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.ISearchCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Client side of the GWT RPC traffic to the cheetah service running on the XstoreMobile server. */
public class CheetahRPC {

    /**
     * Logs only inside the client; messages meant for the server go through XstoreM_GWT.remoteLog,
     * as processInitData does.
     */
    private static final Logger CLIENT_ONLY_LOGGER = Logger.getLogger(CheetahRPC.class.getName());

    /** Returns the async cheetah service as its GWT RPC service definition target. */
    public static ServiceDefTarget getCheetahServiceDefTarget() {
        // The cast holds because GWT-generated async proxies implement ServiceDefTarget, which
        // lets callers read or set the service entry point.
        return (ServiceDefTarget) _cheetahServiceAsync;
    }

    /**
     * Async proxy built by GWT deferred binding; its methods return RequestBuilder, so calling one
     * only prepares a request, and nothing goes over the wire until sendGWTRPCReqImpl calls
     * send().
     */
    private static final CheetahServiceAsync _cheetahServiceAsync = GWT.create(CheetahService.class);

    /** Singleton. */
    public static final CheetahRPC INSTANCE = GWT.create(CheetahRPC.class);

    /** Fires a StartAppEvent when it expires. */
    private final Timer _delayedStartAppTimer = new Timer() { @Override public void run() { XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent()); }};

    /**
     * Each timing value starts with a default here and is replaced by processInitData when the
     * first InitialScreenState of a session arrives.
     */
    private int  POLLING_INTERVAL_SECONDS                 = 8;  // overridden by the server-provided init data
    /**
     * Timeout for single requests such as processAction and cancelPoll, and also the slack added
     * to every poll's timeout.
     */
    private int  HTTP_RESPONSE_LATENCY_SECONDS            = 5;  // "   "   "
    /**
     * Used both for the poll retry timer and for the delayed restart on newdesktop; 4 seconds
     * becomes 4000 ms when scheduled.
     */
    private int  RECONNECT_DELAY_SECONDS                  = 4;  // "   "   "  how long to wait before reconnecting after a RPC failure
    /**
     * Compared against the time since the last successful poll reply; 90 seconds becomes 90000 ms
     * in newdesktopServerConnectionTimedOut.
     */
    private int  NEWDESKTOP_SERVER_CONNECTION_TIMEOUT_SECONDS = 90;  // "   "   "  
    /**
     * Both cancelPolling and each new poll increment it, so a callback whose captured value no
     * longer matches takes the stale path and does nothing.
     */
    private long _pollerSequence = 0L;  // when a polling call occurs in the background, record its sequence to detect when to ignore a stale callback
    /**
     * Set when a poll is sent and cleared by that poll's own callback or by cancelPolling;
     * pollForNextCheetahState refuses to start while it is set.
     */
    private boolean _pollPending = false;
    /**
     * Integer.MIN_VALUE marks no screen yet; startConnection resets to it and each ScreenState
     * from a poll replaces it. Every outgoing request and every map key is built from this value.
     */
    private int _lastScreenId = Integer.MIN_VALUE;
    
    /**
     * Owns the single busy flag that gates normal requests and fires the AppBusyWaitingEvents.
     */
    private AppBusyManager _appBusyManager = new AppBusyManager();
  
    //for field updates, the currently bound field widgets are kept so that the server's updated fields can be applied to them
    //maps screenId to a Map that associates fieldIds with binder {@link ICheetahFieldWidgetBinder} objects
    private Map<Integer, Map<String, ICheetahFieldWidgetBinder>> _transientBoundFieldWidgets = new HashMap<Integer, Map<String, ICheetahFieldWidgetBinder>>();  

    /**
     * Search callbacks keyed by buildSearchFieldCallbackKey; a SearchResultsState finds its
     * callback under the same key, and every ScreenState clears the map. A second search on the
     * same field and screen replaces the earlier callback.
     */
    private Map<String,ISearchCallback> _searchFieldCallbacks = new HashMap<String,ISearchCallback>();

    /**
     * Starts at construction time and is refreshed on every poll success, stale ones included;
     * only the newdesktop reconnect decision reads it.
     */
    private long _latestServerResponseTimestamp = System.currentTimeMillis();

    /**
     * Default sink for hardware-service messages from a HardwareMessageState; it only logs the
     * message length until setHwdSvcServerMsgAccepter installs a real handler.
     */
    private Consumer<String> _hwdSvcServerMsgAccepter = m -> CLIENT_ONLY_LOGGER.severe("Received HS message from server, but have no means to process it! msgLen="+m.length());

    /**
     * Invalidates any outstanding poll and, if one is pending, asks the server to end it; with
     * nothing pending, only the sequence counter moves and no request is sent.
     */
    public void cancelPolling() {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** cancelPoll; polSeq="+_pollerSequence+", sid="+_lastScreenId);
        // After this increment the pending poll's callbacks compare unequal to their captured
        // sequence, so its eventual reply or timeout changes nothing.
        ++_pollerSequence; // invalidate existing poller
        if (_pollPending) {
            // Sent outside the busy gate so it goes out even while a normal request is
            // outstanding; a failure of this request is acted on by the standard callback only if
            // the app is busy.
            sendGWTRPCReqImpl(_cheetahServiceAsync.cancelPoll(createStandardCallback(_lastScreenId)), 
                                HTTP_RESPONSE_LATENCY_SECONDS);
            // a new poll may start at once; the cancelled poll's callbacks leave the flag alone
            _pollPending = false;
        }
    }
    
    /**
     * Sends an action for the current screen; the reply only confirms receipt, and the resulting
     * screen arrives through polling, which also ends the busy period. Dropped with a warning if
     * another normal request is still busy.
     */
    public void processAction(String argActionId) {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** processAction "+argActionId+"; sid="+_lastScreenId);
        sendNormalGWTRPCReq( _cheetahServiceAsync.processAction(_lastScreenId, argActionId, 
                                                               createStandardCallback(_lastScreenId)) );
    }

    /**
     * Same pattern as processAction; the URL is kept out of the log line.
     */
    public void processExternalApp(String argURL) {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** processExternalApp "+" [URL omitted]; sid="+_lastScreenId);
        sendNormalGWTRPCReq( _cheetahServiceAsync.processExternalApp(_lastScreenId, argURL, 
                                                                    createStandardCallback(_lastScreenId)) );
    }

    /**
     * Saves the caller's bound widgets under the current screen id before sending, so the
     * UpdatedFieldsState that comes back through polling can be applied to them in
     * processUpdatedFields.
     */
    public void processFieldUpdate(String argUpdatedFieldId, String argValue, 
                                   Map<String,ICheetahFieldWidgetBinder> argBoundFieldWidgets) {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** processFieldUpdate "+argUpdatedFieldId+"; sid="+_lastScreenId);
        // Replaces any earlier widget map saved for this screen id.
        _transientBoundFieldWidgets.put(_lastScreenId, argBoundFieldWidgets);
        sendNormalGWTRPCReq( _cheetahServiceAsync.processFieldUpdate(_lastScreenId, argUpdatedFieldId, argValue, 
                                                                    createStandardCallback(_lastScreenId)) );
    }

    /**
     * The fields manager prepares its fields first and calls back when done; only then are the
     * values collected and sent, so the screen id and the busy check are taken at that later
     * moment, not at call time.
     */
    public void processFormSubmission(String argActionId, final FieldsManager argFieldsManager) {
        Runnable onFieldsPrepared = new Runnable() {
            @Override public void run() {
                Map<String,String> fieldsToSubmit = argFieldsManager.produceUpdatedFieldValuesForFormSubmission();
                CLIENT_ONLY_LOGGER.fine("*** RPC *** processFormSubmission "+argActionId
                        +" (submitting "+fieldsToSubmit.size()+" fields); sid="+_lastScreenId);
                sendNormalGWTRPCReq( _cheetahServiceAsync.processFormSubmission(_lastScreenId, argActionId, 
                                                                                fieldsToSubmit, 
                                     createStandardCallback(_lastScreenId)) );
            }};
        // The request is sent from inside this callback; if the manager never runs it, nothing is
        // submitted.
        argFieldsManager.prepareFieldsForFinalSubmit(onFieldsPrepared);
    }
    
    /**
     * Sent directly with the latency timeout, bypassing the busy gate, so hardware input neither
     * waits for nor starts a busy period; a failure is acted on only if something else has made
     * the app busy.
     */
    public void processHardwareEvent(String argType, Map<String,byte[]> argInput) {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** processHardwareEvent [data omitted]; sid="+_lastScreenId);
        sendGWTRPCReqImpl( _cheetahServiceAsync.processHardwareEvent(_lastScreenId, argType, argInput, 
                                                                    createStandardCallback(_lastScreenId)),
                             HTTP_RESPONSE_LATENCY_SECONDS );
    }

    /**
     * Forwards a hardware-service message outside the busy gate, like processHardwareEvent;
     * messages from the server come back as HardwareMessageState through polling and go to the
     * registered accepter.
     */
    public void processHwdSvcMessage(String argHwdSvcMsgData) {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** processHwdSvcMessage msgLen="+argHwdSvcMsgData.length()+"; sid="+_lastScreenId);
        sendGWTRPCReqImpl( _cheetahServiceAsync.processHwdSvcMessage(_lastScreenId, argHwdSvcMsgData, 
                                                                     createStandardCallback(_lastScreenId)),
                             HTTP_RESPONSE_LATENCY_SECONDS );
    }
       
    /**
     * Varargs lets one or several line item ids go out with a single action.
     */
    public void processListSelection(String argActionId, String...argLineItemIds) {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** processListSelection "+argActionId+" "+argLineItemIds+"; sid="+_lastScreenId);
        sendNormalGWTRPCReq( _cheetahServiceAsync.processListSelection(_lastScreenId, argActionId, argLineItemIds, 
                                                                      createStandardCallback(_lastScreenId)) );
    }

    /**
     * The callback is stored before the request goes out, so the SearchResultsState that polling
     * delivers can find it under the same screen and field key.
     */
    public void processSearchField(String argSearchFieldId, String argSearchCriteria, int argSearchLimit,
                                   ISearchCallback argResponseCallback) {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** processSearchField "+argSearchFieldId+"; sid="+_lastScreenId);
        String mapKey = buildSearchFieldCallbackKey(_lastScreenId, argSearchFieldId);
        _searchFieldCallbacks.put(mapKey, argResponseCallback);
        sendNormalGWTRPCReq( _cheetahServiceAsync.processSearchField(_lastScreenId, 
                                                                     argSearchFieldId, argSearchCriteria, 
                                                                     createStandardCallback(_lastScreenId)) );
    }

    /**
     * Sends the captured signature points with the action; the point data is kept out of the log.
     */
    public void processSigCap(String argActionId, int[][] argXYPoints) {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** processSigCap "+argActionId+" [data omitted]; sid="+_lastScreenId);
        sendNormalGWTRPCReq( _cheetahServiceAsync.processSigCap(_lastScreenId, argActionId, argXYPoints, 
                                                                createStandardCallback(_lastScreenId)) );
    }

    /**
     * Only the text length is logged, 0 for null, never the text itself.
     */
    public void processTextPrompt(String argActionId, String argText) {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** processTextPrompt "+argActionId+" ("
                                +(argText!=null ? argText.length() : 0)+" chars); sid="+_lastScreenId);
        sendNormalGWTRPCReq( _cheetahServiceAsync.processTextPrompt(_lastScreenId, argActionId, argText, 
                                                                    createStandardCallback(_lastScreenId)) );
    }
    
    /**
     * Unlike the processXXX requests, success ends the busy period directly here rather than
     * through polling, and failure goes straight to the helpdesk error path whatever the busy
     * state.
     */
    public void resetWorkstation() {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** resetWorkstation");
        sendNormalGWTRPCReq( _cheetahServiceAsync.resetWorkstation(
                new AsyncCallback<Void>() {
                    @Override public void onFailure(Throwable argCaught) {
                        processRPCFailureAsHDE(_lastScreenId, argCaught, false);
                    }

                    @Override public void onSuccess(Void argVoid) {
                        CLIENT_ONLY_LOGGER.fine("RPC to reset workstation succeeded.");
                        _appBusyManager.setNotBusy();
                    }
        }) );
    }
    
    /**
     * Opens a session: it describes the device from LocalConfig and the start event, sends that
     * with a 30-second timeout under long-term busy, and on a null CheetahError reply starts the
     * poll loop that delivers the first screen.
     */
    public void startConnection(Map<String,String> argHardwareProperties, ClientInfo.FormFactor argDeviceFormFactor, 
                                final StartAppEvent argStartAppEvent) 
    {
        CLIENT_ONLY_LOGGER.fine("*** RPC *** startConnection");

        cancelPolling();  // just in case of a refresh from browser during active polling

        ClientInfo clientInfo = new ClientInfo();

        String retailLocationIdStr = LocalConfig.getValue(LocalConfig.CfgKey.RETAIL_LOCATION_ID);
        // Integer.parseInt throws NumberFormatException if the stored id is missing or not a
        // number, which ends this call before anything is sent.
        clientInfo.setRetailLocationId(Integer.parseInt(retailLocationIdStr));
        String workstationIdStr = LocalConfig.getValue(LocalConfig.CfgKey.WORKSTATION_ID);
        clientInfo.setWorkstationId(Integer.parseInt(workstationIdStr));
        clientInfo.setInstallationToken(LocalConfig.getValue(LocalConfig.CfgKey.INSTALLATION_TOKEN));
        clientInfo.setHardwareProperties(argHardwareProperties);
        clientInfo.setFormFactor(argDeviceFormFactor);
        clientInfo.setQuickConfigToken(argStartAppEvent.getQuickConfigToken());
        clientInfo.setSpecialAuthUnm(argStartAppEvent.getSpecialAuthUnm());
        clientInfo.setSpecialAuthPwd(argStartAppEvent.getSpecialAuthPwd());
        // Transactions stored locally while offline go out with the connection request.
        clientInfo.setSerializedOfflinePOSTransactions(OfflinePOSLocalStorage.getAllSerializedTransactions());

        int maxSearchResultsForField;
        // Handheld views ask for 6 search results per field, all others for 10.
        if (XstoreM_GWT.getViewFactory().isHandheld()) {
            maxSearchResultsForField = 6;
        } else {
            maxSearchResultsForField = 10;
        }
        clientInfo.setMaxSearchResultsForField(maxSearchResultsForField);

        // GWT Dictionary reads a JavaScript object named version_info from the host page; its
        // version_number entry is reported as the client version.
        Dictionary versionDict = Dictionary.getDictionary("version_info");
        String clientVersion = versionDict.get("version_number");
        clientInfo.setClientAppVersion(clientVersion);
                
        // The session starts with no screen, so the first poll is sent with Integer.MIN_VALUE as
        // its screen id, and failure handling reports the same value.
        int prior_sid = Integer.MIN_VALUE;
        _lastScreenId = prior_sid;

        // A quick-config token marks this as a quick-config attempt, and that flag is passed on to
        // the connectivity error event if the request fails.
        final boolean isQuickConfigAttempt = argStartAppEvent.getQuickConfigToken() != null;

        // A second start while a request is outstanding is logged and dropped, leaving the first
        // request's busy state in place.
        if (_appBusyManager.isBusy()) { CLIENT_ONLY_LOGGER.severe("Illegal State: cannot already be busy on startConnection"); return; }
        // Long-term busy shows the long operation message at once instead of after the one-second
        // short-term delay.
        _appBusyManager.setBusy(IMainScreenWidget.BusyStage.LONG_TERM_BUSY);

        // Fixed timeout, because the server-provided timing values are not known until the first
        // InitialScreenState arrives.
        final int START_CONNECTION_RESPONSE_TIMEOUT_SECONDS = 30;
        sendGWTRPCReqImpl( _cheetahServiceAsync.startConnection(
                  clientInfo, new AsyncCallback<CheetahError>() {
                        @Override public void onFailure(Throwable argCaught) {
                            processRPCFailureAsHDE(prior_sid, argCaught, isQuickConfigAttempt);
                        }

                        @Override public void onSuccess(CheetahError argCheetahError) {
                            // Busy is not cleared here; it stays set until polling delivers the
                            // first screen and the ScreenState branch clears it.
                            if (argCheetahError == null) {
                                CLIENT_ONLY_LOGGER.fine("startConnection response OK, sid="+prior_sid+"; kickstart polling.");
                                pollForNextCheetahState();
                            } else {
                                // An unknown error code makes processCheetahError throw, in which
                                // case the setNotBusy call below does not run.
                                processCheetahError(argCheetahError);
                                _appBusyManager.setNotBusy();
                            }
                        }
                }), START_CONNECTION_RESPONSE_TIMEOUT_SECONDS );
    }

    /**
     * Package-private hook for the handler of server hardware messages; it replaces the logging
     * default and is read each time a HardwareMessageState arrives.
     */
    void setHwdSvcServerMsgAccepter(final Consumer<String> argHwdSvcServerMsgAccepter) {
        _hwdSvcServerMsgAccepter = argHwdSvcServerMsgAccepter;
    }
    
    
    
    /**
     * Tracks whether a request is awaiting its outcome and turns each change into
     * AppBusyWaitingEvents: short-term at once, escalated to long-term after one second, and a
     * deferred not-busy event when cleared.
     */
    private static class AppBusyManager {
        private boolean _busy = false;
        /**
         * One timer is reused for every short-term period; setNotBusy cancels it, so the long-term
         * event fires only for requests still outstanding after a second.
         */
        private Timer _shortTermTimer = new Timer() {
            @Override public void run() {
                CLIENT_ONLY_LOGGER.fine("*** FIRE LONG_TERM_BUSY");
                XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.LONG_TERM_BUSY));
            }};

        boolean isBusy() { return _busy; }  // for the purposes of this manager class, "busy" means "busy with initial busy stage" (either SHORT_TERM or LONG_TERM)

        /** This method centralizes the logic and responsibility for firing the various app busy related events. */ 
        void setBusy(IMainScreenWidget.BusyStage argInitialBusyStage) {
            // Calling with NOT_BUSY throws; a second setBusy while busy only logs, so no extra
            // events fire and the first period continues.
            if (argInitialBusyStage == IMainScreenWidget.BusyStage.NOT_BUSY) { throw new IllegalArgumentException("cannot be both busy and not busy"); }
            if (_busy) { CLIENT_ONLY_LOGGER.severe("Illegal state: already busy, cannot be busier"); return; }
            _busy = true;
            if (argInitialBusyStage == IMainScreenWidget.BusyStage.LONG_TERM_BUSY) {
                // we bypass the waiting for RPC_SHORT_TERM_TIMEOUT_SECONDS so we can show a longer operation message quickly
                CLIENT_ONLY_LOGGER.fine("*** FIRE LONG_TERM_BUSY");
                XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.LONG_TERM_BUSY));
            } else {
                CLIENT_ONLY_LOGGER.fine("*** FIRE SHORT_TERM_BUSY");
                XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.SHORT_TERM_BUSY));
                // Example: a processAction sent at time 0 shows SHORT_TERM_BUSY at once; if no
                // screen has ended the period by 1000 ms, the timer fires LONG_TERM_BUSY.
                final int RPC_SHORT_TERM_TIMEOUT_SECONDS = 1;
                _shortTermTimer.schedule(RPC_SHORT_TERM_TIMEOUT_SECONDS*1000);
            }
        }
        
        void setNotBusy() {
            setNotBusy(false /*cheetahStateIsUpdatedFields*/);
        }

        /** This method must be called in order to close modal dialog boxes which are used to display edit fields and search results
          * (whose server-CheetahState-reply) is of type UpdatedFieldsState. */
        void setNotBusyAndCloseModalDialogBoxes() {
            setNotBusy(true /*cheetahStateIsUpdatedFields*/);
        }

        /**
         * Cancelling first stops a pending short-term timer from firing LONG_TERM_BUSY after the
         * period has already ended.
         */
        private void setNotBusy(boolean argCheetahStateIsUpdatedFields) {
            _shortTermTimer.cancel();
            // The flag drops at once, so a new request can pass the gate before listeners see the
            // deferred not-busy event.
            _busy = false;
            Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                @Override public void execute() {
                    // the "not busy" event is fired deferred, after the currently executing code has finished
                    XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.NOT_BUSY, argCheetahStateIsUpdatedFields));
                }});
        } 
    }

    /**
     * Example: screen 7 and field "cust" give "7::cust"; the screen id ties a search reply to the
     * screen it was asked on.
     */
    private String buildSearchFieldCallbackKey(int argScreenId, String argSearchFieldId) {
        return argScreenId + "::" + argSearchFieldId;
    }

    /**
     * Callback shared by the processXXX requests whose reply is empty; success only logs, because
     * the outcome arrives through polling.
     */
    private AsyncCallback<Void> createStandardCallback(final int argScreenId) {
        return new AsyncCallback<Void>() {
            @Override public void onFailure(Throwable argCaught) {
                CLIENT_ONLY_LOGGER.warning("RPC processXXX response failure, screenId="+argScreenId);
                // a request that failed was never processed, so no polled state would end its busy
                // period; like a failed poll while busy, it is handled as a helpdesk error
                if (_appBusyManager.isBusy()) { processRPCFailureAsHDE(argScreenId, argCaught, false); }
            }
            @Override public void onSuccess(Void argNada) {
                // the important part here is that the server processed the request;
                // all real resulting screen actions will occur via polling
                CLIENT_ONLY_LOGGER.fine("RPC response OK, screenId="+argScreenId);
            }
        };
    }
            
    /**
     * Cancelling first leaves one pending restart at most; with a 4-second delay the StartAppEvent
     * fires 4000 ms after the last call.
     */
    private void fireStartAppEventAfterDelay(int argDelaySeconds) {
        _delayedStartAppTimer.cancel();
        _delayedStartAppTimer.schedule(argDelaySeconds*1000);
    }
    
    /**
     * True once more than NEWDESKTOP_SERVER_CONNECTION_TIMEOUT_SECONDS have passed since the last
     * successful poll reply; with 90 seconds, exactly 90000 ms is still false and 90001 ms is
     * true.
     */
    private boolean newdesktopServerConnectionTimedOut() {
        long millisSinceLastServerActivity = System.currentTimeMillis() - _latestServerResponseTimestamp;
        boolean timedOut = (millisSinceLastServerActivity > (1000 * NEWDESKTOP_SERVER_CONNECTION_TIMEOUT_SECONDS));
        CLIENT_ONLY_LOGGER.info("newdesktop millisSinceLastServerActivity="+millisSinceLastServerActivity
                +"; timeout="+timedOut);
        return timedOut;
    }
    
    /**
     * Reads one general config and parses it as an int; a missing or non-numeric value is rethrown
     * as an Exception naming the key and the raw value, e.g. "Failed to parse config value for
     * 'pollingIntervalSeconds': abc".
     */
    private int parseIntegerCfg(InitData argInitData, InitData.General argCfg) throws Exception {
        String cfgVal = argInitData.getGeneralConfigs().get(argCfg);
        try { return Integer.parseInt(cfgVal);
        } catch (Exception e) { throw new Exception("Failed to parse config value for '"+argCfg.name()+"': "+cfgVal); }
    }
        
    /**
     * Starts one long poll and handles its reply; each handled reply except ErrorState and an
     * unknown state calls this method again, so the loop keeps one poll outstanding. It refuses to
     * run while a poll is pending.
     */
    private void pollForNextCheetahState() {
        if (_pollPending) {
            CLIENT_ONLY_LOGGER.severe("Illegal attempt to poll while a polling call is currently pending; pseq="+_pollerSequence);
            return;
        }

        // The poll is sent from a deferred command, so it goes out after the current event's work,
        // such as the view update from the reply that triggered it; the sequence and pending flag
        // are set only when this command runs.
        Scheduler.get().scheduleDeferred(() -> {
            long thisPollerSequence = ++_pollerSequence;
            // Captured so that failure handling reports the screen this poll was made for, even if
            // _lastScreenId changes later.
            final int screenIdAsOfThisPoll = _lastScreenId;
            CLIENT_ONLY_LOGGER.fine("pollForNextCheetahState (pseq="+thisPollerSequence+", sid="+screenIdAsOfThisPoll+")");
            _pollPending = true;
            sendPollingGWTRPCReq( _cheetahServiceAsync.poll(screenIdAsOfThisPoll, new AsyncCallback<CheetahState>() {
                            @Override public void onFailure(Throwable argCaught) {
                                // Only the current poll clears the flag; a stale callback must
                                // not, because cancelPolling may already have let a newer poll set
                                // it.
                                if (_pollerSequence == thisPollerSequence) { _pollPending = false; }
                                if (_pollerSequence != thisPollerSequence) { // i.e. this is a stale poller
                                    CLIENT_ONLY_LOGGER.fine("Ignoring failure callback from stale poller ("
                                            +thisPollerSequence+"|"+_pollerSequence+"): "+argCaught);
                                } else if (_appBusyManager.isBusy()) {
                                    // the reply to a pending request did not arrive; handle it as a helpdesk error
                                    processRPCFailureAsHDE(screenIdAsOfThisPoll, argCaught, false);
                                } else {
                                    // a background polling failure is retried after a delay
                                    CLIENT_ONLY_LOGGER.fine("poll failed, retrying in "+RECONNECT_DELAY_SECONDS
                                            +" seconds; pseq="+thisPollerSequence+", failure: "+argCaught);
                                    // Retry timer; with the default 4 seconds the next poll starts
                                    // 4000 ms after this failure, and this repeats for as long as
                                    // polls fail while the app is not busy.
                                    new Timer() { @Override public void run() {
                                        CLIENT_ONLY_LOGGER.fine("poll after onFailure sleep");
                                        pollForNextCheetahState();
                                    }}.schedule(RECONNECT_DELAY_SECONDS*1000);
                                }
                            }

                            @Override public void onSuccess(CheetahState argCheetahState) {
                                // remembered for the newdesktop server connection timeout
                                _latestServerResponseTimestamp = System.currentTimeMillis();
                                // Cleared before dispatch so that each branch below can call
                                // pollForNextCheetahState without being refused.
                                if (_pollerSequence == thisPollerSequence) { _pollPending = false; }
                                if (_pollerSequence != thisPollerSequence) { // i.e. this is a stale poller
                                    CLIENT_ONLY_LOGGER.fine("Ignoring success callback from stale poller ("
                                            +thisPollerSequence+"|"+_pollerSequence+").");
                                } else if (argCheetahState == null) {
                                    CLIENT_ONLY_LOGGER.fine("poll returns null; poll again (pseq="+thisPollerSequence
                                            +", sid="+screenIdAsOfThisPoll+")");
                                    // A null reply carries no state, so the next poll goes out at
                                    // once.
                                    pollForNextCheetahState();
                                } else {
                                    CLIENT_ONLY_LOGGER.fine("poll returns cheetahState (pseq="+thisPollerSequence
                                            +", polled-sid="+argCheetahState.getScreenId()+" last-sid="+_lastScreenId+")");
                                    // No new poll is started on this path, so the loop ends with
                                    // the error.
                                    if (argCheetahState instanceof ErrorState) {
                                        processCheetahError(((ErrorState)argCheetahState).getError());
                                        _appBusyManager.setNotBusy();
                                    } else if (argCheetahState instanceof ScreenState) {
                                        _searchFieldCallbacks.clear(); // callbacks of the previous screen are no longer valid
                                        // Updated before processInitData and processScreen, so
                                        // requests made while the new view is built carry the new
                                        // screen id.
                                        _lastScreenId = argCheetahState.getScreenId();
                                        // InitialScreenState is a ScreenState that also carries
                                        // init data, applied before the screen so server configs
                                        // and timing values are in place when the view is built.
                                        if (argCheetahState instanceof InitialScreenState) { processInitData(((InitialScreenState)argCheetahState).getInitData()); }
                                        processScreen(((ScreenState)argCheetahState).getScreen());
                                        // Clearing busy here ends the wait started by
                                        // sendNormalGWTRPCReq or startConnection;
                                        // createStandardCallback clears it only on failure, so a
                                        // processXXX request stays busy until polling delivers a state.
                                        _appBusyManager.setNotBusy();  // this happens after all work on updating view, but before polling
                                        pollForNextCheetahState();
                                    } else if (argCheetahState instanceof UpdatedFieldsState) {
                                        // The screen id is unchanged here, so registered search
                                        // callbacks stay in place.
                                        processUpdatedFields(((UpdatedFieldsState)argCheetahState).getUpdatedFields());
                                        _appBusyManager.setNotBusyAndCloseModalDialogBoxes(); // this happens after all work on updating view
                                        pollForNextCheetahState();
                                    } else if (argCheetahState instanceof HardwareMessageState) {
                                        processHwdSvcMsgFromServer(((HardwareMessageState)argCheetahState).getHardwareMessage());
                                        // no busy-manager updating because this update toggles neither a transition into nor out of the "busy" state
                                        pollForNextCheetahState();
                                    } else if (argCheetahState instanceof SearchResultsState) {
                                        SearchResultsState resultsState = (SearchResultsState)argCheetahState;
                                        // The key uses the current screen id, which matches the
                                        // one used when the search was sent, since any ScreenState
                                        // in between would have cleared the map. If no callback is
                                        // registered under the key, get returns null and the call
                                        // below throws.
                                        String mapKey = buildSearchFieldCallbackKey(_lastScreenId, resultsState.getSearchResults().getSearchFieldId());
                                        ISearchCallback searchCallback = _searchFieldCallbacks.get(mapKey);
                                        searchCallback.onResultsReady(resultsState.getSearchResults());
                                        _appBusyManager.setNotBusyAndCloseModalDialogBoxes(); // this happens after all work on updating view
                                        pollForNextCheetahState();
                                    } else {
                                        // Any other state type ends the loop and shows a fatal
                                        // server error; busy is not cleared on this path.
                                        CLIENT_ONLY_LOGGER.severe("illegal state received in polling response; (pseq="
                                                    +thisPollerSequence+", sid="+screenIdAsOfThisPoll+")");
                                        XstoreM_GWT.EVENT_BUS.fireEvent( ShowHelpdeskErrorEvent.createFatalServerErrorEvent(XmobI18N.get("error_serverErrorFatal")) );
                                    }
                                }
                            }
            }));
        });
    }

    /**
     * Maps a server error code to the UI reaction; the message text comes from XmobI18N with the
     * code's name as key.
     */
    private void processCheetahError(CheetahError argCheetahError) {
        CLIENT_ONLY_LOGGER.fine("processCheetahError: "+argCheetahError.name());
        String msg = XmobI18N.get(argCheetahError.name());
        switch (argCheetahError) {
        // A session timeout or reset shows an OK dialog whose tap or Enter restarts the app with a
        // new StartAppEvent.
        case SESSION_TIMEOUT:
        case SESSION_RESET:
            AlertDialogEnhanced d = new AlertDialogEnhanced("", msg);
            d.addTapOrKeyDownHandlersToOkButton(new TapOrEnterKeyEventHandler() {
                @Override public void onUserAction() {
                    XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent());
                }});
            d.show();
            break;
        // Configuration problems get the invalid-configuration helpdesk screen.
        case INVALID_RETAIL_LOCATION_ID:  // fall through to next group
        case INVALID_WORKSTATION_ID:
        case MISMATCHED_WORKSTATION_ID:
            XstoreM_GWT.EVENT_BUS.fireEvent(ShowHelpdeskErrorEvent.createInvalidConfigurationEvent(msg));
            break;
        // These access errors pass true as the third argument, while CLIENT_BLOCKED passes false;
        // the second argument is null in both.
        case CLIENT_PENDING_APPROVAL:   // fall through to next group
        case CLIENT_ACCESS_BAD_CREDENTIALS:
        case CLIENT_ACCESS_INSUFFICIENT_PRIVILEGE:
            XstoreM_GWT.EVENT_BUS.fireEvent(ShowHelpdeskErrorEvent.createMobileDeviceAccessErrorEvent(msg, null, true));
            break;
        case CLIENT_BLOCKED:
            XstoreM_GWT.EVENT_BUS.fireEvent(ShowHelpdeskErrorEvent.createMobileDeviceAccessErrorEvent(msg, null, false));
            break;
        // Uses the generic fatal message instead of the message named by the code.
        case SERVER_FAILURE:
            XstoreM_GWT.EVENT_BUS.fireEvent( ShowHelpdeskErrorEvent.createFatalServerErrorEvent(XmobI18N.get("error_serverErrorFatal")) );
            break;
        // Any other code throws IllegalArgumentException to the caller, so the caller's later
        // steps do not run.
        default: 
            throw new IllegalArgumentException("unknown CheetahError code: "+argCheetahError.name());
        }
    }

    /**
     * The accepter is read at delivery time, so a handler installed after connecting still
     * receives later messages.
     */
    private void processHwdSvcMsgFromServer(String argHwdSvcMsgData) {
        _hwdSvcServerMsgAccepter.accept(argHwdSvcMsgData);
    }
    
    /**
     * Applies the init data from a session's first screen: it hands the configs to the app, sets
     * the client log level, then replaces the timing fields.
     */
    private void processInitData(InitData argInitData) {
        XstoreM_GWT.setServerProvidedClientConfigs(argInitData.getGeneralConfigs(),
                                                   argInitData.getXstoreMobileBrandingConfigs(),
                                                   argInitData.getAvailableXstoreMobileServers(),
                                                   argInitData.getDownloadedOfflineTransactionUuids());

        String loglvlString = argInitData.getGeneralConfigs().get(InitData.General.clientLogLevel);
        try {
            // Level.parse accepts a level name or its integer value; null or an unknown name
            // throws, which is only logged and keeps the previous level.
            Util.setClientAppLogLevel(Level.parse(loglvlString));
        } catch (Exception ex) {
            CLIENT_ONLY_LOGGER.warning("Failed to set client LogLevel to '"+loglvlString+"' because: "+ex);
        }

        // The assignments run in order, so if one fails, the earlier fields keep their new values
        // and the later ones keep their old values, and the fatal configuration error is shown.
        try {
            POLLING_INTERVAL_SECONDS           = parseIntegerCfg(argInitData, InitData.General.pollingIntervalSeconds);
            HTTP_RESPONSE_LATENCY_SECONDS      = parseIntegerCfg(argInitData, InitData.General.httpResponseLatencySeconds);
            RECONNECT_DELAY_SECONDS            = parseIntegerCfg(argInitData, InitData.General.reconnectDelaySeconds);
            NEWDESKTOP_SERVER_CONNECTION_TIMEOUT_SECONDS = parseIntegerCfg(argInitData, 
                                                            InitData.General.newdesktopServerConnectionTimeoutSeconds);
        } catch (Exception e) {
            CLIENT_ONLY_LOGGER.severe(e.getMessage());
            XstoreM_GWT.remoteLog(new LogRecord(Level.SEVERE, e.getMessage()));
            XstoreM_GWT.EVENT_BUS.fireEvent(ShowHelpdeskErrorEvent.createFatalServerErrorEvent(XmobI18N.get("error_configurationError"))); 
        }
    }

    /**
     * Central failure handler: it stops polling, builds an error message, then either restarts
     * quietly (newdesktop still within its timeout) or shows a connectivity error, and it ends the
     * busy period on both paths.
     */
    private void processRPCFailureAsHDE(int argScreenId, Throwable argCaught, boolean argIsQuickConfigAttempt) {
        CLIENT_ONLY_LOGGER.fine("RPC response FAIL, screenId="+argScreenId);

        // Invalidates any pending poll so its reply cannot act after the error is shown.
        cancelPolling();
        
        String caughtMsg = (argCaught.getMessage() != null) ? argCaught.getMessage() : "";
        String errMsg;
        // Status 0 means the request got no HTTP status at all; it gets a fixed message, with a
        // separate text for the newdesktop form factor.
        if ((argCaught instanceof StatusCodeException) &&
            ((StatusCodeException)argCaught).getStatusCode() == 0) 
        {
            if (XstoreM_GWT.getDeviceFormFactor() != ClientInfo.FormFactor.newdesktop) {
                errMsg = XmobI18N.get("error_RPCCommunicationErrorZero");
            } else {
                errMsg = XmobI18N.get("error_RPCNewDesktopServerUnavailable");
            }
        } else {
            // Other failures show their own message, e.g. "Timeout" becomes "Timeout." and a null
            // message becomes ".".
            errMsg = caughtMsg;
            // make sure the message ends as a sentence
            if (!errMsg.endsWith(".")) { errMsg = errMsg.concat("."); }
        }

        // On newdesktop, if a poll succeeded within NEWDESKTOP_SERVER_CONNECTION_TIMEOUT_SECONDS,
        // no error is shown: the splash screen appears and the app restarts after
        // RECONNECT_DELAY_SECONDS.
        if ((XstoreM_GWT.getDeviceFormFactor() == ClientInfo.FormFactor.newdesktop) && !newdesktopServerConnectionTimedOut())
        {
            // Cleared before the StartAppEvent fires; startConnection returns early while the app
            // is busy.
            _appBusyManager.setNotBusy();
            CLIENT_ONLY_LOGGER.warning("new desktop no server response; show splash, retry in "+RECONNECT_DELAY_SECONDS+" seconds");
            XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent(StartAppEvent.StartOption.SHOW_SPLASH_SCREEN));
            fireStartAppEventAfterDelay(RECONNECT_DELAY_SECONDS); // allow some time for the server to respond again

        } else {
            XstoreM_GWT.EVENT_BUS.fireEvent(ShowHelpdeskErrorEvent.createConnectivityErrorEvent(errMsg, argIsQuickConfigAttempt));
        }
        
        // Runs on both paths; on the newdesktop path it is a second call and schedules a second
        // not-busy event.
        _appBusyManager.setNotBusy();
    }
    
    /**
     * Builds and shows the view for a new screen, resets per-screen widget state and sets the
     * document language, then runs any special instruction after the screen is shown.
     */
    private void processScreen(Screen argScreen) {
        TODO_sanityCheck(argScreen);

        // Widgets saved for a field update belong to the screen being replaced.
        _transientBoundFieldWidgets.clear();
        
        XmobI18N.initAppLocale(argScreen.getLocale());        
        NodeList<Element> elementsByTagName = Document.get().getElementsByTagName("html");
        Element item = elementsByTagName.getItem(0);
        // Example: locale "de_DE" sets lang="de" on the html element; a locale shorter than two
        // characters makes substring throw.
        item.setAttribute("lang", argScreen.getLocale().substring(0,2));
        IMainScreenWidget newScreenWidget = CheetahMainScreenViewFactory.createMainScreenView(argScreen);

        Interaction i = argScreen.getInteraction();
        boolean isModalTextPrompt = (i instanceof TextPrompt) && i.getDisplayAs().isModal();
        boolean isEditableNonFullscreenForm = (i instanceof AbstractForm) 
                && !i.getDisplayAs().isFullScreen() && !((AbstractForm)i).isReadOnly();
        // Modal text prompts, and editable forms not shown full screen, keep the soft keyboard up
        // across the screen change.
        boolean avoidHidingKeyboard = isModalTextPrompt || isEditableNonFullscreenForm;
        
        XstoreM_GWT.EVENT_BUS.fireEvent( new ShowNewScreenEvent(newScreenWidget, avoidHidingKeyboard, false) );
        final SpecialInstruction specialInstruction = argScreen.getSpecialInstruction();
        if (specialInstruction != null) {
            // the special instruction is handled in a deferred command, after the new screen has been shown
            Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                @Override public void execute() {
                    switch (specialInstruction.getType()) {
                    case LAUNCH_URL:
                        XstoreM_GWT.EVENT_BUS.fireEvent(new LaunchURLEvent(specialInstruction.getUrlStr(), 
                                                                           specialInstruction.getBrowserSpecs() ));
                        break;
                    case BROWSE_XSTORE_MOBILE_URL:
                        String urlSuffix = specialInstruction.getUrlStr();
                        // The instruction holds only a suffix, joined directly to the server URL
                        // with no separator added.
                        String url = XstoreM_GWT.getServerUrl()+urlSuffix;
                        XstoreM_GWT.EVENT_BUS.fireEvent(new LaunchURLEvent(url, 
                                                                           specialInstruction.getBrowserSpecs() ));
                        break;
                    case BROWSE_XENV:
                        XstoreM_GWT.openXenvWebUI( specialInstruction.getBrowserSpecs() );
                        break;
                    case RUN_NATIVE_COMMAND:
                        XstoreM_GWT.EVENT_BUS.fireEvent(new RunNativeCommandEvent(specialInstruction.getCommandStr(),
                                                                                  specialInstruction.getCommandParams() ));
                        break;
                    case SHOW_EULA: {
                        CLIENT_ONLY_LOGGER.warning("Received Special Instuction: SHOW_EULA");
                        // The screen's interaction is cast to Prompt, and its accept action key is
                        // passed to ShowEulaEvent.
                        Action theAcceptAction = ((Prompt)argScreen.getInteraction()).getTheAcceptAction();
                        XstoreM_GWT.EVENT_BUS.fireEvent(new ShowEulaEvent(false, theAcceptAction.getActionKey()));
                        break;
                        }
                    default:
                        CLIENT_ONLY_LOGGER.severe("ignoring unknown special instruction: "+specialInstruction.getType() );
                    }
                }});
        }
    }

    /**
     * Applies server-computed field values to the widgets saved by processFieldUpdate for the
     * current screen, then drops the saved widgets so each update reply is applied once.
     */
    private void processUpdatedFields(List<Field> argUpdatedFields) {
        //the field widgets that were bound when the field update was sent, keyed by field id
        Map<String, ICheetahFieldWidgetBinder> boundFieldWidgets = _transientBoundFieldWidgets.get(_lastScreenId);
        _transientBoundFieldWidgets.clear();

        // With no saved widgets, e.g. after a screen change cleared them, no update was expected,
        // so the reply is logged and dropped.
        if (boundFieldWidgets == null) {
            CLIENT_ONLY_LOGGER.severe("Server sent updated fields, but client not expecting");
            return;
        }
        
        for (Field chField : argUpdatedFields) {
            ICheetahFieldWidgetBinder fieldWidgetBinder = boundFieldWidgets.get(chField.getId());
            if (fieldWidgetBinder != null) {
                fieldWidgetBinder.updateValueFromCheetahField(chField);
            } else {
                // the server sent an update for a field that has no widget on the current screen
                CLIENT_ONLY_LOGGER.warning("the server is requesting an update of field unknown to the client's current screen, field id='" 
                                        + chField.getId() + "'; ignoring request.");
            }
        }
    }
    
    /**
     * All requests go out here: the timeout is set in milliseconds, e.g. 5 seconds becomes 5000,
     * and a RequestException from send shows a fatal error, while a timeout is reported to the
     * request's callback instead.
     */
    private void sendGWTRPCReqImpl(RequestBuilder argReqBldr, int argTimeoutSeconds) {
        argReqBldr.setTimeoutMillis(1000*argTimeoutSeconds);
        try {
            argReqBldr.send();
        } catch (RequestException ex) {
            CLIENT_ONLY_LOGGER.severe(ex.getMessage());
            XstoreM_GWT.EVENT_BUS.fireEvent(ShowHelpdeskErrorEvent.createFatalErrorEvent("RPC send failure"));
        }
    }
    
    /**
     * Busy gate for user-driven requests: only one may be outstanding. A call while busy is
     * dropped with a warning; otherwise the short-term busy stage starts before sending.
     */
    private void sendNormalGWTRPCReq(RequestBuilder argReqBldr) {
        if (_appBusyManager.isBusy()) {
            CLIENT_ONLY_LOGGER.warning("Illegal Cheetah RPC call attempt detected and ignored");
        } else {
            _appBusyManager.setBusy(IMainScreenWidget.BusyStage.SHORT_TERM_BUSY);
            sendGWTRPCReqImpl(argReqBldr, HTTP_RESPONSE_LATENCY_SECONDS);
        }
    }
    
    /**
     * Example: with the default 8-second interval and 5-second latency, a poll times out after
     * 13000 ms.
     */
    private void sendPollingGWTRPCReq(RequestBuilder argReqBldr) {
        sendGWTRPCReqImpl(argReqBldr, POLLING_INTERVAL_SECONDS+HTTP_RESPONSE_LATENCY_SECONDS);
    }

    private void TODO_sanityCheck(Screen argScreen) {}
}
