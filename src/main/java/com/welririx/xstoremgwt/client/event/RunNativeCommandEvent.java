package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;

import java.util.Map;

/**
 * An event that contains a native command to be run by the web server.
 */
public class RunNativeCommandEvent extends GwtEvent<RunNativeCommandEventHandler> {

    /**
     * Usage example: handlerManager.addHandler(RunNativeCommandEvent.TYPE, this);
     */
    public static final Type<RunNativeCommandEventHandler> TYPE = new Type<RunNativeCommandEventHandler>();

    private final String _command;
    
    /**
     * Kept by reference, not copied, and may be null.
     */
    private final Map<String, String> _parameters;
    
    /**
     * Creates an instance with the command and its parameters.
     * @param argCommand
     *            command to be run
     * @param argParameters
     *            map of command parameters
     */
    public RunNativeCommandEvent(final String argCommand, final Map<String, String> argParameters) {

        this._command = argCommand;
        // Neither the command nor its parameters are validated here.
        this._parameters = argParameters;
    }

    @Override
    public Type<RunNativeCommandEventHandler> getAssociatedType() {
        return TYPE;
    }

    /**
     * @return the native command to be run
     */
    public String getCommand() {
        return _command;
    }
    
    /**
     * @return the command parameters
     */
    public Map<String, String> getParameters() {
        return _parameters;
    }

    @Override
    protected void dispatch(final RunNativeCommandEventHandler argHandler) {
        // Called by the event bus for each handler registered under TYPE.
        argHandler.handleEvent(this);
    }

}
