package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The server list: the servers the host offers, a second one added by hand, and picking one.
 */
public class ServerListIT extends BrowserTestBase
{
  @Test
  public void addedServerIsListedAndAnotherCanBePicked()
  {
    openFresh();
    configureWorkstation("101", "1");
    waitForText("Main Menu");

    // the store logo opens the configuration on a long tap, or on the space bar
    _driver.findElement(By.cssSelector("[role=button][aria-label^='Information about this application']"))
        .sendKeys(Keys.SPACE);
    click("Change Server");
    waitForText("Stand-in Host");
    assertEquals("Server Host: localhost", selectedServerHost());

    click("Advanced");
    type(0, "127.0.0.1");
    type(1, CLIENT_PORT);
    click("Save");
    waitForText("Manually added server");
    waitForText("Stand-in Host");
    assertEquals("Server Host: 127.0.0.1", selectedServerHost());

    click("Stand-in Host");
    waitForText("Change to this server?");
    click("Yes");
    new WebDriverWait(_driver, Duration.ofSeconds(10)).until(d -> "Server Host: localhost".equals(selectedServerHost()));

    click("Back");
    waitForText("localhost");
    click("Save");
    waitForText("Main Menu");
  }

  /** The host line of the list row that carries the selected-server mark. */
  private String selectedServerHost()
  {
    WebElement host = new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> d.findElements(By.xpath(
        "//li[.//img[@alt='Selected Server']]//*[starts-with(normalize-space(text()), 'Server Host: ')]")).stream()
        .findFirst().orElse(null));
    return host.getText().trim();
  }
}
