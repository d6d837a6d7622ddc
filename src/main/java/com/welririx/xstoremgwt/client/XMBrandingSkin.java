package com.welririx.xstoremgwt.client;

import com.google.gwt.dom.client.Style;
import com.micros_retail.xm.cheetah.data.InitData;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's branding as the server configures it: for each branded part of the client, the key
 * of the image the server serves for it. Parts the server does not brand keep the look the CSS gives
 * them.
 */
public class XMBrandingSkin
{
  /**
   * The parts of the client that can be branded, each with its key in the server's branding
   * configuration.
   */
  public enum BrandingAspect
  {
    /** The placeholder of the sale screen's header while the sale has no customer. */
    ItemHeaderNoCustomer(InitData.XstoreMobileBranding.ItemHeaderNoCustomer);

    private final InitData.XstoreMobileBranding _configKey;

    private BrandingAspect(InitData.XstoreMobileBranding argConfigKey)
    {
      _configKey = argConfigKey;
    }

    public InitData.XstoreMobileBranding getConfigKey()
    {
      return _configKey;
    }
  }

  private final Map<InitData.XstoreMobileBranding, String> _brandingConfigs;

  /**
   * No branding, until the server has sent its configuration.
   */
  public XMBrandingSkin()
  {
    this(null);
  }

  /**
   * The branding the server sent; null, like an empty map, brands nothing.
   */
  public XMBrandingSkin(Map<InitData.XstoreMobileBranding, String> argBrandingConfigs)
  {
    _brandingConfigs = (argBrandingConfigs != null)
        ? argBrandingConfigs : new HashMap<InitData.XstoreMobileBranding, String>();
  }

  /**
   * Gives the style the aspect's branding image as its background, when the server brands the
   * aspect; otherwise leaves the style as it is.
   */
  public void applyBrandingStyles(Style argStyle, BrandingAspect argAspect)
  {
    String imageKey = _brandingConfigs.get(argAspect.getConfigKey());
    if (imageKey != null && !imageKey.isEmpty())
    {
      argStyle.setBackgroundImage("url(" + XstoreM_GWT.getImageUrl(imageKey).asString() + ")");
    }
  }
}
