package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.Keys;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The forms of the stand-in host's "Forms" menu: fields of several kinds filled across the pages of
 * the tabbed form, a page picked past a disabled one, a search field's suggestions, a field update answered by the host,
 * lists and a table that the host updates, a row of a handheld form that the host lists right to left, and an entry a
 * field refuses.
 */
public class FormFieldsIT extends BrowserTestBase
{
  @Test
  public void fieldsFilledAcrossTabsAreAllSubmitted()
  {
    openForm("Tabbed form (all field types)");

    // page "Text": text box and text area
    typeInto(By.cssSelector("#name input"), "Alice");
    typeInto(By.cssSelector("#notes textarea"), "Gift wrap");
    waitForPageText("Hello, Alice (5 characters)");

    // page "Numbers": number, date and phone entry through their pop-up keypads
    goToPage("Text", "Numbers");
    openPopup(By.id("quantity"));
    pressKeys("3" + Keys.ENTER);
    waitForNoDialog();
    openPopup(By.id("amount"));
    pressKeys("12.5" + Keys.ENTER);
    waitForNoDialog();
    openPopup(By.id("phone"));
    pressKeys("5551234" + Keys.ENTER);
    waitForNoDialog();
    openPopup(By.id("birthday"));
    clickLast("24");
    clickLast("OK");
    waitForNoDialog();
    waitForText("May 24, 1990");

    // page "Choices": toggle and combo box
    goToPage("Numbers", "Choices");
    clickLast("Gift receipt");
    new Select(_driver.findElement(By.id("color"))).selectByVisibleText("Red");

    openPopup(By.id("P_CONTEXT_MENU"));
    clickLast("Save");

    waitForText("Form submission");
    waitForText("action id: tabbed-form-save");
    waitForText("name=Alice");
    waitForText("notes=Gift wrap");
    waitForText("quantity=3");
    waitForText("amount=12.5");
    waitForText("phone=5551234");
    waitForText("birthday=1990-05-24");
    waitForText("giftReceipt=false");
    waitForText("color=red");
  }

  @Test
  public void pagePickedPastADisabledPageShowsThatPageAndItsMenu()
  {
    openForm("Tabbed form (first page off)");
    // the form names its second page, the first enabled one
    waitForPageShown("Numbers");

    goToPage("Numbers", "Choices");
    openPopup(By.id("P_CONTEXT_MENU"));
    clickLast("Choices help");

    waitForText("Form submission");
    waitForText("action id: choices-help");
  }

  @Test
  public void pickedSearchSuggestionIsSubmitted()
  {
    openForm("Search field");

    typeInto(By.cssSelector("input[aria-label='Search items']"), "shi");
    WebElement redShirt = waitForSuggestion("Red Shirt");
    waitForSuggestion("Blue Shirt");
    assertEquals(2, _driver.findElements(By.cssSelector(".gwt-SuggestBoxPopup .item")).size());
    redShirt.click();

    waitForText("Form submission");
    waitForText("action id: search-form-submit");
    waitForText("itemSearch=ITEM-2");
  }

  @Test
  public void suggestionWhoseNameTwoItemsShareIsSubmittedWithAnId()
  {
    openForm("Search field");

    // the host holds two items named "Rain Coat"
    typeInto(By.cssSelector("input[aria-label='Search items']"), "coat");
    WebElement rainCoat = waitForSuggestion("Rain Coat");
    assertEquals(2, _driver.findElements(By.cssSelector(".gwt-SuggestBoxPopup .item")).size());
    rainCoat.click();

    waitForText("action id: search-form-submit");
    waitForText("itemSearch=ITEM-7");
  }

  @Test
  public void arrowKeyMovesTheTableCursorAfterATapBesideTheCells()
  {
    openForm("Lists and table");

    // a row header is no cell: the tap selects nothing
    click("Blue");
    js("document.querySelector('td[__rowidx]').closest('[tabindex]').focus();");
    pressKeys(Keys.ARROW_DOWN.toString());
    click("Submit");

    waitForText("action id: lists-form-submit");
    waitForText("sizes=1::0");
  }

  @Test
  public void fieldUpdateAnsweredByTheHostChangesTheShownValue()
  {
    openForm("Simple form");
    waitForText("Type a first name");

    typeInto(By.cssSelector("#firstName input"), "Alice");
    // leaving the field sends its value to the host
    _driver.findElement(By.cssSelector("#email input")).click();

    waitForText("Hello, Alice (5 characters)");
    assertTrue(_driver.findElements(By.xpath("//*[normalize-space(text())='Type a first name']")).isEmpty());
  }

  @Test
  public void listUpdatedByTheHostKeepsOnlyTheHostsSelection()
  {
    pickShirtForUpdate();

    // the host's answer selects Black Jeans in place of the Red Shirt picked
    click("Submit");

    waitForText("action id: lists-form-submit");
    waitForText("shirts=SKU-2001");
  }

