/*
 * Runs scan to configure in a browser, where the camera step is answered through two JavaScript
 * prompts: first the scanned text, then its format. A code made of key:value pairs separated by
 * "|" is shown, saved and connects the client to store 102. A code without such pairs ends in the
 * cancel message.
 */
package com.welririx.xstoremgwt.it;

import java.time.Duration;

import org.junit.Test;
import org.openqa.selenium.Alert;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Scan to configure: in a browser the camera scanner asks for the scanned data and its format.
 */
public class ScanToConfigureIT extends BrowserTestBase
{
  @Test
  public void scannedConfigurationIsShownThenSavedAndConnects()
  {
    openFresh();
    click("Agree");
    click("Scan to Configure");
    click("Open Camera");
    answerPrompt("SERVER_ADDRESS:localhost|SERVER_PORT:" + CLIENT_PORT + "|RETAIL_LOCATION_ID:102|WORKSTATION_ID:2");
    answerPrompt("QR_CODE");

    waitForText("Scanned Configuration");
    waitForText("Not configured");
    waitForText("102");
    click("Save");

    waitForText("Main Menu");
    waitForText("102 - Stand-in Store");
  }

  @Test
  public void codeWithoutConfigurationIsRefused()
  {
    openFresh();
    click("Agree");
    click("Scan to Configure");
    click("Open Camera");
    answerPrompt("hello");
    answerPrompt("QR_CODE");

    waitForText("The operation was canceled: The scanned code holds no configuration data.");
  }

  /**
   * Waits up to 30 seconds for the browser prompt, then types the answer and accepts it, which
   * lets the scanner go on to its next step.
   */
  private void answerPrompt(String argAnswer)
  {
    Alert prompt = new WebDriverWait(_driver, Duration.ofSeconds(30)).until(ExpectedConditions.alertIsPresent());
    prompt.sendKeys(argAnswer);
    prompt.accept();
  }
}
