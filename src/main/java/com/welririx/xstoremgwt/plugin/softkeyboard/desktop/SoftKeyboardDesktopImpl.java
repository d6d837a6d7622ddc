package com.welririx.xstoremgwt.plugin.softkeyboard.desktop;

import com.welririx.xstoremgwt.client.phonegap.SoftKeyboard;

/**
 * Desktop implementation of {@link SoftKeyboard}; all methods do nothing.
 */
public class SoftKeyboardDesktopImpl implements SoftKeyboard
{
  //~ Methods ------------------------------------------------------------------------------------

  /** @see com.welririx.xstoremgwt.client.phonegap.SoftKeyboard#hideKeyboard() */
  @Override
  public void hideKeyboard()
  {
  }

  /** @see com.welririx.xstoremgwt.client.phonegap.SoftKeyboard#initialize() */
  @Override
  public void initialize()
  {
  }

  /** @see com.welririx.xstoremgwt.client.phonegap.SoftKeyboard#showKeyboard() */
  @Override
  public void showKeyboard()
  {
  }
}
