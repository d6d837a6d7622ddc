package com.welririx.xstoremgwt.client.rpc;

import com.welririx.xstoremgwt.client.LocalConfig;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * This class maintains a single websocket connection with the application's hardware service client, and relays
 * messages between the server and the hardware service.
 *
 * HTM:
 * 1. Maintains a single websocket connection in the application
 * 2. Creates a hook from the server to send messages to the hardware service
 * 3. Receives a callback when there is a message ready to be sent to the server
 * 4. Sends the message to the server
 *
 */
public class HwdSvcMsgRepeater {

    private static final Logger CLIENT_ONLY_LOGGER = Logger.getLogger(HwdSvcMsgRepeater.class.getName());

    /**
     * Single shared instance; the constructor is private.
     */
    public static HwdSvcMsgRepeater INSTANCE = new HwdSvcMsgRepeater();

    private HwdSvcClientWebsocket _hwdSvcClientWebsocket;

    private final HwdSvcClientWebsocket.IWSCallback _wsCallback = new HwdSvcClientWebsocket.IWSCallback() {
        @Override
        public void onClose(int argWSID, int argWSCloseCode, String argReason) {
            // 4000 to 4000 + 999 = 4999 covers both of this app's own close codes, so these closes
            // don't count as failures.
            if (argWSCloseCode >= HwdSvcClientWebsocket.HSWS_END_CONNECTIVITY &&
                    argWSCloseCode <= HwdSvcClientWebsocket.HSWS_END_CONNECTIVITY + 999) {
                CLIENT_ONLY_LOGGER.info("Websocket closed, wsid=" + argWSID + ", code=" +
                        argWSCloseCode + " reason='" + argReason + "'");
            } else {
                // Reset only by a successful onOpen, so closes from 4000-4999 leave the count as
                // it is.
                _consecutiveFailedConnectionCount++;
                CLIENT_ONLY_LOGGER.warning("Websocket closed, failCount=" + _consecutiveFailedConnectionCount +
                        " wsid=" + argWSID + ", code=" + argWSCloseCode + " reason='" + argReason + "'");
                // Escalates on every tenth failure in a row: 10, 20, 30 and so on.
                if (_consecutiveFailedConnectionCount % 10 == 0) {
                    CLIENT_ONLY_LOGGER.severe("Experienced " + _consecutiveFailedConnectionCount +
                            " consecutive failed connection attempts!");
                }
            }
            // Returns at once after endConnectivity, because the flag is cleared there. Otherwise
            // the socket is CLOSED by now, so the guard in reconnectMaybe passes.
            reconnectMaybe();
        }

        @Override
        public void onMessage(int argWSID, String argMessage) {
            CLIENT_ONLY_LOGGER.fine("C->S wsid=" + argWSID + ", msgLen=" + argMessage.length());
            // Every message from a current socket is forwarded to the server unchanged.
            CheetahRPC.INSTANCE.processHwdSvcMessage(argMessage);
        }

        @Override
        public void onOpen(int argWSID) {
            CLIENT_ONLY_LOGGER.info("HwdSvcClientWebsocket connected, wsid=" + argWSID);

            // connection was successful, reset the failed connection counter
            _consecutiveFailedConnectionCount = 0;
        }
    };

    private int _consecutiveFailedConnectionCount = 0;

    private boolean _stayConnected = false;

    private HwdSvcMsgRepeater() {
        // private constructor to enforce singleton-hood
    }

    public void endConnectivity() {
        // The flag must be cleared before closing, so that the resulting onClose does not
        // reconnect.
        this._stayConnected = false;

        if (_hwdSvcClientWebsocket != null) {
            this._hwdSvcClientWebsocket.close(HwdSvcClientWebsocket.HSWS_END_CONNECTIVITY,
                    this.getClass().getSimpleName() + " endConnectivity");
            // a closing or never-opened socket must not keep a later maintainConnectivity from connecting
            this._hwdSvcClientWebsocket = null;
        }
    }

    public void maintainConnectivity() {
        // Repeat calls do nothing while connectivity is kept, so the accepter is installed once
        // per start.
        if (this._stayConnected) {
            // already maintained, ignore this attempt
            return;
        }

        // Send failures are logged and the server message is dropped; nothing is rethrown or
        // queued.
        CheetahRPC.INSTANCE.setHwdSvcServerMsgAccepter(msg -> {
            try {
                if (_hwdSvcClientWebsocket == null) {
                    throw new IOException("Not connected to hardware service client");
                }

                _hwdSvcClientWebsocket.sendMsgToHSClient(msg);
                CLIENT_ONLY_LOGGER.fine("S->C, msgLen=" + msg.length());
            } catch (IOException ex) {
                CLIENT_ONLY_LOGGER.severe(ex.getMessage());
            }
        });

        // Set before reconnectMaybe, which returns without connecting while the flag is false.
        this._stayConnected = true;
        reconnectMaybe();
    }

    /**
     * Initializes a new websocket connection to the hardware service client.  However, if this method is called
     * when stayConnected is false, then nothing is done.
     *
     * This is an implementation detail to make this class cleaner when implementing the JavaScript-based HTML5
     * WebSocket API since doing so requires multiple layers of event-based APIs, and explicit checks need to be
     * performed before calling reconnectMaybe.
     */
    private void reconnectMaybe() {
        if (!this._stayConnected) {
            return;
        }

        // if there is a connection, connecting or sleeping before connected, kill the new connection creation
        if (_hwdSvcClientWebsocket != null && _hwdSvcClientWebsocket.getReadyState() != HwdSvcClientWebsocket.ReadyState.CLOSED) {
            throw new IllegalStateException("Multiple simulatneous hardware service websocket connection attempts " +
                    "are not allowed!");
        }
        // the amount of time that we should `sleep` before reconnecting
        int reconnectPauseSeconds = 2;

        // Integer.valueOf throws NumberFormatException if the configured port is not numeric.
        int port = Integer.valueOf(LocalConfig.getValue(LocalConfig.CfgKey.HSC_PORT));

        // The new instance takes the next wsid, so any older instance becomes stale; it connects
        // after the 2-second pause.
        _hwdSvcClientWebsocket = new HwdSvcClientWebsocket(reconnectPauseSeconds, port, _wsCallback);
    }

}
