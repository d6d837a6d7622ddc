package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

/**
 * The activities of the stand-in host's "Activities" menu: the sale screen with its line items, a line item
 * action, a tender choice, and the information pages: the HTML that comes from the information service and the arrow
 * keys that scroll a page.
 */
public class ActivitiesIT extends BrowserTestBase
{
  @Test
  public void saleScreenShowsItsLinesPricesAndTotal()
  {
    openActivity("Sale");

    waitForText("Blue Shirt");
    String firstLine = _driver.findElement(By.id("line-1")).getText();
    assertTrue(firstLine, firstLine.contains("Blue Shirt") && firstLine.contains("$19.99"));
    String secondLine = _driver.findElement(By.id("line-2")).getText();
    assertTrue(secondLine, secondLine.contains("Black Jeans") && secondLine.contains("$39.99"));
    waitForText("Subtotal");
    waitForText("$70.48");
    waitForText("Amount Due");
    waitForText("$55.30");
  }

  @Test
  public void lineItemActionReachesTheHost()
  {
    openActivity("Sale");

    click("Blue Shirt");
    click("Change Quantity");

    waitForText("List selection");
    waitForText("action id: line-quantity");
    waitForText("selected: line-1");
  }

  @Test
  public void tenderChosenFromTheAmountDueReachesTheHost()
  {
    openActivity("Sale");

    click("$55.30");
    waitForText("Choose a tender");
    click("Cash");

    waitForText("action id: tender-cash");
  }

  @Test
  public void informationPageShowsServiceHtmlAndRefreshesAfterATap()
  {
    openActivity("Information pages");

    waitForText("Information page store-news");
    waitForText("Tap an entry for its details.");

    click("First entry");

    waitForPageText("You tapped store-news-entry-1.");
  }

  @Test
  public void arrowKeysKeepTheInformationPageWithinItsBounds() throws InterruptedException
  {
    openActivity("Information pages");
    // the page is shorter than its scroller, so it may only ever stand at its top
    WebElement heading = waitForText("Information page store-news");
    js("var scroller = arguments[0].closest('.mgwt-ScrollPanel-container'); window.scrolledTo = [];"
        + "new MutationObserver(function() { window.scrolledTo.push(scroller.style.transform); })"
        + ".observe(scroller, {attributes: true});", heading);

    js("arguments[0].focus();", waitForText("First entry"));
    new Actions(_driver).sendKeys(Keys.ARROW_UP).sendKeys(Keys.ARROW_DOWN).perform();
    Thread.sleep(500);

    assertEquals("", js("return window.scrolledTo.filter(function(t) { return t != 'translate(0px, 0px)'; }).join();"));
  }

  private void openActivity(String argLabel)
  {
    openFresh();
    configureWorkstation("101", "1");
    click("Activities");
    click(argLabel);
  }
}
