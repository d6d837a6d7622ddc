package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;
import java.util.List;

/**
 * What the user is asked to do on a screen, and how it is displayed.
 */
public abstract class Interaction implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private DisplayAs _displayAs;
  private String _title;
  private String _description;
  private boolean _barcodeScanHint;
  private Action _theCancelAction;
  private List<Action> _actionsExceptCancel;

  //~ Methods ------------------------------------------------------------------------------------

  public List<Action> getActionsExceptCancel()
  {
    return _actionsExceptCancel;
  }

  public boolean getBarcodeScanHint()
  {
    return _barcodeScanHint;
  }

  public String getDescription()
  {
    return _description;
  }

  public DisplayAs getDisplayAs()
  {
    return _displayAs;
  }

  public Action getTheCancelAction()
  {
    return _theCancelAction;
  }

  public String getTitle()
  {
    return _title;
  }

  public void setActionsExceptCancel(List<Action> argActionsExceptCancel)
  {
    _actionsExceptCancel = argActionsExceptCancel;
  }

  public void setBarcodeScanHint(boolean argBarcodeScanHint)
  {
    _barcodeScanHint = argBarcodeScanHint;
  }

  public void setDescription(String argDescription)
  {
    _description = argDescription;
  }

  public void setDisplayAs(DisplayAs argDisplayAs)
  {
    _displayAs = argDisplayAs;
  }

  public void setTheCancelAction(Action argTheCancelAction)
  {
    _theCancelAction = argTheCancelAction;
  }

  public void setTitle(String argTitle)
  {
    _title = argTitle;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** How an interaction is displayed. */
  public enum DisplayAs
  {
    /** In the focus area of the main screen, beside the activity. */
    NORMAL(false, false),
    /** Over the whole screen. */
    FULLSCREEN(false, true),
    /** In a dialog over the screen. */
    MODAL(true, false),
    /** In a large dialog over the screen. */
    LARGE(true, false);

    private final boolean _modal;
    private final boolean _fullScreen;

    private DisplayAs(boolean argModal, boolean argFullScreen)
    {
      _modal = argModal;
      _fullScreen = argFullScreen;
    }

    /** @return true if the interaction is shown in a dialog over the screen */
    public boolean isModal()
    {
      return _modal;
    }

    /** @return true if the interaction takes the whole screen */
    public boolean isFullScreen()
    {
      return _fullScreen;
    }
  }
}
