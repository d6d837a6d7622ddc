package com.micros_retail.xm.cheetah.data;

/**
 * A state that carries a message from the server for the hardware service of the client.
 */
public class HardwareMessageState extends CheetahState
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _hardwareMessage;

  //~ Methods ------------------------------------------------------------------------------------

  public String getHardwareMessage()
  {
    return _hardwareMessage;
  }

  public void setHardwareMessage(String argHardwareMessage)
  {
    _hardwareMessage = argHardwareMessage;
  }
}
