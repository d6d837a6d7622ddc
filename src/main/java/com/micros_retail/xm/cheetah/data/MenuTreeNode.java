/*
 * Builds a menu as a tree in which each node holds an action, a style, a backup flag, its parent
 * and its children. The parent and child links are plain fields that are set separately. Code that
 * builds the tree must therefore set both directions itself.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a menu: its action and the nodes beneath it.
 */
public class MenuTreeNode implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private Action _action;
  /**
   * Starts as an empty list, so a new node reports no children rather than null until setChildren
   * replaces the list.
   */
  private List<MenuTreeNode> _children = new ArrayList<MenuTreeNode>();
  /**
   * Null for a root node, or until it is set. Java serialization keeps the parent-child cycle
   * intact.
   */
  private MenuTreeNode _parent;
  private MenuStyle _style;
  private boolean _backupNode;

  //~ Methods ------------------------------------------------------------------------------------

  public Action getAction()
  {
    return _action;
  }

  public List<MenuTreeNode> getChildren()
  {
    return _children;
  }

  public MenuTreeNode getParent()
  {
    return _parent;
  }

  public MenuStyle getStyle()
  {
    return _style;
  }

  public boolean isBackupNode()
  {
    return _backupNode;
  }

  public void setAction(Action argAction)
  {
    _action = argAction;
  }

  public void setBackupNode(boolean argBackupNode)
  {
    _backupNode = argBackupNode;
  }

  public void setChildren(List<MenuTreeNode> argChildren)
  {
    _children = argChildren;
  }

  public void setParent(MenuTreeNode argParent)
  {
    _parent = argParent;
  }

  public void setStyle(MenuStyle argStyle)
  {
    _style = argStyle;
  }
}
