package com.welririx.xstoremgwt.client.rpc;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Timer;
import com.welririx.xstoremgwt.client.util.JsWebSocket;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * This is a simple wrapper around the JsWebSocket class.  Its sole purpose is to assist in connecting to the hardware
 * service, with an event-based API.
 *
 * Example usage:
 * <code>
 * HwdSvcClientWebsocket hswsc = new HwdSvcClientWebsocket(5, port, new IWSCallback() {
 *     public void onClose(int argWSID, int argWSCloseCode, String argReason) {
 *         // handle closure
 *     }
 *     public void onMessage(int argWSID, String argDataFromServer) {
 *         // handle message
 *     }
 *     public void onOpen(int argWSID) {
 *         // handle connection success
 *     }
 * });
 * </code>
 *
 * Once the callbacks are assigned, implicit handling of the websocket connection is all that is needed!
 */
public class HwdSvcClientWebsocket {

    private static final Logger CLIENT_ONLY_LOGGER = Logger.getLogger(HwdSvcClientWebsocket.class.getName());

    // close codes 3000-3999 are reserved for libraries and frameworks
    // close codes 4000-4999 are reserved for application use
    static final int HSWS_END_CONNECTIVITY = 4000;
    /**
     * Both codes fall in 4000-4999; HwdSvcMsgRepeater treats that whole range as deliberate
     * closes, not failed connections.
     */
    static final int HSWS_CLOSE_ORPHANED_CONNECTION = 4001;

    /**
     * The id generator for websockets that are created.  Each connection gets a unique id number so that an orphaned
     * HwdSvcClientWebsocket (whose wsid is lower than CURRENT_WSID) can be recognized and closed.
     */
    private static int CURRENT_WSID = 0;

    private final Timer _sleepBeforeConnect;
    private JsWebSocket _jsws = null;
    /**
     * Taken when the field initializes, so the first id is 1, and each new instance makes every
     * earlier one stale. The GWT client runs on one thread, so the shared counter needs no
     * locking.
     */
    private final int _wsid = ++CURRENT_WSID;

    /**
     * Creates a new HwdSvcClientWebsocket, after sleeping the specified number of seconds.
     * @param argSleepBeforeConnectSeconds
     *         The number of seconds to sleep before actually connecting to the Hardware Service Client websocket
     *         endpoint.
     * @param argHSCPort
     *         The port to communicate with the Hardware Service Client.
     * @param argWSCallback
     *         The instance of this.IWSCallback that will be used to communicate server messages to the browser.
     */
    public HwdSvcClientWebsocket(int argSleepBeforeConnectSeconds, final int argHSCPort, final IWSCallback argWSCallback) {

        // For example, 2 seconds gives 2000 ms. Zero or negative gives 1 ms, so the socket is
        // still created in a later timer callback, never inside the constructor.
        int sleepMillis = (argSleepBeforeConnectSeconds > 0) ? (argSleepBeforeConnectSeconds * 1000) : 1;

        this._sleepBeforeConnect = new Timer() {
            @Override
            public void run() {
                // Until this runs, _jsws is null and getReadyState reports
                // SLEEPING_BEFORE_CONNECTING. The host is always localhost; only the port varies.
                _jsws = new JsWebSocket("ws://localhost:" + argHSCPort + "/hwdSvcClient");

                _jsws.onopen = new JsWebSocket.JsOnOpen() {
                    @Override
                    public void onOpen(Event argEvent) {
                        // A newer instance created while this one was connecting makes this one
                        // stale, even though its socket just opened.
                        if (_wsid != CURRENT_WSID) {
                            // This is an old, stale websocket onOpen event, so this orphaned connection needs to be shut down.
                            CLIENT_ONLY_LOGGER.warning("Received onOpen from an orphaned websocket, trying to close it; " +
                                    "orphaned wsid=" + _wsid + "; current wsid=" + CURRENT_WSID);
                            // The caller's onOpen is never invoked for a stale socket.
                            close(HSWS_CLOSE_ORPHANED_CONNECTION, "closing orphaned websocket connection");
                        } else {
                            argWSCallback.onOpen(_wsid);
                        }
                    }
                };

                _jsws.onclose = new JsWebSocket.JsOnClose() {
                    @Override
                    public void onClose(final JsWebSocket.JsCloseEvent argCloseEvent) {
                        // Dropping stale closes keeps an old socket from making the repeater
                        // reconnect while a newer one is active.
                        if (_wsid != CURRENT_WSID) {
                            // This is an old, stale websocket onClose event, so it should have no effect on the
                            // current session.
                            CLIENT_ONLY_LOGGER.warning("Received onClose from an orphaned websocket; " +
                                    "orphaned wsid=" + _wsid + "; current wsid=" + CURRENT_WSID);
                        } else {
                            argWSCallback.onClose(_wsid, argCloseEvent.code, argCloseEvent.reason);
                        }
                    }
                };

                // Errors are only logged. A failed browser WebSocket also fires close, and that
                // close event drives any reconnect.
                _jsws.onerror = new JsWebSocket.JsOnError() {
                    @Override
                    public void onError(final Event argErrorEvent) {
                        CLIENT_ONLY_LOGGER.warning("Received onError '" + argErrorEvent.getString() + "', wsid=" + _wsid);
                    }
                };

                _jsws.onmessage = new JsWebSocket.JsOnMessage() {
                    @Override
                    public void onMessage(final JsWebSocket.JsMessageEvent argMessageEvent) {
                        if (_wsid != CURRENT_WSID) {
                            // Only the length is logged, or -1 when data is null; the message
                            // itself is dropped.
                            CLIENT_ONLY_LOGGER.severe("Received message from an orphaned websocket; wsid=" + _wsid + ", msgLen="
                                    + (argMessageEvent.data == null ? -1 : argMessageEvent.data.length()));
                        } else {
                            argWSCallback.onMessage(_wsid, argMessageEvent.data);
                        }
                    }
                };
            }
        };

        this._sleepBeforeConnect.schedule(sleepMillis);
    }

