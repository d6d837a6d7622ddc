/*
 * Exposes the Cheetah operations as a GWT RPC servlet, passing each call and its arguments
 * unchanged to the ICheetahAPI bean and returning that bean's result. init must run first, since
 * it stores the root Spring context that every call later reads to find the bean. The bean is
 * looked up again on each call rather than cached, so the servlet keeps no state of its own beyond
 * that context.
 */
package com.welririx.xstoremgwt.server.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.micros_retail.xm.cheetah.api.ICheetahAPI;
import com.micros_retail.xm.cheetah.data.CheetahError;
import com.micros_retail.xm.cheetah.data.CheetahState;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.welririx.xstoremgwt.client.rpc.CheetahService;

import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.context.WebApplicationContext;

/**
 * The implementation of the CheetahService RPC service. This is a thin layer of the server-side that delegates all requests to the ICheetahAPI layer.
 */
public class CheetahServiceImpl extends RemoteServiceServlet implements CheetahService
{
  //~ Static fields/initializers -----------------------------------------------------------------

  /** value for serialVersionUID */
  private static final long serialVersionUID = -4146560342319210365L;

  //~ Instance fields ----------------------------------------------------------------------------

  private ConfigurableApplicationContext _appContext;

  //~ Methods ------------------------------------------------------------------------------------

  @Override
  public void cancelPoll()
  {
    getCheetahXstore().cancelPoll();
  }

  @Override
  public void init(ServletConfig config) throws ServletException
  {
    super.init(config);

    // The root context is the one registered under this attribute; if none exists the field is
    // null and every RPC method then fails with a NullPointerException inside getCheetahXstore.
    _appContext = (ConfigurableApplicationContext) config.getServletContext().getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
  }

  @Override
  public CheetahState poll(int lastReceivedScreenId)
  {
    return getCheetahXstore().poll(lastReceivedScreenId);
  }

  @Override
  public void processAction(int clientScreenId, String actionId)
  {
    getCheetahXstore().processAction(clientScreenId, actionId);
  }

  @Override
  public void processExternalApp(int clientScreenId, String appLaunchedSuccessfullyUrl)
  {
    getCheetahXstore().processExternalApp(clientScreenId, appLaunchedSuccessfullyUrl);
  }

  @Override
  public void processFieldUpdate(int clientScreenId, String fieldId, String fieldValue)
  {
    getCheetahXstore().processFieldUpdate(clientScreenId, fieldId, fieldValue);
  }

  @Override
  public void processFormSubmission(int clientScreenId, String actionId, Map<String, String> formData)
  {
    // formData is handed over as received; the servlet neither copies nor checks it.
    getCheetahXstore().processFormSubmission(clientScreenId, actionId, formData);
  }

  @Override
  public void processHardwareEvent(int clientScreenId, String hardwareEventId, Map<String, byte[]> hardwareEventData)
  {
    getCheetahXstore().processHardwareEvent(clientScreenId, hardwareEventId, hardwareEventData);
  }

  @Override
  public void processHwdSvcMessage(int currentScreenId, String messageData)
  {
    getCheetahXstore().processHwdSvcMessage(currentScreenId, messageData);
  }

  @Override
  public void processListSelection(int clientScreenId, String listId, String[] selectedListItemIds)
  {
    getCheetahXstore().processListSelection(clientScreenId, listId, selectedListItemIds);
  }

  @Override
  public void processSearchField(int clientScreenId, String searchFieldId, String searchString)
  {
    getCheetahXstore().processSearchField(clientScreenId, searchFieldId, searchString);
  }

  @Override
  public void processSigCap(int clientScreenId, String sigCapArea, int[][] xyPoints)
  {
    getCheetahXstore().processSigCap(clientScreenId, sigCapArea, xyPoints);
  }

  @Override
  public void processTextPrompt(int clientScreenId, String promptId, String promptResponse)
  {
    getCheetahXstore().processTextPrompt(clientScreenId, promptId, promptResponse);
  }

  @Override
  public void resetWorkstation()
  {
    getCheetahXstore().resetWorkstation();
  }

  @Override
  public CheetahError startConnection(ClientInfo clientSettings)
  {
    return getCheetahXstore().startConnection(clientSettings);
  }

  /**
   * Lookup is by type only, so the context must hold exactly one ICheetahAPI bean; Spring's
   * getBean throws when there are none or several, and that exception propagates out of the
   * calling RPC method.
   */
  protected ICheetahAPI getCheetahXstore()
  {
    // Every RPC method goes through this protected lookup, so a subclass can override it to supply
    // a different ICheetahAPI for all of them at once.
    return _appContext.getBean(ICheetahAPI.class);
  }
}
