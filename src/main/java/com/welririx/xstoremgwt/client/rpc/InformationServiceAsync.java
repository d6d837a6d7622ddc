package com.welririx.xstoremgwt.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.micros_retail.xm.cheetah.data.HtmlContent;

/**
 * Asynchronous API for RPC service calls to {@link InformationService}.
 *
 * This interface is modeled after: {@link IInformationService}
 */
public interface InformationServiceAsync {

    /**
     * A void return means GWT sends the call right away; the result comes only through the
     * callback.
     */
    void getHtmlInformation(String argTabName, AsyncCallback<HtmlContent> argCallback);

    void refreshTabAfterUserInteraction(String argTabName, String argInputBindingName, AsyncCallback<HtmlContent> argAsyncCallback);

}
