package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * What a poll of the server returns: the next state of the client, tagged with the id of the screen it belongs to.
 */
public abstract class CheetahState implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private int _screenId;

  //~ Methods ------------------------------------------------------------------------------------

  public int getScreenId()
  {
    return _screenId;
  }

  public void setScreenId(int argScreenId)
  {
    _screenId = argScreenId;
  }
}
