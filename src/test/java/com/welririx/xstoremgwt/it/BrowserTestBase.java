package com.welririx.xstoremgwt.it;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.openqa.selenium.By;
import org.openqa.selenium.ElementClickInterceptedException;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Drives the compiled client in headless Chromium against the web application that the build starts
 * with the stand-in host.
 */
public abstract class BrowserTestBase
{
  protected static final String CLIENT_URL = System.getProperty("client.url", "http://localhost:8080/xstoremgwt/");
  protected static final String CLIENT_PORT = System.getProperty("client.port", "8080");

  protected WebDriver _driver;

  @Before
  public void startBrowser()
  {
    ChromeOptions options = new ChromeOptions();
    options.setBinary("/usr/bin/chromium");
    options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage", "--disable-quic",
        "--no-first-run", "--disable-background-networking", "--disable-component-update", "--disable-sync",
        "--window-size=1280,900");
    options.setCapability("goog:loggingPrefs", java.util.Map.of("browser", "ALL"));
    ChromeDriverService service = new ChromeDriverService.Builder()
        .usingDriverExecutable(new java.io.File("/usr/bin/chromedriver")).build();
    _driver = new ChromeDriver(service, options);
  }

  @After
  public void stopBrowser()
  {
    if (_driver != null)
    {
      _driver.quit();
    }
  }

  /** Opens the client with empty browser storage. */
  protected void openFresh()
  {
    _driver.get(CLIENT_URL);
    js("window.localStorage.clear();");
    _driver.get(CLIENT_URL);
  }

  protected Object js(String script, Object... args)
  {
    return ((JavascriptExecutor) _driver).executeScript(script, args);
  }

  /** Waits until an element whose own text is exactly the given text is shown, and returns it. */
  protected WebElement waitForText(String text)
  {
    By by = By.xpath("//*[normalize-space(text())='" + text + "']");

    // a screen that is being replaced may drop an element between finding it and asking whether it is shown
    return new WebDriverWait(_driver, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class).until(d -> {
      List<WebElement> found = d.findElements(by);
      for (WebElement element : found)
      {
        if (element.isDisplayed())
        {
          return element;
        }
      }
      return null;
    });
  }

  /**
   * Clicks the shown element whose own text is exactly the given text; again while it is being replaced or a dialog
   * that is still coming into view covers it.
   */
  protected void click(String text)
  {
    click(By.xpath("//*[normalize-space(text())='" + text + "']"));
  }

  /** Types into the n-th shown text entry of the page (0 is the first). */
  protected void type(int index, String value)
  {
    WebElement input = new WebDriverWait(_driver, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class).until(d -> {
      List<WebElement> shown = d.findElements(By.cssSelector("input, textarea")).stream().filter(WebElement::isDisplayed)
          .collect(java.util.stream.Collectors.toList());
      return shown.size() > index ? shown.get(index) : null;
    });
    input.clear();
    input.sendKeys(value);
  }

  /** From the configuration screen, enters the stand-in host as the server and comes back. */
  protected void configureServer()
  {
    click("Change Server");
    click("Advanced");
    type(0, "localhost");
    type(1, CLIENT_PORT);
    click("Save");
    click("Back");
  }

  /** Accepts the EULA and configures the client for the stand-in host, up to its main menu. */
  protected void configureWorkstation(String retailLocationId, String workstationId)
  {
    click("Agree");
    configureServer();
    click("Location Details");
    type(0, retailLocationId);
    type(1, workstationId);
    click("Save");
    click("Save");
  }

  /** Waits until the page's text holds the given text. */
  protected void waitForPageText(String text)
  {
    new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> d.findElement(By.tagName("body")).getText().contains(text));
  }

  /** Asks the stand-in host's switches (stubhost.HostControlFilter) at the given path and returns the answer. */
  protected static String standIn(String path) throws Exception
  {
    java.net.URI uri = java.net.URI.create("http://localhost:" + CLIENT_PORT + "/xstoremgwt/standin/" + path);
    return java.net.http.HttpClient.newHttpClient()
        .send(java.net.http.HttpRequest.newBuilder(uri).build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body();
  }

  /** Opens a fresh client, configures it and follows the given entries from the stand-in host's main menu. */
  protected void openFromMainMenu(String... entries)
  {
    openFresh();
    configureWorkstation("101", "1");
    waitForText("Choose what to try");
    for (String entry : entries)
    {
      click(entry);
    }
  }

  /**
   * Clicks the first shown element that the locator finds and that no dialog covers, waiting while a screen is still
   * replacing or covering it, or a dialog still grows or shrinks, as a tap there may land beside its target.
   */
  protected void click(By by)
  {
    new WebDriverWait(_driver, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class).until(d -> {
      if (!dialogsStill())
      {
        return null;
      }
      for (WebElement element : d.findElements(by))
      {
        try
        {
          if (element.isDisplayed())
          {
            element.click();
            return true;
          }
        }
        catch (ElementClickInterceptedException ex)
        {
          // covered: try the next one
        }
      }
      return null;
    });
  }

  /** Whether the dialogs' show and hide animations (the client's xm* keyframes but its spinner) have ended. */
  protected boolean dialogsStill()
  {
    return (Boolean) js("return document.getAnimations().every("
        + "function(a) { return a.playState != 'running' || !/^xm/.test(a.animationName) || a.animationName == 'xmspin'; });");
  }
}
