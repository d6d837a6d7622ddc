package com.micros_retail.xm.cheetah.data;

/**
 * The first screen of a connection, together with the configuration the server gives the client.
 */
public class InitialScreenState extends ScreenState
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private InitData _initData;

  //~ Methods ------------------------------------------------------------------------------------

  public InitData getInitData()
  {
    return _initData;
  }

  public void setInitData(InitData argInitData)
  {
    _initData = argInitData;
  }
}
