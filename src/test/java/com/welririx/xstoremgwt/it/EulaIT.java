/*
 * Checks that an accepted EULA version older than the client's brings the agreement back, and that
 * agreeing stores the current version so a reload skips it.
 */
package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.openqa.selenium.By;

/**
 * The EULA of a new client version: accepted once, it is not shown again.
 */
public class EulaIT extends BrowserTestBase
{
  @Test
  public void newVersionShowsTheEulaUntilItIsAgreedTo()
  {
    openFresh();
    waitForText("End User License Agreement");
    // Any stored version other than the client's own counts as not yet accepted.
    js("window.localStorage.setItem('EULA_ACCEPTED_VERSION', '0.9.0');");
    _driver.navigate().refresh();

    waitForText("End User License Agreement");
    click("Agree");
    waitForText("Change Server");
    // Agreeing must store exactly the client's version_info.version_number.
    assertEquals(js("return version_info.version_number;"), js("return window.localStorage.getItem('EULA_ACCEPTED_VERSION');"));

    _driver.navigate().refresh();
    waitForText("Change Server");
    // After the reload no Agree element exists at all, shown or hidden.
    assertEquals(0, _driver.findElements(By.xpath("//*[normalize-space(text())='Agree']")).size());
  }
}
