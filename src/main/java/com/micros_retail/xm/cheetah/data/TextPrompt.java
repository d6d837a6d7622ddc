/*
 * Holds what a text prompt needs beyond a plain Prompt: one TextField, an optional touch Action,
 * an icon key and a force-auto-focus flag. Each value is only stored and handed back by its setter
 * and getter pair, with no checks or derived values.
 */
package com.micros_retail.xm.cheetah.data;

import com.micros_retail.xm.cheetah.data.field.TextField;

/**
 * A prompt for a line of text.
 */
public class TextPrompt extends Prompt
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private TextField _textField;
  /**
   * Null until set, and the getter returns the very Action instance the setter was given.
   */
  private Action _touchAction;
  private String _iconKey;
  /**
   * False by default, so auto focus is forced only when a caller sets it.
   */
  private boolean _forceAutoFocus;

  //~ Methods ------------------------------------------------------------------------------------

  public boolean getForceAutoFocus()
  {
    return _forceAutoFocus;
  }

  public String getIconKey()
  {
    return _iconKey;
  }

  public TextField getTextField()
  {
    return _textField;
  }

  public Action getTouchAction()
  {
    return _touchAction;
  }

  public void setForceAutoFocus(boolean argForceAutoFocus)
  {
    _forceAutoFocus = argForceAutoFocus;
  }

  public void setIconKey(String argIconKey)
  {
    _iconKey = argIconKey;
  }

  public void setTextField(TextField argTextField)
  {
    _textField = argTextField;
  }

  public void setTouchAction(Action argTouchAction)
  {
    _touchAction = argTouchAction;
  }
}
