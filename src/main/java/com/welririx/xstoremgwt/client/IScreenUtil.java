package com.welririx.xstoremgwt.client;

/**
 * The device's screen helper: prepares the screen and keeps the connection info where native
 * code of the device can read it.
 */
public interface IScreenUtil
{
  void initialize();

  /**
   * Stores the server URL, install token, retail location and workstation for the device's
   * native code.
   */
  void writeConnectionInfo(String argServerUrl, String argInstallToken, String argRetailLocationId, String argWorkstationId);

  void initializeScreen();
}
