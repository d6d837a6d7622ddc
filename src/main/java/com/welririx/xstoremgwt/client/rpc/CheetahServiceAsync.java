/*
 * Asynchronous client counterpart of CheetahService. Each method mirrors a server call and takes
 * an AsyncCallback last. Each returns a RequestBuilder, so the caller can adjust the HTTP request
 * and must send it. Results and failures arrive only through the callback.
 */
package com.welririx.xstoremgwt.client.rpc;

import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.micros_retail.xm.cheetah.data.CheetahError;
import com.micros_retail.xm.cheetah.data.CheetahState;
import com.micros_retail.xm.cheetah.data.ClientInfo;

import java.util.Map;

/**
 * Asynchronous API for RPC service calls to {@link CheetahService}.
 *
 * This interface is modeled after: {@link ICheetahAPI}
 */
public interface CheetahServiceAsync {

    /**
     * Methods that take a visit ID take it first, and their Void callbacks report only success or
     * failure.
     */
    RequestBuilder processAction(int argVisitID, String argActionID, AsyncCallback<Void> argAsyncCallback);

    RequestBuilder processExternalApp(int argVisitID, String argAppName, AsyncCallback<Void> argAsyncCallback);

    RequestBuilder processFieldUpdate(int argVisitID, String argBindingProperty, String argValue, AsyncCallback<Void> argAsyncCallback);

    RequestBuilder processFormSubmission(int argVisitID, String argBinding, Map<String, String> argFieldUpdates,
                                         AsyncCallback<Void> argAsyncCallback);

    RequestBuilder processHardwareEvent(int argVisitID, String argEventName, Map<String, byte[]> argEventData,
                                        AsyncCallback<Void> argAsyncCallback);

    RequestBuilder cancelPoll(AsyncCallback<Void> argAsyncCallback);

    /**
     * Besides startConnection, this is the only call that returns data; the CheetahState arrives
     * through argCallback.
     */
    RequestBuilder poll(int argPollIndex, AsyncCallback<CheetahState> argCallback);

    RequestBuilder resetWorkstation(AsyncCallback<Void> argAsyncCallback);

    RequestBuilder processListSelection(int argVisitID, String argListBinding, String[] argSelectedItemIDs,
                                        AsyncCallback<Void> argAsyncCallback);

    RequestBuilder processSearchField(int argVisitID, String argBindingPath, String argValue, AsyncCallback<Void> argAsyncCallback);

    /**
     * The signature stroke path travels as a two-dimensional int array inside the serialized
     * request.
     */
    RequestBuilder processSigCap(int argVisitID, String argBindingPath, int[][] argStrokePath, AsyncCallback<Void> argAsyncCallback);

    RequestBuilder processTextPrompt(int argVisitID, String argBindingPath, String argValue, AsyncCallback<Void> argAsyncCallback);

    /**
     * startConnection reports a CheetahError through its callback rather than Void.
     */
    RequestBuilder startConnection(ClientInfo argClientInfo, AsyncCallback<CheetahError> argAsyncCallback);

    /**
     * Carries a raw JSON string received from the hardware service client up to the server.
     */
    RequestBuilder processHwdSvcMessage(int argVisitID, String argJsonMsgFromHwdSvc, AsyncCallback<Void> argAsyncCallback);
}
