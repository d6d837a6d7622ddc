/*
 * Describes one server the client can connect to by host name, port and alias, as a plain
 * serializable bean with no validation.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * A point-of-sale server the client can connect to.
 */
public class ServerInfo implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _hostname;
  /**
   * An int that is 0 until set. The setter takes any value, including negatives or values above
   * 65535, without checking.
   */
  private int _port;
  private String _alias;

  //~ Methods ------------------------------------------------------------------------------------

  public String getAlias()
  {
    return _alias;
  }

  public String getHostname()
  {
    return _hostname;
  }

  public int getPort()
  {
    return _port;
  }

  public void setAlias(String argAlias)
  {
    _alias = argAlias;
  }

  public void setHostname(String argHostname)
  {
    _hostname = argHostname;
  }

  public void setPort(int argPort)
  {
    _port = argPort;
  }
}
