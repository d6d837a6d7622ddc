package com.welririx.xstoremgwt.it;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Text prompts of the stand-in host with their entry widgets: plain text, the number keypad, the date picker and
 * the phone keypad; the host echoes what was entered.
 */
public class TextPromptsIT extends BrowserTestBase
{
  @Test
  public void textNumberAndDecimalEntriesSendWhatWasTyped()
  {
    openFromMainMenu("Prompts", "Text entry");
    _driver.findElement(By.id("promptTextBox")).sendKeys("Hello world");
    click("OK");
    waitForText("action id: text-prompt-ok");
    waitForText("text: Hello world");

    click("Main Menu");
    click("Prompts");
    click("Number entry");
    pressKeys("4", "2", "OK");
    waitForText("text: 42");

    click("Main Menu");
    click("Prompts");
    click("Decimal entry");
    pressKeys("1", "2", ".", "5", "OK");
    waitForText("action id: decimal-prompt-ok");
    waitForText("text: 12.5");
  }

  @Test
  public void dateAndPhoneEntriesSendTheChosenValues()
  {
    openFromMainMenu("Prompts", "Date entry");
    pressKeys("15", "OK");
    waitForText("action id: date-prompt-ok");
    waitForText("text: " + LocalDate.now().withDayOfMonth(15));

    click("Main Menu");
    click("Prompts");
    click("Phone entry");
    _driver.findElement(By.id("promptText")).click();
    pressKeys("5", "5", "5", "0", "1", "9", "9", "\u23ce");
    waitForText("action id: phone-prompt-ok");
    waitForText("text: 5550199");
  }

  @Test
  public void emptyRequiredTextAndLettersInANumberAreRefused()
  {
    openFromMainMenu("Prompts", "Text entry");
    click("OK");
    waitForText("!");
    waitForText("Enter any text");
    assertFalse(_driver.findElement(By.tagName("body")).getText().contains("The host received:"));

    click("Main Menu");
    click("Prompts");
    click("Number entry");
    // the keypad's box takes the focus and keeps only the digits typed on a keyboard
    new WebDriverWait(_driver, Duration.ofSeconds(10)).until(
        d -> (Boolean) js("return document.activeElement.tabIndex == 0 && document.activeElement.tagName == 'DIV';"));
    new Actions(_driver).sendKeys("4a2b.7").perform();
    waitForText("427");
    click("OK");
    waitForText("text: 427");
  }

  private void pressKeys(String... keys)
  {
    for (String key : keys)
    {
      click(key);
    }
  }
}
