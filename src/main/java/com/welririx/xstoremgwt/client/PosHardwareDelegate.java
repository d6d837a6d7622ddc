package com.welririx.xstoremgwt.client;

import com.google.gwt.json.client.JSONObject;
import com.googlecode.gwtphonegap.client.plugins.PhoneGapPlugin;
import com.welririx.xstoremgwt.plugin.posHardware.PosHardwareCallback;
import com.welririx.xstoremgwt.plugin.posHardware.ResponseCallback;

import java.util.Map;

/**
 * The client's access to the device's point-of-sale hardware (the native posHardware plugin on a
 * device, a mock in a plain browser). It is loaded as a PhoneGap plugin.
 */
public interface PosHardwareDelegate extends PhoneGapPlugin
{
  /**
   * PhoneGap's plugin hook; the hardware is set up by {@link #initialize(ResponseCallback)}.
   */
  @Override
  default void initialize()
  {
  }

  /**
   * Sets the hardware up; onComplete runs when it is ready.
   */
  void initialize(ResponseCallback onComplete);

  /**
   * Prepares the hardware service once the workstation is configured, before the connection
   * starts.
   */
  @Deprecated
  default void initHardwareService()
  {
  }

  void hideSplashScreen();

  /**
   * The callback receives each hardware event, or a failure.
   */
  void registerHardwareEventCallback(PosHardwareCallback callback);

  /**
   * The device's hardware properties, sent to the server when the connection starts.
   */
  Map<String, String> hardwareProperties();

  /**
   * Runs a named command of the native side; onComplete runs when it answers.
   */
  void runNativeCommand(String commandName, JSONObject command, ResponseCallback onComplete);

  /**
   * Sets the hardware up again, e.g. when the app resumes.
   */
  void reinitialize();

  /**
   * The iOS model code of the device, or null where there is none.
   */
  String getIOSModelCode();
}
