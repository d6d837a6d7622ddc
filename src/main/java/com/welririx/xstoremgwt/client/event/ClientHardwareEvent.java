package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;

import java.util.Map;

/**
 * Event for capturing client hardware events.
 */
public class ClientHardwareEvent extends GwtEvent<ClientHardwareEventHandler> {

    /**
     * Event type for client hardware events. Usage example:
     * eventBus.addHandler(ClientHardwareEvent.TYPE, clientHardwareEventHandler);
     */
    public static final Type<ClientHardwareEventHandler> TYPE = new Type<ClientHardwareEventHandler>();

    private final String _type;

    /**
     * Stored by reference, not copied, so later changes by the sender are visible to handlers.
     */
    private final Map<String, byte[]> _input;

    /**
     * Creates an instance with the given event name and data map.
     *
     * @param argType
     *            event name
     * @param argInput
     *            event data
     */
    public ClientHardwareEvent(final String argType, final Map<String, byte[]> argInput) {
        // Neither argument is checked for null.
        this._type = argType;
        this._input = argInput;
    }

    @Override
    public Type<ClientHardwareEventHandler> getAssociatedType() {
        return TYPE;
    }

    /**
     * @return the input
     */
    public Map<String, byte[]> getInput() {
        return this._input;
    }

    /**
     * @return the type
     */
    public String getType() {
        return this._type;
    }

    @Override
    protected void dispatch(final ClientHardwareEventHandler argHandler) {
        argHandler.handleEvent(this);
    }
}
