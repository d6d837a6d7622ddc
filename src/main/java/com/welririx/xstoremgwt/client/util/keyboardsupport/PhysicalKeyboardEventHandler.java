/*
 * Keeps one lazily created instance that routes native key-down events to the listener registered
 * for each key code. Only one listener is kept per code, so registering a second listener for that
 * code replaces the first. Removal takes effect only when the given listener is the one currently
 * registered. Other event types, and codes with no listener, pass through untouched.
 */
package com.welririx.xstoremgwt.client.util.keyboardsupport;

import com.google.gwt.user.client.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Application level class which will preview all native events and listen for physical keyboard events (as opposed to
 * using the on-screen keyboard).
 *
 */
public class PhysicalKeyboardEventHandler implements Event.NativePreviewHandler {

    private static PhysicalKeyboardEventHandler INSTANCE;

    public static final PhysicalKeyboardEventHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PhysicalKeyboardEventHandler();
        }
        return INSTANCE;
    }

    private Map<Integer, IPhysicalKeyboardEventListener> _listenersMap = new HashMap<>();

    /**
     * Add the given listener to watch for the given keyboard key.
     *
     * @param argKeyCode - key code
     * @param argListener
     */
    public void addPhysicalKeyStrokeListener(int argKeyCode, IPhysicalKeyboardEventListener argListener) {
        if (_listenersMap.containsKey(argKeyCode)) {
            _listenersMap.remove(argKeyCode);
        }
        _listenersMap.put(argKeyCode, argListener);
    }

    /**
     * Registers the same listener under every code in the array. Each code replaces any listener
     * registered for it before.
     */
    public void addPhysicalKeyStrokeListener(int[] argKeyCodes, IPhysicalKeyboardEventListener argListener) {

        for (int argKeyCode : argKeyCodes) {
            addPhysicalKeyStrokeListener(argKeyCode, argListener);
        }
    }

    @Override
    public void onPreviewNativeEvent(Event.NativePreviewEvent argEvent) {

        if (argEvent.getTypeInt() == Event.ONKEYDOWN) {
            // The key code from the native event selects the listener. The event is handed over as
            // is and is not cancelled here.
            IPhysicalKeyboardEventListener listener = _listenersMap.get(argEvent.getNativeEvent().getKeyCode());

            if (listener != null) {
                listener.handlePhysicalKeyboardEvent(argEvent.getNativeEvent());
            }
        }
    }

    public void removePhysicalKeyStrokeListener(int argKeyCode, IPhysicalKeyboardEventListener argListener) {

        // Calling equals on the argument means a null listener throws. A different listener
        // registered for the code is left in place.
        if (argListener.equals(_listenersMap.get(argKeyCode))) {
            _listenersMap.remove(argKeyCode);
        }
    }

    public void removePhysicalKeyStrokeListener(int[] argKeyCodes, IPhysicalKeyboardEventListener argListener) {

        for (int argKeyCode : argKeyCodes) {
            removePhysicalKeyStrokeListener(argKeyCode, argListener);
        }
    }
}
