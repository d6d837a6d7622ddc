package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.support.ui.WebDriverWait;

import stubhost.HardwareService;

/**
 * The client as the desktop (Electron) app starts it: an Electron user agent and the settings as URL parameters.
 * The thin client relays between the hardware service of its machine (stand-in: stubhost.HardwareService) and the
 * host.
 */
public class ElectronDesktopIT extends BrowserTestBase
{
  private static final String ELECTRON_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 "
      + "(KHTML, like Gecko) xstoremgwt/1.0 Chrome/120.0.0.0 Electron/28.0.0 Safari/537.36";

  @Test
  public void newdesktopStartConnectsWithoutConfigurationScreens()
  {
    openInElectron("ELECTRON_FORM_FACTOR=newdesktop&SERVER_PORT=" + CLIENT_PORT + "&RETAIL_LOCATION_ID=101&WORKSTATION_ID=1");

    waitForText("Main Menu");
    waitForText("101 - Stand-in Store");
    waitForText("Register 1");
  }

  @Test
  public void newdesktopStartWithAnExtraParameterIsRefused()
  {
    openInElectron("ELECTRON_FORM_FACTOR=newdesktop&SERVER_PORT=" + CLIENT_PORT + "&HSC_PORT=9999"
        + "&RETAIL_LOCATION_ID=101&WORKSTATION_ID=1");

    new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> d.manage().logs().get(LogType.BROWSER).getAll().stream()
        .anyMatch(entry -> entry.getMessage().contains("Invalid set of url parameter(s) for newdesktop")));
    String shown = _driver.findElement(By.tagName("body")).getText();
    assertFalse(shown, shown.contains("End User License Agreement"));
    assertFalse(shown, shown.contains("Configuration"));
    assertFalse(shown, shown.contains("Main Menu"));
    assertNull(js("return window.localStorage.getItem('ELECTRON_FORM_FACTOR');"));
  }

  @Test
  public void thinClientRelaysBetweenHardwareServiceAndHost()
      throws Exception
  {
    try (HardwareService hardwareService = new HardwareService(0))
    {
      openInElectron("ELECTRON_FORM_FACTOR=thin&HSC_PORT=" + hardwareService.getPort()
          + "&RETAIL_LOCATION_ID=101&WORKSTATION_ID=1");
      // the thin client's settings name no server: the user enters it
      configureServer();
      click("Save");
      waitForText("Choose what to try");
      new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> hardwareService.isConnected());

      hardwareService.send("{\"device\":\"scanner\",\"data\":\"0123456789\"}");

      waitForText("Hardware service message");
      waitForText("hardware service message: {\"device\":\"scanner\",\"data\":\"0123456789\"}");
      new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> !hardwareService.getReceived().isEmpty());
      assertEquals("host received: {\"device\":\"scanner\",\"data\":\"0123456789\"}", hardwareService.getReceived().get(0));
    }
  }

  /** Opens the client in a fresh browser as the Electron app does, with the given URL query. */
  private void openInElectron(String argQuery)
  {
    ((ChromeDriver) _driver).executeCdpCommand("Emulation.setUserAgentOverride", Map.of("userAgent", ELECTRON_USER_AGENT));
    _driver.get(CLIENT_URL + "?" + argQuery);
  }
}
