package com.welririx.xstoremgwt.it;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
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
    waitForText("Enter any text");
    waitUntilStill();
    _driver.findElement(By.cssSelector("#promptTextBox input")).sendKeys("Hello world");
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
    waitForText("Enter a phone number");
    waitUntilStill();
    click(By.id("promptText"));
    // the phone keypad takes the number from the keyboard too
    waitForText("\u23ce");
    waitUntilStill();
    new Actions(_driver).sendKeys("5550199" + Keys.ENTER).perform();
    waitForText("action id: phone-prompt-ok");
    waitForText("text: 5550199");
  }

  @Test
  public void datePickerNamesTheMonthInTheStoreLanguage() throws Exception
  {
    try
    {
      standIn("storeLocale?value=pt_BR");
      openFromMainMenu("Prompts", "Date entry");
      waitForText(LocalDate.now().getMonth().getDisplayName(TextStyle.FULL, new Locale("pt", "BR")));
    }
    finally
    {
      standIn("storeLocale?value=en_US");
    }
  }

  @Test
  public void emptyRequiredTextAndLettersInANumberAreRefused()
  {
    openFromMainMenu("Prompts", "Text entry");
    waitForText("Enter any text");
    waitUntilStill();
    click("OK");
    waitForText("!");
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

  @Test
  public void emptyRequiredTextWithoutRestrictionsIsRefused()
  {
    openFromMainMenu();
    type(0, "note");
    click("Free");
    waitForText("Enter a note");
    waitUntilStill();
    click("OK");
    waitForText("!");
    assertFalse(_driver.findElement(By.tagName("body")).getText().contains("The host received:"));

    _driver.findElement(By.cssSelector("#promptTextBox input")).sendKeys("Gift wrap");
    click("OK");
    waitForText("action id: free-text-prompt-ok");
    waitForText("text: Gift wrap");
  }

  /** Presses each key of a keypad once it is shown and its dialog no longer moves. */
  private void pressKeys(String... keys)
  {
    for (String key : keys)
    {
      waitForText(key);
      waitUntilStill();
      click(key);
    }
  }

  /** Waits until no animation runs, as a tap on a dialog that still grows may miss its key. */
  private void waitUntilStill()
  {
    new WebDriverWait(_driver, Duration.ofSeconds(10)).until(
        d -> (Boolean) js("return document.getAnimations().every(a => a.playState != 'running');"));
  }
}
