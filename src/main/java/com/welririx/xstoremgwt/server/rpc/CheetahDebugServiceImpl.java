package com.welririx.xstoremgwt.server.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.micros_retail.xm.cheetah.data.Screen;
import com.welririx.xstoremgwt.client.debug.CheetahDebugService;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;

/**
 * The server-side implementation of the CheetahDebugService RPC service.
 */
public class CheetahDebugServiceImpl extends RemoteServiceServlet implements CheetahDebugService
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Methods ------------------------------------------------------------------------------------

  /** @see CheetahDebugService#getScreenForXml(String) */
  @Override
  public Screen getScreenForXml(String screenXml)
  {
    ByteArrayInputStream screenInput = new ByteArrayInputStream(screenXml.getBytes());
    XMLDecoder xmlDecoder = new XMLDecoder(screenInput);
    Object shouldBeScreen = xmlDecoder.readObject();
    xmlDecoder.close();

    Screen screen = null;
    try
    {
      screen = Screen.class.cast(shouldBeScreen);
    }
    catch (ClassCastException ex)
    {
      throw new IllegalArgumentException("The input that was provided is not a valid representation of a Screen object.");
    }

    return screen;
  }
}
