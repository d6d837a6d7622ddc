/*
 * Opens the notification from the main menu, checks its title and both extra lines, and checks
 * that OK sends notify-ok; a second visit leaves through Main Menu instead and must land back on
 * the main menu.
 */
package com.welririx.xstoremgwt.it;

import org.junit.Test;

/**
 * The stand-in host's notification: its lines, its own action and its cancel action.
 */
public class NotifyPromptIT extends BrowserTestBase
{
  @Test
  public void notificationShowsItsLinesAndSendsItsActions()
  {
    openFromMainMenu("Prompts", "Notification");
    waitForText("Notice");
    waitForText("This is a notification.");
    waitForText("A first extra line.");
    waitForText("A second extra line.");
    click("OK");
    waitForText("action id: notify-ok");

    click("Main Menu");
    click("Prompts");
    click("Notification");
    waitForText("A second extra line.");
    click("Main Menu");
    waitForText("Choose what to try");
  }
}
