/*
 * Bundles what a client sends when it starts a connection into one serializable bean, which
 * ICheetahAPI.startConnection takes. Each field is set through its setter before that call and
 * read back through its getter. Nothing is checked, defaulted or copied here, so the maps are held
 * by reference, and int fields that are never set read as 0.
 */
package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;
import java.util.Map;

/**
 * What the client tells the server when it starts a connection.
 */
public class ClientInfo implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private int _retailLocationId;
  private int _workstationId;
  private String _installationToken;
  /**
   * A string-to-string map held by reference; it stays null until setHardwareProperties is called.
   */
  private Map<String, String> _hardwareProperties;
  private FormFactor _formFactor;
  private String _quickConfigToken;
  private String _specialAuthUnm;
  private String _specialAuthPwd;
  /**
   * The getter returns this same map object, so a caller that changes the returned map changes
   * what this object holds.
   */
  private Map<String, String> _serializedOfflinePOSTransactions;
  /**
   * Reads as 0 unless it is set, since int fields start at 0.
   */
  private int _maxSearchResultsForField;
  /**
   * Stays null until it is set.
   */
  private String _clientAppVersion;

  //~ Methods ------------------------------------------------------------------------------------

  public String getClientAppVersion()
  {
    return _clientAppVersion;
  }

  public FormFactor getFormFactor()
  {
    return _formFactor;
  }

  public Map<String, String> getHardwareProperties()
  {
    return _hardwareProperties;
  }

  public String getInstallationToken()
  {
    return _installationToken;
  }

  public int getMaxSearchResultsForField()
  {
    return _maxSearchResultsForField;
  }

  public String getQuickConfigToken()
  {
    return _quickConfigToken;
  }

  public int getRetailLocationId()
  {
    return _retailLocationId;
  }

  public Map<String, String> getSerializedOfflinePOSTransactions()
  {
    return _serializedOfflinePOSTransactions;
  }

  public String getSpecialAuthPwd()
  {
    return _specialAuthPwd;
  }

  public String getSpecialAuthUnm()
  {
    return _specialAuthUnm;
  }

  public int getWorkstationId()
  {
    return _workstationId;
  }

  public void setClientAppVersion(String argClientAppVersion)
  {
    _clientAppVersion = argClientAppVersion;
  }

  public void setFormFactor(FormFactor argFormFactor)
  {
    _formFactor = argFormFactor;
  }

  public void setHardwareProperties(Map<String, String> argHardwareProperties)
  {
    _hardwareProperties = argHardwareProperties;
  }

  public void setInstallationToken(String argInstallationToken)
  {
    _installationToken = argInstallationToken;
  }

  public void setMaxSearchResultsForField(int argMaxSearchResultsForField)
  {
    _maxSearchResultsForField = argMaxSearchResultsForField;
  }

  public void setQuickConfigToken(String argQuickConfigToken)
  {
    _quickConfigToken = argQuickConfigToken;
  }

  public void setRetailLocationId(int argRetailLocationId)
  {
    _retailLocationId = argRetailLocationId;
  }

  public void setSerializedOfflinePOSTransactions(Map<String, String> argSerializedOfflinePOSTransactions)
  {
    _serializedOfflinePOSTransactions = argSerializedOfflinePOSTransactions;
  }

  public void setSpecialAuthPwd(String argSpecialAuthPwd)
  {
    _specialAuthPwd = argSpecialAuthPwd;
  }

  public void setSpecialAuthUnm(String argSpecialAuthUnm)
  {
    _specialAuthUnm = argSpecialAuthUnm;
  }

  public void setWorkstationId(int argWorkstationId)
  {
    _workstationId = argWorkstationId;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** The kinds of device the client runs on. */
  public enum FormFactor
  {
    /**
     * The constant names are lower case, so name() and valueOf use these exact spellings:
     * valueOf("tablet") works, but valueOf("TABLET") throws IllegalArgumentException.
     */
    handheld, tablet, thin, newdesktop;
  }
}
