package com.welririx.xstoremgwt.it;

import java.time.Duration;

import org.junit.Test;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * A client log record at or above the remote level that the host sets (WARNING) reaches the server log.
 */
public class RemoteLogIT extends BrowserTestBase
{
  @Test
  public void severeClientRecordReachesTheServerLog()
  {
    openFresh();
    configureWorkstation("101", "1");
    click("Instructions");

    click("List without actions");

    waitForText("The server gave this list an action without an id; the client logs that to the server");
    new WebDriverWait(_driver, Duration.ofSeconds(30))
        .until(d -> standInLog().contains("SEVERE ListPrompt has no associated actions!"));
  }

  private static String standInLog()
  {
    try
    {
      return standIn("log");
    }
    catch (Exception ex)
    {
      throw new IllegalStateException(ex);
    }
  }
}
