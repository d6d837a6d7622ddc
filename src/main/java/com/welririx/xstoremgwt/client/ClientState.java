package com.welririx.xstoremgwt.client;

/**
 * What the client remembers between screens: the information page and the form page last shown,
 * so that a new screen can open on the same page when the server names none.
 */
public class ClientState
{
  private String _currentInfoPage;
  private int _currentFormPage;

  /**
   * Index of the current page of a tabbed form; 0 until one is set.
   */
  public int getCurrentFormPage()
  {
    return _currentFormPage;
  }

  /**
   * Id of the current information page; null until one is set.
   */
  public String getCurrentInfoPage()
  {
    return _currentInfoPage;
  }

  public void setCurrentFormPage(int argCurrentFormPage)
  {
    _currentFormPage = argCurrentFormPage;
  }

  public void setCurrentInfoPage(String argCurrentInfoPage)
  {
    _currentInfoPage = argCurrentInfoPage;
  }
}
