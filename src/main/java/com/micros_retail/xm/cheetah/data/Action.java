/*
 * Holds one user action as a serializable bean: a key, a label, an icon key and three flags,
 * filled through setters and read back through getters. Equality and hashing rest on the key
 * alone, so two actions with the same key but different labels count as one in a set or as a map
 * key.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * Something the user can do; the server knows it by its key.
 */
public class Action implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _actionKey;
  private String _label;
  private String _iconKey;
  private boolean _isEnabled;
  private boolean _quickAction;
  private boolean _autoPerformIfOnlyAction;

  //~ Methods ------------------------------------------------------------------------------------

  /** Actions are equal when their keys are. */
  @Override
  public boolean equals(Object argObj)
  {
    if (this == argObj)
    {
      return true;
    }

    // Anything that is not an Action is unequal, and so is null, since instanceof is false for
    // null.
    if (!(argObj instanceof Action))
    {
      return false;
    }

    String otherKey = ((Action) argObj).getActionKey();

    // A null key matches only another null key; keys "pay" and "pay" are equal even when the
    // labels differ.
    return (_actionKey == null) ? (otherKey == null) : _actionKey.equals(otherKey);
  }

  public String getActionKey()
  {
    return _actionKey;
  }

  public boolean getAutoPerformIfOnlyAction()
  {
    return _autoPerformIfOnlyAction;
  }

  public String getIconKey()
  {
    return _iconKey;
  }

  public boolean getIsEnabled()
  {
    return _isEnabled;
  }

  public String getLabel()
  {
    return _label;
  }

  @Override
  public int hashCode()
  {
    // Kept in step with equals: a null key hashes to 0, and equal keys give equal hashes, which
    // hash sets and maps rely on.
    return (_actionKey == null) ? 0 : _actionKey.hashCode();
  }

  public boolean isQuickAction()
  {
    return _quickAction;
  }

  public void setActionKey(String argActionKey)
  {
    _actionKey = argActionKey;
  }

  public void setAutoPerformIfOnlyAction(boolean argAutoPerformIfOnlyAction)
  {
    _autoPerformIfOnlyAction = argAutoPerformIfOnlyAction;
  }

  public void setIconKey(String argIconKey)
  {
    _iconKey = argIconKey;
  }

  public void setIsEnabled(boolean argIsEnabled)
  {
    _isEnabled = argIsEnabled;
  }

  public void setLabel(String argLabel)
  {
    _label = argLabel;
  }

  public void setQuickAction(boolean argQuickAction)
  {
    _quickAction = argQuickAction;
  }
}
