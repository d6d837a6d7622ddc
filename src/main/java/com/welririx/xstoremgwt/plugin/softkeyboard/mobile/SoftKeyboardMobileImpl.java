package com.welririx.xstoremgwt.plugin.softkeyboard.mobile;

import com.welririx.xstoremgwt.client.phonegap.SoftKeyboard;

/**
 * Plugin to interact with software keyboards on devices. For example, you can hide the keyboard use the {@link #hideKeyboard()} method after the user presses a key that transitions to another screen so the
 * keyboard does not obscure the new screen.
 */
public class SoftKeyboardMobileImpl implements SoftKeyboard
{
  //~ Methods ------------------------------------------------------------------------------------

  @Override
  public native void hideKeyboard() /*-{
    if ($wnd.device && $wnd.device.platform === 'Android' && $wnd.cordova && $wnd.cordova.plugins && $wnd.cordova.plugins.Keyboard) {
      $wnd.cordova.plugins.Keyboard.close();
    }
  }-*/;

  @Override
  public native void initialize() /*-{
    if ($wnd.device && $wnd.device.platform === 'iOS' && $wnd.cordova && $wnd.cordova.plugins && $wnd.cordova.plugins.Keyboard) {
      $wnd.cordova.plugins.Keyboard.disableScrollingInShrinkView(true);
    }
  }-*/;

  @Override
  public native void showKeyboard() /*-{
    if ($wnd.device && $wnd.device.platform === 'Android' && $wnd.cordova && $wnd.cordova.plugins && $wnd.cordova.plugins.Keyboard) {
      $wnd.cordova.plugins.Keyboard.show();
    }
  }-*/;
}
