package com.micros_retail.xm.cheetah.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The values a new model object starts with where callers rely on them.
 */
public class DefaultsTest
{
  //~ Methods ------------------------------------------------------------------------------------

  @Test
  public void newMenuTreeNodeHasAnEmptyChildList()
  {
    MenuTreeNode node = new MenuTreeNode();

    assertTrue(node.getChildren().isEmpty());
  }

  @Test
  public void newConfigurableFormNamesNoPage()
  {
    assertEquals(-1, new ConfigurableForm().getCurrentPage());
  }
}
