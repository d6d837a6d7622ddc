package com.welririx.xstoremgwt.it;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

/**
 * The host page's Debug button opens the screen debug mode: screen XML pasted there is sent to the
 * server, which draws the screen it decodes, or refuses XML of another type.
 */
public class DebugScreenModeIT extends BrowserTestBase
{
  @Test
  public void pastedStandInScreenIsDrawn() throws IOException
  {
    openDebugMode();

    paste(new String(Files.readAllBytes(Paths.get("stubs/screens/main-menu.xml")), "UTF-8"));
    click("Submit");

    waitForText("Choose what to try");
    waitForText("Prompts");
    waitForText("Instructions");
    waitForText("Press the reset button to enter XML for another screen.");
  }

  @Test
  public void xmlOfAnotherTypeIsRefused()
  {
    openDebugMode();

    paste("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<java version=\"17\" class=\"java.beans.XMLDecoder\">\n"
        + " <object class=\"com.micros_retail.xm.cheetah.data.Action\">\n"
        + "  <void property=\"actionKey\"><string>main-menu</string></void>\n"
        + " </object>\n"
        + "</java>\n");
    click("Submit");

    waitForText("The input that was provided is not a valid representation of a Screen object.");
    waitForText("Submit");
  }

  private void openDebugMode()
  {
    openFresh();
    waitForText("End User License Agreement");
    click("Debug");
    waitForText("Enter the XML below and submit it to see the screen.");
  }

  /** Puts the text into the shown text area, as pasting it does. */
  private void paste(String argText)
  {
    WebElement area = _driver.findElements(By.tagName("textarea")).stream().filter(WebElement::isDisplayed).findFirst()
        .get();
    js("arguments[0].value = arguments[1]; arguments[0].dispatchEvent(new Event('input', {bubbles: true}));", area,
        argText);
  }
}
