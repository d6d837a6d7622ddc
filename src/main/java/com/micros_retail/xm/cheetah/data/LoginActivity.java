package com.micros_retail.xm.cheetah.data;

/**
 * The activity of the login screen, which shows a branding image.
 */
public class LoginActivity extends Activity
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _brandingImageKey;

  //~ Methods ------------------------------------------------------------------------------------

  public String getBrandingImageKey()
  {
    return _brandingImageKey;
  }

  public void setBrandingImageKey(String argBrandingImageKey)
  {
    _brandingImageKey = argBrandingImageKey;
  }
}
