package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;
import java.util.Map;

/**
 * Something the client does once the screen it came with is shown.
 */
public class SpecialInstruction implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private Type _type;
  private String _urlStr;
  private String _browserSpecs;
  private String _commandStr;
  private Map<String, String> _commandParams;

  //~ Methods ------------------------------------------------------------------------------------

  public String getBrowserSpecs()
  {
    return _browserSpecs;
  }

  public Map<String, String> getCommandParams()
  {
    return _commandParams;
  }

  public String getCommandStr()
  {
    return _commandStr;
  }

  public Type getType()
  {
    return _type;
  }

  public String getUrlStr()
  {
    return _urlStr;
  }

  public void setBrowserSpecs(String argBrowserSpecs)
  {
    _browserSpecs = argBrowserSpecs;
  }

  public void setCommandParams(Map<String, String> argCommandParams)
  {
    _commandParams = argCommandParams;
  }

  public void setCommandStr(String argCommandStr)
  {
    _commandStr = argCommandStr;
  }

  public void setType(Type argType)
  {
    _type = argType;
  }

  public void setUrlStr(String argUrlStr)
  {
    _urlStr = argUrlStr;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** The kinds of instruction. */
  public enum Type
  {
    /** Open the URL. */
    LAUNCH_URL,
    /** Open the URL relative to the server's web application. */
    BROWSE_XSTORE_MOBILE_URL,
    /** Open the web UI of the environment. */
    BROWSE_XENV,
    /** Run a command on the device. */
    RUN_NATIVE_COMMAND,
    /** Show the license agreement; accepting it takes the accept action of the screen's prompt. */
    SHOW_EULA;
  }
}
