package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * The offline POS: the client has once connected (so the server allowed offline mode), then its server
 * stops answering; the user reaches the offline POS from the server list.
 */
public class OfflinePOSIT extends BrowserTestBase
{
  @Test
  public void saleWithAReturnAndTwoTendersIsCompletedAndKept()
  {
    openOfflinePOS();
    click("Start New Transaction");

    addLine("Add Item", "A100", "10.00");
    addLine("Add Item", "B200", "5.50");
    addLine("Add Return", "R300", "3.00");
    waitForPageText("Sale A100 10.00");
    waitForPageText("Sale B200 5.50");
    waitForPageText("Return R300 -3.00");
    waitForPageText("Total\n12.50");

    addTender("Cash", "7.50");
    addTender("Check", "5.00");
    waitForPageText("Cash 7.50");
    waitForPageText("Check 5.00");
    waitForPageText("Amount Due\n0.00");

    click("Complete Transaction");
    type(0, "pat@example.com");
    click("Show Receipt");
    click("OK");

    waitForText("Receipt");
    waitForText("12.50");
    waitForText("pat@example.com");
    String uuid = _driver.findElement(By.cssSelector("[uuid]")).getText();
    assertEquals(1, _driver.findElements(By.cssSelector("#__QR_CODE img")).size());

    // back from the receipt, the server is still not answering: the list of offline transactions
    click("Back");
    waitForText("Start New Transaction");
    waitForText(uuid);

    _driver.navigate().refresh();
    click("Change Server");
    click("Offline POS");
    waitForText(uuid);
    waitForText("12.50");
    waitForText("pat@example.com");
  }

  @Test
  public void tenderBeyondTheAmountDueIsRefused()
  {
    openOfflinePOS();
    click("Start New Transaction");
    addLine("Add Item", "A100", "10.00");

    click("Add Tender");
    waitForText("Tender Type");
    type(0, "12.00");
    click("OK");
    waitForText("The amount tendered exceeds the amount due.");

    // back to the tender: nothing was tendered
    click("Back");
    waitForText("Tender Type");
    waitForPageText("Amount Due\n10.00");
  }

  /**
   * Connects once to the stand-in host, then makes its services stop answering (the browser blocks
   * them, across reloads) and restarts the client: from its connectivity error, the server list
   * offers the offline POS.
   */
  private void openOfflinePOS()
  {
    openFresh();
    configureWorkstation("101", "1");
    waitForText("Main Menu");

    ChromeDriver chrome = (ChromeDriver) _driver;
    chrome.executeCdpCommand("Network.enable", Collections.emptyMap());
    Map<String, Object> blocked = new HashMap<>();
    blocked.put("urls", Arrays.asList("*/xstorem_gwt/cheetah*", "*connectionTest*"));
    chrome.executeCdpCommand("Network.setBlockedURLs", blocked);
    _driver.navigate().refresh();

    waitForText("Connectivity error");
    click("Change Server");
    click("Offline POS");
    waitForText("Start New Transaction");
  }

  /** Adds a sale item or a return (by its button) on the transaction screen. */
  private void addLine(String argButton, String argItemId, String argAmount)
  {
    click(argButton);
    waitForText("Item ID");
    type(0, argItemId);
    type(1, argAmount);
    click("OK");
    waitForText("Total");
  }

  /** Adds a tender of the given type on the transaction screen. */
  private void addTender(String argTenderType, String argAmount)
  {
    click("Add Tender");
    waitForText("Tender Type");
    click(argTenderType);
    type(0, argAmount);
    click("OK");
    waitForText("Total");
  }
}
