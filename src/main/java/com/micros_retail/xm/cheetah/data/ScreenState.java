package com.micros_retail.xm.cheetah.data;

/**
 * A state that carries a new screen to show.
 */
public class ScreenState extends CheetahState
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private Screen _screen;

  //~ Methods ------------------------------------------------------------------------------------

  public Screen getScreen()
  {
    return _screen;
  }

  public void setScreen(Screen argScreen)
  {
    _screen = argScreen;
  }
}
