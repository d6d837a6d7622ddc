package com.welririx.xstoremgwt.it;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The client as an Android device loads it inside its Cordova host: a mobile user agent and the stand-in of
 * Cordova's script (stubs/web/cordova-stub.js), through which the tests raise what the device would.
 */
public class MobileHostIT extends BrowserTestBase
{
  private static final String ANDROID_USER_AGENT = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 "
      + "(KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";

  @Test
  public void hardwareEventsWithAndWithoutDataReachTheHost()
  {
    startOnDevice();

    js("cordovaStub.raiseHardwareEvent('MSR', {track1: 'B4111111111111111^DOE/PAT', track2: '4111111111111111=2512'});");

    waitForText("Hardware event");
    waitForText("hardware event id: MSR");
    waitForText("track1=B4111111111111111^DOE/PAT");
    waitForText("track2=4111111111111111=2512");

    js("cordovaStub.raiseHardwareEvent('SCANNER_RESET', {});");
    waitForText("hardware event id: SCANNER_RESET");
  }

  @Test
  public void backButtonOnAPromptDoesItsBackAction()
  {
    startOnDevice();
    click("Prompts");
    click("Text entry");
    waitForText("Enter any text");

    js("cordovaStub.pressBackButton();");

    waitForText("Choose what to try");
    new WebDriverWait(_driver, Duration.ofSeconds(30)).until(
        ExpectedConditions.invisibilityOfElementLocated(By.xpath("//*[normalize-space(text())='Enter any text']")));
  }

  @Test
  public void nativeCommandOfTheHostReachesThePlugIn()
  {
    startOnDevice();
    click("Instructions");
    click("Run native command");

    new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> js("return cordovaStub.calls.join('\\n');").toString()
        .contains("runNativeCommand echo {\"text\":\"hello from the stand-in host\"}"));
  }

  /** Opens the client with the stand-in as an Android device, fresh, and configures it up to the main menu. */
  private void startOnDevice()
  {
    ((ChromeDriver) _driver).executeCdpCommand("Emulation.setUserAgentOverride", Map.of("userAgent", ANDROID_USER_AGENT));
    _driver.get(CLIENT_URL + "?cordova=stub");
    js("window.localStorage.clear();");
    _driver.get(CLIENT_URL + "?cordova=stub");
    waitForText("End User License Agreement");
    configureWorkstation("101", "1");
    waitForText("Choose what to try");
  }
}
