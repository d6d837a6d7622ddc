/*
 * Turns dark mode on from the settings button and checks through the switch's aria-checked
 * attribute that it is still on after a page reload. openSettings must run before darkModeSwitch,
 * because the switch is found by its "Dark mode" label inside the open settings.
 */
package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.openqa.selenium.By;

/**
 * The user settings of the main screen's settings button.
 */
public class UserSettingsIT extends BrowserTestBase
{
  @Test
  public void darkModeIsKeptAfterAReload()
  {
    openFresh();
    configureWorkstation("101", "1");
    waitForText("Prompts");

    openSettings();
    assertEquals("false", darkModeSwitch().getAttribute("aria-checked"));
    click("Dark mode");
    assertEquals("true", darkModeSwitch().getAttribute("aria-checked"));

    // The reload restarts the client, so the switch state it shows afterwards must come from what
    // the client kept.
    _driver.navigate().refresh();
    waitForText("Prompts");
    openSettings();
    assertEquals("true", darkModeSwitch().getAttribute("aria-checked"));
  }

  private void openSettings()
  {
    _driver.findElement(By.cssSelector("[aria-label='Change the settings of this device.']")).click();
    waitForText("Dark mode");
  }

  private org.openqa.selenium.WebElement darkModeSwitch()
  {
    return _driver.findElement(By.xpath("//*[@role='switch'][.//*[normalize-space(text())='Dark mode']]"));
  }
}
