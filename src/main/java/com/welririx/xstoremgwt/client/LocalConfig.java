package com.welririx.xstoremgwt.client;

import com.google.gwt.storage.client.Storage;

/**
 * The client's own settings, kept in the browser's local storage so that they outlive a restart.
 * Each value is a string stored under the name of its {@link CfgKey}; a value never set reads as
 * null.
 */
public class LocalConfig
{
  /**
   * The settings the client keeps. A user config belongs to the configured workstation: the
   * values entered on the configuration screens and those the configured server hands out. They
   * are dropped by {@link LocalConfig#clearAllUserConfigs()}; the others (installation token,
   * accepted EULA version, display preferences, Electron form factor) stay.
   */
  public enum CfgKey
  {
    /** Host name or address of the server. */
    SERVER_ADDRESS(true),
    /** Port of the server. */
    SERVER_PORT(true),
    /** Number of the store (retail location). */
    RETAIL_LOCATION_ID(true),
    /** Number of the register (workstation). */
    WORKSTATION_ID(true),
    /** Servers the server offers, as "host,port,base64(alias)_#_" entries. */
    CONFIGURED_MOBILE_SERVERS(true),
    /** Locale of the store, as the server sent it. */
    STORE_LOCALE(true),
    /** "true" when the server allows the offline POS. */
    OFFLINE_MODE_ENABLED(true),
    /** Port of the hardware service connection of an Electron thin client. */
    HSC_PORT(true),
    /** Identifies this installation to the server; generated on first start. */
    INSTALLATION_TOKEN(false),
    /** The client version whose EULA was accepted. */
    EULA_ACCEPTED_VERSION(false),
    /** "true" for the dark theme. */
    DARK_MODE(false),
    /** "true" to outline the focused element. */
    ACCESSIBILITY_SHOW_FOCUS_INDICATOR(false),
    /** Form factor an Electron app was started with (newdesktop or thin). */
    ELECTRON_FORM_FACTOR(false);

    private final boolean _userConfig;

    private CfgKey(boolean argUserConfig)
    {
      _userConfig = argUserConfig;
    }

    public boolean isUserConfig()
    {
      return _userConfig;
    }
  }

  private static final Storage STORAGE = Storage.getLocalStorageIfSupported();

  /**
   * Removes the stored value of the key.
   */
  public static void clear(CfgKey argKey)
  {
    STORAGE.removeItem(argKey.name());
  }

  /**
   * Removes every user config (see {@link CfgKey}), leaving the other settings and anything else
   * in local storage alone.
   */
  public static void clearAllUserConfigs()
  {
    for (CfgKey key : CfgKey.values())
    {
      if (key.isUserConfig())
      {
        clear(key);
      }
    }
  }

  /**
   * The stored value, or null when none is stored.
   */
  public static String getValue(CfgKey argKey)
  {
    return STORAGE.getItem(argKey.name());
  }

  /**
   * True once everything the connection needs is set: server address and port, store number and
   * register number, each non-empty.
   */
  public static boolean isFullyConfigured()
  {
    return isSet(CfgKey.SERVER_ADDRESS) && isSet(CfgKey.SERVER_PORT)
        && isSet(CfgKey.RETAIL_LOCATION_ID) && isSet(CfgKey.WORKSTATION_ID);
  }

  public static void setValue(CfgKey argKey, String argValue)
  {
    STORAGE.setItem(argKey.name(), argValue);
  }

  private static boolean isSet(CfgKey argKey)
  {
    String value = getValue(argKey);
    return (value != null) && !value.isEmpty();
  }
}