  @Test
  public void tapOnAListUpdatedByTheHostOpensTheTappedItemsMenu()
  {
    pickShirtForUpdate();

    click("Wool Scarf");
    click("Details");

    waitForText("action id: list-item-details");
    waitForText("selected: SKU-3001");
  }

  @Test
  public void headerSentByTheHostIsShown()
  {
    pickShirtForUpdate();

    waitForPageText("All departments");
  }

  @Test
  public void arrowKeyOnATableUpdatedByTheHostMovesOneCell()
  {
    pickShirtForUpdate();

    _driver.findElement(By.cssSelector("[aria-label='Sizes in stock']")).sendKeys(Keys.ARROW_RIGHT);
    click("Submit");

    waitForText("action id: lists-form-submit");
    waitForText("sizes=0::1");
  }

  @Test
  public void rowListedRightToLeftStartsAtTheLeftOnAHandheld()
  {
    _driver.manage().window().setSize(new Dimension(400, 800));
    openForm("Row listed right to left");

    // notes starts at 0 and name at 50, though the host lists name first
    WebElement notes = new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> d.findElement(By.cssSelector("#notes textarea")));
    assertEquals(0L, js("var f = arguments[0].closest('[fieldLayout]');"
        + " return Math.round(f.getBoundingClientRect().left - f.parentElement.getBoundingClientRect().left);", notes));
  }

  @Test
  public void amountAboveItsMaximumIsRefused()
  {
    openForm("Tabbed form (all field types)");
    goToPage("Text", "Numbers");

    openPopup(By.id("amount"));
    pressKeys("5000" + Keys.ENTER);

    // the keypad stays open with the refused entry, and the field stays empty
    assertTrue(waitForText("5000").isDisplayed());
    assertEquals("", _driver.findElement(By.id("amount")).getText());
  }

  /** From a fresh start, opens the entry of the stand-in host's "Forms" menu. */
  private void openForm(String argEntry)
  {
    openFresh();
    configureWorkstation("101", "1");
    click("Forms");
    click(argEntry);
  }

  /**
   * Opens the form whose shirt list sends each pick to the host, picks Red Shirt, and waits until the host's answer has
   * updated the form: the list then starts with Wool Scarf.
   */
  private void pickShirtForUpdate()
  {
    openForm("Lists the host updates");
    click("Red Shirt");
    new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> {
      String text = d.findElement(By.tagName("body")).getText();
      return text.indexOf("Wool Scarf") < text.indexOf("Blue Shirt");
    });
  }

  /** Opens the page picker from the current page's tab and picks another page. */
  private void goToPage(String argCurrentPage, String argPage)
  {
    click(argCurrentPage);
    waitForDialogAnimations();
    clickLast(argPage);
    waitForNoDialog();
    waitForPageShown(argPage);
  }

  /** Waits until the tab of the given page is in view. */
  private void waitForPageShown(String argPage)
  {
    new WebDriverWait(_driver, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class).until(d -> d.findElements(
        By.xpath("//*[@role='tab']/*[normalize-space(text())='" + argPage + "']")).stream().anyMatch(e -> isOnScreen(e)));
  }

  /** Clicks the last shown element whose own text is the given text: that of the dialog opened last. */
  private void clickLast(String argText)
  {
    By by = By.xpath("//*[normalize-space(text())='" + argText + "']");
    new WebDriverWait(_driver, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class).until(d -> {
      List<WebElement> shown = d.findElements(by).stream().filter(e -> e.isDisplayed() && isOnScreen(e))
          .collect(java.util.stream.Collectors.toList());
      return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }).click();
  }

  private boolean isOnScreen(WebElement argElement)
  {
    return (Boolean) js("var r = arguments[0].getBoundingClientRect();"
        + " return r.width > 0 && r.left >= 0 && r.right <= window.innerWidth;", argElement);
  }

  private void typeInto(By argField, String argValue)
  {
    WebElement field = new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> d.findElement(argField));
    field.click();
    field.clear();
    field.sendKeys(argValue);
  }

  /** Taps what opens a pop-up dialog, and waits until the dialog has come into view. */
  private void openPopup(By argOpener)
  {
    _driver.findElement(argOpener).click();
    new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> d.findElements(By.cssSelector(".mgwt-DialogOverlay")).size() > 0);
    waitForDialogAnimations();
  }

  /** Waits until the dialogs' show and hide animations (the client's xm* keyframes) have ended. */
  private void waitForDialogAnimations()
  {
    new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> dialogsStill());
  }

  private void waitForNoDialog()
  {
    new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> d.findElements(By.cssSelector(".mgwt-DialogOverlay")).isEmpty());
  }

  /** Types into the pop-up keypad that has the focus. */
  private void pressKeys(String argKeys)
  {
    _driver.switchTo().activeElement().sendKeys(argKeys);
  }

  private WebElement waitForSuggestion(String argText)
  {
    return new WebDriverWait(_driver, Duration.ofSeconds(30)).until(d -> d.findElement(By.xpath(
        "//*[contains(@class,'gwt-SuggestBoxPopup')]//td[normalize-space(.)='" + argText + "']")));
  }
}
