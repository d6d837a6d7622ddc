package com.welririx.xstoremgwt.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * An event that contains a URL to be launched outside this application.
 */
public class LaunchURLEvent extends GwtEvent<LaunchURLEventHandler> {

    /**
     * Usage example: handlerManager.addHandler(LaunchURLEvent.TYPE, this);
     */
    public static final Type<LaunchURLEventHandler> TYPE = new Type<LaunchURLEventHandler>();

    private final String _url;

    /**
     * Optional and not checked, so it may be null.
     */
    private final String _browserParams;

    /**
     * Creates an instance with the url and window features.
     *
     * @param argUrl
     *            the url to be opened
     * @param argBrowserParams
     *            optional window features, e.g., "popup=true,width=710,height=150"
     *            to launch as a modal
     */
    public LaunchURLEvent(final String argUrl, final String argBrowserParams) {

        // Neither the URL nor the window features are validated or escaped here.
        this._url = argUrl;
        this._browserParams = argBrowserParams;
    }

    @Override
    public Type<LaunchURLEventHandler> getAssociatedType() {
        return TYPE;
    }

    /**
     * @return the browserParams
     */
    public String getBrowserParams() {

        return this._browserParams;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return this._url;
    }

    @Override
    protected void dispatch(final LaunchURLEventHandler argHandler) {
        argHandler.handleEvent(this);
    }
}
