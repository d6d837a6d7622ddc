/*
 * Carries the configuration the server hands to a client: two maps keyed by the nested enums, a
 * list of ServerInfo entries and a set of strings. Every map value is a String, so a reader parses
 * numbers and flags itself; for example, the value under pollingIntervalSeconds arrives as text.
 * Each collection is set and read whole through its setter and getter and is held by reference.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The configuration the server gives the client with the first screen of a connection.
 */
public class InitData implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private Map<General, String> _generalConfigs;
  private Map<XstoreMobileBranding, String> _xstoreMobileBrandingConfigs;
  private List<ServerInfo> _availableXstoreMobileServers;
  /**
   * It is declared as HashSet rather than Set, so the setter accepts only a HashSet or a subclass
   * of it; the set holds each string at most once.
   */
  private HashSet<String> _downloadedOfflineTransactionUuids;

  //~ Methods ------------------------------------------------------------------------------------

  public List<ServerInfo> getAvailableXstoreMobileServers()
  {
    return _availableXstoreMobileServers;
  }

  public HashSet<String> getDownloadedOfflineTransactionUuids()
  {
    return _downloadedOfflineTransactionUuids;
  }

  public Map<General, String> getGeneralConfigs()
  {
    return _generalConfigs;
  }

  public Map<XstoreMobileBranding, String> getXstoreMobileBrandingConfigs()
  {
    return _xstoreMobileBrandingConfigs;
  }

  public void setAvailableXstoreMobileServers(List<ServerInfo> argAvailableXstoreMobileServers)
  {
    _availableXstoreMobileServers = argAvailableXstoreMobileServers;
  }

  public void setDownloadedOfflineTransactionUuids(HashSet<String> argDownloadedOfflineTransactionUuids)
  {
    _downloadedOfflineTransactionUuids = argDownloadedOfflineTransactionUuids;
  }

  public void setGeneralConfigs(Map<General, String> argGeneralConfigs)
  {
    _generalConfigs = argGeneralConfigs;
  }

  public void setXstoreMobileBrandingConfigs(Map<XstoreMobileBranding, String> argXstoreMobileBrandingConfigs)
  {
    _xstoreMobileBrandingConfigs = argXstoreMobileBrandingConfigs;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** The keys of the general configuration. */
  public enum General
  {
    /**
     * A constant's name is its key's spelling, so name() gives, for example, "storeLocale";
     * renaming a constant changes that key for any code that matches it by name.
     */
    clientLogLevel, remoteLogLevel, pollingIntervalSeconds, httpResponseLatencySeconds, reconnectDelaySeconds,
    newdesktopServerConnectionTimeoutSeconds, showItemImages, enableOfflineMode, storeName, storeNameId, storeLocale,
    invertUiOrientation, tabletScreenRatio, defaultBarcodeScanIconKey;
  }

  /** The keys of the branding configuration. */
  public enum XstoreMobileBranding
  {
    /**
     * There is only one constant, so the branding map can hold at most one entry under a non-null
     * key.
     */
    ItemHeaderNoCustomer;
  }
}
