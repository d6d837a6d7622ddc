package com.welririx.xstoremgwt.it;

import org.junit.Test;

/**
 * A new browser: the EULA, the workstation configuration, then the stand-in host's main menu.
 */
public class FirstStartIT extends BrowserTestBase
{
  @Test
  public void configuredClientReachesTheMainMenu()
  {
    openFresh();
    waitForText("End User License Agreement");

    configureWorkstation("101", "1");

    waitForText("Main Menu");
    waitForText("101 - Stand-in Store");
    waitForText("Prompts");
  }
}
