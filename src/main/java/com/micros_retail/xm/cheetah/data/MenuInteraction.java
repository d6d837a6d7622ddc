/*
 * Offers a menu by holding the root of a MenuTreeNode tree, the style to draw it in and a map of
 * strings. It builds on the title, description and actions inherited from Interaction.
 */
package com.micros_retail.xm.cheetah.data;

import java.util.Map;

/**
 * An interaction that offers a menu of actions.
 */
public class MenuInteraction extends Interaction
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private MenuTreeNode _rootMenuTreeNode;
  /**
   * Independent of the style stored on each MenuTreeNode, so setting one does not change the
   * other.
   */
  private MenuStyle _style;
  /**
   * Stored and returned as the same map instance.
   */
  private Map<String, String> _menuSearchMap;

  //~ Methods ------------------------------------------------------------------------------------

  public Map<String, String> getMenuSearchMap()
  {
    return _menuSearchMap;
  }

  public MenuTreeNode getRootMenuTreeNode()
  {
    return _rootMenuTreeNode;
  }

  public MenuStyle getStyle()
  {
    return _style;
  }

  public void setMenuSearchMap(Map<String, String> argMenuSearchMap)
  {
    _menuSearchMap = argMenuSearchMap;
  }

  public void setRootMenuTreeNode(MenuTreeNode argRootMenuTreeNode)
  {
    _rootMenuTreeNode = argRootMenuTreeNode;
  }

  public void setStyle(MenuStyle argStyle)
  {
    _style = argStyle;
  }
}
