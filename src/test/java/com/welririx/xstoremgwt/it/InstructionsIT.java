/*
 * Checks the screen instructions reached from the host's Instructions menu: two open a new window,
 * whose address is read and which is then closed, and the EULA instruction sends an action when
 * left with Back.
 */
package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The special instructions of a screen, each through the stand-in host's Instructions menu.
 */
public class InstructionsIT extends BrowserTestBase
{
  @Test
  public void launchUrlOpensABrowserWindow()
  {
    startAtInstructions();

    click("Launch URL");

    waitForText("Opening about:blank");
    assertEquals("about:blank", urlOfNewWindow());
  }

  @Test
  public void browseUrlOpensAPageOfTheServer()
  {
    startAtInstructions();

    click("Browse server URL");

    waitForText("Opening a page of the server");
    // The client resolves the server page against the web application's own host and port.
    assertEquals("http://localhost:" + CLIENT_PORT + "/xstoremgwt/cheetahImages?imageId=browse-url", urlOfNewWindow());
  }

  @Test
  public void eulaBackButtonSendsItsAction()
  {
    startAtInstructions();

    click("Show EULA");
    waitForText("End User License Agreement");
    click("Back");

    waitForText("Action");
    waitForText("action id: eula-accepted");
  }

  private void startAtInstructions()
  {
    openFresh();
    configureWorkstation("101", "1");
    click("Instructions");
  }

  /** Waits for the window that the client opened, and returns its address after closing it. */
  private String urlOfNewWindow()
  {
    String client = _driver.getWindowHandle();
    // The opened window is any handle other than the client's; null keeps the wait going.
    String opened = new WebDriverWait(_driver, Duration.ofSeconds(30)).until(
        d -> d.getWindowHandles().stream().filter(h -> !h.equals(client)).findFirst().orElse(null));
    _driver.switchTo().window(opened);
    String url = _driver.getCurrentUrl();
    // Closing leaves the driver with no current window, so it must switch back before any further
    // call.
    _driver.close();
    _driver.switchTo().window(client);
    // Only the client's window may remain, so no extra windows carry into later steps.
    assertTrue(_driver.getWindowHandles().size() == 1);
    return url;
  }
}
