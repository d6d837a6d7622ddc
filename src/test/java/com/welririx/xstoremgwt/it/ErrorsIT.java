package com.welririx.xstoremgwt.it;

import org.junit.Test;

/**
 * What the client shows when the host refuses it or stops answering.
 */
public class ErrorsIT extends BrowserTestBase
{
  @Test
  public void refusedWorkstationIdShowsAConfigurationError()
  {
    openFresh();
    configureWorkstation("101", "0");

    waitForText("Configuration error");
    waitForText("The register number is not valid.");
    click("Configure");
    waitForText("Location Details");
  }

  @Test
  public void serverThatStopsAnsweringAndComesBack() throws Exception
  {
    openFresh();
    configureWorkstation("101", "1");
    waitForText("Prompts");

    try
    {
      standIn("answering?on=false");
      _driver.navigate().refresh();
      waitForText("Connectivity error");
      waitForText("Please call the help desk.");
    }
    finally
    {
      standIn("answering?on=true");
    }
    click("Retry");

    waitForText("101 - Stand-in Store");
    waitForText("Prompts");
  }
}