    /**
     * Cancels a pending connection attempt and closes the underlying WebSocket (assuming that the socket has been
     * instantiated).
     * @param argWSCloseCode
     *         Reason code as specified in RFC 6455, Section 7.4
     * @param argReason
     *         Reason text — should be a human readable string specifying why the connection is closing.
     */
    public void close(int argWSCloseCode, String argReason) {
        // The ready state is read before the cancel and close below, so the log shows the state
        // the call found.
        CLIENT_ONLY_LOGGER.info("close method called, code=" + argWSCloseCode + ", reason='" + argReason +
                "', readyState='" + this.getReadyState().name() + "'");
        // Cancelling stops a socket that has not been created yet from ever being created. If the
        // timer already fired, the socket is closed instead.
        this._sleepBeforeConnect.cancel();
        if (this._jsws != null) {
            this._jsws.close(argWSCloseCode, argReason);
        }
    }

    /**
     * Gets the ready state of the HwdSvcClientWebsocket.  Note that an HWSC can have NO mapping to any of the States
     * defined by the browser API for websockets - it is critical to this code for the ready state to be maintained
     * between the time a new HWSC is created and when the constructor's wait is over and the DOM WebSocket is created.
     * @return The ready state of the underlying WebSocket, or ReadyState.SLEEPING_BEFORE_CONNECTING if the WebSocket
     * has not yet been created.
     */
    public ReadyState getReadyState() {
        if(_jsws == null) {
            return ReadyState.SLEEPING_BEFORE_CONNECTING;
        } else {
            // valueFromInt throws if the browser reports a value outside 0-3.
            return ReadyState.valueFromInt(_jsws.readyState);
        }
    }

    /**
     * Gets the wsid of the HwdSvcClientWebsocket.
     * @return The wsid of this HwdSvcClientWebsocket.
     */
    public int getWSID() {
        return this._wsid;
    }

    /**
     * Sends a string message to the HardwareServiceClient endpoint.
     * @param argMsg
     *         The message to send to the hardware service client. May not be null!
     * @throws IOException
     *         If the {@link HwdSvcClientWebsocket}'s readyState is not ReadyState.OPEN
     */
    public void sendMsgToHSClient(String argMsg) throws IOException {
        // The SLEEPING_BEFORE_CONNECTING state also fails this check, so _jsws is non-null below.
        if(getReadyState() != ReadyState.OPEN) {
            throw new IOException("sendMsgToHSClient failed, websocket not OPEN; wsid=" +
                    _wsid + ", readyState=" + getReadyState().name() + ")");
        }

        _jsws.send(argMsg);
    }

    /**
     * An event-based interface used for calling back to the GWT client when
     * communicating with applications by HardwareServiceClient.
     */
    interface IWSCallback {

        /**
         * Called when the associated HwdSvcClientWebsocket is closed.
         * @param argWSID
         *         The id of the associated HwdSvcClientWebsocket.
         * @param argWSCloseCode
         *         Reason code as specified in RFC 6455, Section 7.4
         * @param argReason
         *         Reason text — should be a human readable string specifying why the connection is closing.
         */
        void onClose(int argWSID, int argWSCloseCode, String argReason);

        /**
         * Called whenever a message is received from the HardwareServiceClient endpoint.
         * @param argWSID
         *         The id of the associated HwdSvcClientWebsocket.
         * @param argMsg
         *         The message that was received from the HardwareServiceClient.
         */
        void onMessage(int argWSID, String argMsg);

        /**
         * Called when the associated HwdSvcClientWebsocket has been successfully opened.
         * @param argWSID
         *         The id of the associated HwdSvcClientWebsocket.
         */
        void onOpen(int argWSID);
    }

    /**
     * Values from 0-3 are the actual readyState codes returned from the JavaScript API
     * Values < 0 are of the invention of HwdSvcClientWebsocket.java
     */
    public enum ReadyState {
        /**
         * Never reported by the browser; it stands only for the time before the timer creates the
         * socket.
         */
        SLEEPING_BEFORE_CONNECTING(-1),
        CONNECTING(0),
        OPEN(1),
        CLOSING(2),
        CLOSED(3);

        private final int intVal;

        /**
         * Linear scan over the five constants; unknown values throw rather than return null.
         */
        private static ReadyState valueFromInt(int argIntVal) {
            for (ReadyState status : ReadyState.values()) {
                if (status.intVal == argIntVal) {
                    return status;
                }
            }

            throw new IllegalArgumentException("No such intVal '" + argIntVal + "' for ReadyState");
        }

        ReadyState(int argIntVal) {
            this.intVal = argIntVal;
        }
    }

}
