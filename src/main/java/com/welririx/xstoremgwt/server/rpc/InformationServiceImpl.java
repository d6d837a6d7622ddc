/*
 * Serves HtmlContent over GWT RPC: both methods pass their arguments to the IInformationService
 * bean from the web application's root Spring context, return its result and let its exceptions
 * propagate as declared.
 */
package com.welririx.xstoremgwt.server.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.micros_retail.xm.cheetah.api.IInformationService;
import com.micros_retail.xm.cheetah.data.HtmlContent;
import com.welririx.xstoremgwt.client.rpc.InformationService;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class InformationServiceImpl extends RemoteServiceServlet implements InformationService
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Methods ------------------------------------------------------------------------------------

  /**
   * @see com.welririx.xstoremgwt.client.rpc.InformationService#getHtmlInformation(java.lang.String)
   */
  @Override
  public HtmlContent getHtmlInformation(String titleId) throws Exception
  {
    return getInformationServiceImpl().getHtmlInformation(titleId);
  }

  /**
   * @see com.welririx.xstoremgwt.client.rpc.InformationService#refreshTabAfterUserInteraction(java.lang.String, java.lang.String)
   */
  @Override
  public HtmlContent refreshTabAfterUserInteraction(String tabIdentifier, String data) throws Exception
  {
    return getInformationServiceImpl().refreshTabAfterUserInteraction(tabIdentifier, data);
  }

  /**
   * @return the server implementation of the InformationService interface
   */
  protected IInformationService getInformationServiceImpl()
  {
    // The context is resolved on every call and not stored in a field, so no init override is
    // needed; getWebApplicationContext returns null when no root context is registered, which
    // makes the next line throw.
    WebApplicationContext springContext = WebApplicationContextUtils.getWebApplicationContext(getServletContext());

    // A by-type lookup, so the context must hold exactly one IInformationService bean.
    return springContext.getBean(IInformationService.class);
  }
}
