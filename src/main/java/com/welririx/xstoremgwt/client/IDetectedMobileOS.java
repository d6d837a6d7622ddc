package com.welririx.xstoremgwt.client;

/**
 * The platform the client was found running on (see {@link XstoreM_GWT#detectedOS()}).
 */
public interface IDetectedMobileOS
{
  public boolean isAndroid();

  /**
   * True when none of Android, iOS or Windows UWP was found: a plain browser or Electron.
   */
  public boolean isBrowser();

  public boolean isIOS();

  public boolean isWindowsUWP();
}
