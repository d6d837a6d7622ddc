/*
 * Gathers everything shown at one time into one serializable value: the screen context, the
 * interaction and activity, the information pages, the root of the main menu and an optional
 * special instruction. It also holds the status-bar values: the user name, the business date, the
 * register and store status, and the actions behind them. Each field is set and read on its own,
 * with no checks or links between fields, so a screen may carry any mix of set and null parts.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * Everything the client shows at one time: the interaction, the activity beside it, the information pages, the menu and the status bar.
 */
public class Screen implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _locale;
  private ScreenContext _context;
  private Interaction _interaction;
  private Activity _activity;
  private Information _information;
  /**
   * Separate from the root node that a MenuInteraction holds; this class does not link the two
   * trees.
   */
  private MenuTreeNode _rootMenuTreeNode;
  /**
   * Null when the screen carries no instruction for the client.
   */
  private SpecialInstruction _specialInstruction;
  private String _loggedInUserFullName;
  /**
   * Kept as text, not as a date type, so no date parsing or formatting happens in this class.
   */
  private String _businessDateStr;
  /**
   * The register status and the store status each hold OPEN or CLOSED, or null when not set.
   */
  private Status _registerStatus;
  private Status _storeStatus;
  /**
   * Each of these actions is stored independently of the statuses above and may be null.
   */
  private Action _empClockInOutAction;
  private Action _regOpenAction;
  private Action _storeOpenAction;

  //~ Methods ------------------------------------------------------------------------------------

  public Activity getActivity()
  {
    return _activity;
  }

  public String getBusinessDateStr()
  {
    return _businessDateStr;
  }

  public ScreenContext getContext()
  {
    return _context;
  }

  public Action getEmpClockInOutAction()
  {
    return _empClockInOutAction;
  }

  public Information getInformation()
  {
    return _information;
  }

  public Interaction getInteraction()
  {
    return _interaction;
  }

  public String getLocale()
  {
    return _locale;
  }

  public String getLoggedInUserFullName()
  {
    return _loggedInUserFullName;
  }

  public Status getRegisterStatus()
  {
    return _registerStatus;
  }

  public Action getRegOpenAction()
  {
    return _regOpenAction;
  }

  public MenuTreeNode getRootMenuTreeNode()
  {
    return _rootMenuTreeNode;
  }

  public SpecialInstruction getSpecialInstruction()
  {
    return _specialInstruction;
  }

  public Action getStoreOpenAction()
  {
    return _storeOpenAction;
  }

  public Status getStoreStatus()
  {
    return _storeStatus;
  }

  public void setActivity(Activity argActivity)
  {
    _activity = argActivity;
  }

  public void setBusinessDateStr(String argBusinessDateStr)
  {
    _businessDateStr = argBusinessDateStr;
  }

  public void setContext(ScreenContext argContext)
  {
    _context = argContext;
  }

  public void setEmpClockInOutAction(Action argEmpClockInOutAction)
  {
    _empClockInOutAction = argEmpClockInOutAction;
  }

  public void setInformation(Information argInformation)
  {
    _information = argInformation;
  }

  public void setInteraction(Interaction argInteraction)
  {
    _interaction = argInteraction;
  }

  public void setLocale(String argLocale)
  {
    _locale = argLocale;
  }

  public void setLoggedInUserFullName(String argLoggedInUserFullName)
  {
    _loggedInUserFullName = argLoggedInUserFullName;
  }

  public void setRegisterStatus(Status argRegisterStatus)
  {
    _registerStatus = argRegisterStatus;
  }

  public void setRegOpenAction(Action argRegOpenAction)
  {
    _regOpenAction = argRegOpenAction;
  }

  public void setRootMenuTreeNode(MenuTreeNode argRootMenuTreeNode)
  {
    _rootMenuTreeNode = argRootMenuTreeNode;
  }

  public void setSpecialInstruction(SpecialInstruction argSpecialInstruction)
  {
    _specialInstruction = argSpecialInstruction;
  }

  public void setStoreOpenAction(Action argStoreOpenAction)
  {
    _storeOpenAction = argStoreOpenAction;
  }

  public void setStoreStatus(Status argStoreStatus)
  {
    _storeStatus = argStoreStatus;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** Whether the register or the store is open. */
  public enum Status
  {
    /**
     * There are only two values, so a status that has not been set is represented by null on the
     * Screen rather than by a third constant.
     */
    OPEN, CLOSED;
  }
}
