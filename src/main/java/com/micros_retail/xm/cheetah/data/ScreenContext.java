/*
 * Describes the setting a screen is drawn in: an id, a theme name, a training-mode flag, and one
 * ContextInfo for each area of the screen. The areas are main background, large panel, buttons,
 * focus bar, popup panel, activity and tabs. Each area has its own field with no fallback between
 * them, so a reader asking for one area gets null if only the others were set.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * The context a screen is shown in (e.g. sale, tender), with the look of each part of the screen.
 */
public class ScreenContext implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _id;
  /**
   * A plain string; this class does not look the theme up.
   */
  private String _themeName;
  /**
   * A primitive, so a context that never had setTrainingMode called reports false rather than
   * null.
   */
  private boolean _trainingMode;
  /**
   * Each ContextInfo is stored by reference. If one instance is shared across several areas, a
   * change to it shows in all of them.
   */
  private ContextInfo _mainBackgroundInfo;
  private ContextInfo _largePanelInfo;
  private ContextInfo _buttonInfo;
  private ContextInfo _focusBarInfo;
  private ContextInfo _popupPanelInfo;
  private ContextInfo _activityInfo;
  private ContextInfo _tabInfo;

  //~ Methods ------------------------------------------------------------------------------------

  public ContextInfo getActivityInfo()
  {
    return _activityInfo;
  }

  public ContextInfo getButtonInfo()
  {
    return _buttonInfo;
  }

  public ContextInfo getFocusBarInfo()
  {
    return _focusBarInfo;
  }

  public String getId()
  {
    return _id;
  }

  public ContextInfo getLargePanelInfo()
  {
    return _largePanelInfo;
  }

  public ContextInfo getMainBackgroundInfo()
  {
    return _mainBackgroundInfo;
  }

  public ContextInfo getPopupPanelInfo()
  {
    return _popupPanelInfo;
  }

  public ContextInfo getTabInfo()
  {
    return _tabInfo;
  }

  public String getThemeName()
  {
    return _themeName;
  }

  public boolean isTrainingMode()
  {
    return _trainingMode;
  }

  public void setActivityInfo(ContextInfo argActivityInfo)
  {
    _activityInfo = argActivityInfo;
  }

  public void setButtonInfo(ContextInfo argButtonInfo)
  {
    _buttonInfo = argButtonInfo;
  }

  public void setFocusBarInfo(ContextInfo argFocusBarInfo)
  {
    _focusBarInfo = argFocusBarInfo;
  }

  public void setId(String argId)
  {
    _id = argId;
  }

  public void setLargePanelInfo(ContextInfo argLargePanelInfo)
  {
    _largePanelInfo = argLargePanelInfo;
  }

  public void setMainBackgroundInfo(ContextInfo argMainBackgroundInfo)
  {
    _mainBackgroundInfo = argMainBackgroundInfo;
  }

  public void setPopupPanelInfo(ContextInfo argPopupPanelInfo)
  {
    _popupPanelInfo = argPopupPanelInfo;
  }

  public void setTabInfo(ContextInfo argTabInfo)
  {
    _tabInfo = argTabInfo;
  }

  public void setThemeName(String argThemeName)
  {
    _themeName = argThemeName;
  }

  public void setTrainingMode(boolean argTrainingMode)
  {
    _trainingMode = argTrainingMode;
  }
}
