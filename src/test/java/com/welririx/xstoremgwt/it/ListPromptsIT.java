package com.welririx.xstoremgwt.it;

import org.junit.Test;

/**
 * List prompts of the stand-in host: a tap sends the item of a single-selection list, the add action sends the
 * selected items of a multiple-selection list, and a multiple-selection list without list actions is shown.
 */
public class ListPromptsIT extends BrowserTestBase
{
  @Test
  public void singleSelectionSendsEachTappedItem()
  {
    openFromMainMenu("Prompts", "List (single selection)");
    click("Black Jeans");
    waitForText("action id: list-select");
    waitForText("selected: SKU-2001");

    click("Main Menu");
    click("Prompts");
    click("List (single selection)");
    click("Wool Scarf");
    waitForText("selected: SKU-3001");
  }

  @Test
  public void multipleSelectionSendsTheSelectedItems()
  {
    openFromMainMenu("Prompts", "List (multiple selection)");
    // Red Shirt comes selected: a tap takes it out
    click("Red Shirt");
    click("Wool Scarf");
    click("Blue Shirt");
    click("Add Selected");
    waitForText("action id: list-add-selected");
    waitForText("selected: SKU-1001, SKU-3001");
  }

  @Test
  public void multipleSelectionWithoutListActionsIsShown()
  {
    openFromMainMenu("Prompts", "List (multiple selection, no list actions)");
    waitForText("Pick items (no list actions)");
    click("Wool Scarf");
    click("Main Menu");
    waitForText("Choose what to try");
  }
}
