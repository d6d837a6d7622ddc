package com.micros_retail.xm.cheetah.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * Actions are known by their key: two actions with the same key are equal, so a list of actions finds an action
 * taken from another list (e.g. a menu).
 */
public class ActionTest
{
  //~ Methods ------------------------------------------------------------------------------------

  @Test
  public void actionsWithTheSameKeyAreEqual()
  {
    Action a = action("DISCOUNT", "Discount");
    Action b = action("DISCOUNT", "Add discount");

    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
  }

  @Test
  public void actionsWithOtherKeysDiffer()
  {
    assertNotEquals(action("DISCOUNT", "Discount"), action("NOTE", "Discount"));
  }

  private static Action action(String argKey, String argLabel)
  {
    Action action = new Action();
    action.setActionKey(argKey);
    action.setLabel(argLabel);
    return action;
  }
}
