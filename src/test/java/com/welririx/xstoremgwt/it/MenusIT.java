package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.openqa.selenium.By;

/**
 * The stand-in host's main menu with its submenus and search box, a modal menu prompt, and the context menu of a
 * viewport prompt; the host echoes each chosen action.
 */
public class MenusIT extends BrowserTestBase
{
  @Test
  public void submenusAndTheMenuPromptSendTheChosenOptions()
  {
    openFromMainMenu("Prompts");
    waitForText("List (single selection)");
    // Waiting for "Instructions" confirms the main menu is showing again before the Prompts
    // submenu is reopened.
    click("Main Menu");
    waitForText("Instructions");

    click("Prompts");
    click("Menu");
    waitForText("Choose an option");
    click("Option one");
    waitForText("action id: option-one");

    click("Main Menu");
    click("Prompts");
    click("Menu");
    click("Option two");
    waitForText("action id: option-two");
  }

  @Test
  public void menuSearchOpensTheChosenSuggestion()
  {
    openFromMainMenu();
    // The search box is the first text input (index 0); clicking the "Decimal" suggestion opens
    // its prompt rather than echoing an action.
    type(0, "entry");
    click("Decimal");
    waitForText("Enter an amount");
  }

  @Test
  public void viewportContextMenuSendsTheChosenActions()
  {
    openFromMainMenu("Prompts", "Viewport");
    waitForText("A viewport prompt only shows this description. Use the back button to return.");
    click(By.id("P_CONTEXT_MENU"));
    click("Refresh");
    waitForText("action id: viewport-refresh");

    click("Main Menu");
    click("Prompts");
    click("Viewport");
    click(By.id("P_CONTEXT_MENU"));
    click("Help");
    waitForText("action id: viewport-help");

    // This third visit chooses no action, so it checks that Main Menu alone leaves a viewport
    // prompt.
    click("Main Menu");
    click("Prompts");
    click("Viewport");
    waitForText("A viewport prompt only shows this description. Use the back button to return.");
    click("Main Menu");
    waitForText("Choose what to try");
  }

  @Test
  public void tiledContextMenuOpensInTilesAndSendsTheChosenAction()
  {
    openFromMainMenu("Prompts", "Tiled context menu");
    waitForText("This viewport prompt keeps its context menu in tiles.");
    click(By.id("P_CONTEXT_MENU"));
    click("Help");

    // The tile's menu-type attribute shows the context menu was laid out as tiles, not as a list.
    assertEquals("TILED_CONTEXT_MENU", _driver.findElement(By.id("tiled-help")).getAttribute("menu-type"));
    waitForText("action id: tiled-help");
  }
}
