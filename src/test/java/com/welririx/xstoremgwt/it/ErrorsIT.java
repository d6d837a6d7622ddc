/*
 * Checks how the client reports a register number the host refuses and a host that stops
 * answering, and that Retry recovers once it answers again.
 */
package com.welririx.xstoremgwt.it;

import java.time.Duration;

import org.junit.Test;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * What the client shows when the host refuses it or stops answering.
 */
public class ErrorsIT extends BrowserTestBase
{
  @Test
  public void refusedWorkstationIdShowsAConfigurationError()
  {
    openFresh();
    // Register number 0 is the one this host refuses, unlike 1 in the other tests.
    configureWorkstation("101", "0");

    waitForText("Configuration error");
    waitForText("The register number is not valid.");
    click("Configure");
    waitForText("Location Details");
  }

  @Test
  public void requestThatFailsShowsAConnectivityError() throws Exception
  {
    openFresh();
    configureWorkstation("101", "1");
    click("Prompts");

    try
    {
      // The switch makes the host refuse requests until it is turned back on.
      standIn("answering?on=false");
      click("Text entry");
      // the request is refused at once, while the poll that the host holds goes on
      new WebDriverWait(_driver, Duration.ofSeconds(30)).until(
          d -> (Boolean) js("return performance.getEntriesByType('resource').some(e => e.responseStatus == 503);"));
    }
    finally
    {
      // Runs even when the wait fails, so later steps and other tests find the host answering.
      standIn("answering?on=true");
    }
    waitForText("Connectivity error");
    click("Retry");

    waitForText("Choose what to try");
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
      // Reloading makes the client contact the host again while it is refusing.
      _driver.navigate().refresh();
      waitForText("Connectivity error");
      waitForText("Please call the help desk.");
    }
    finally
    {
      standIn("answering?on=true");
    }
    // Retry only succeeds because answering was switched back on above.
    click("Retry");

    waitForText("101 - Stand-in Store");
    waitForText("Prompts");
  }
}
