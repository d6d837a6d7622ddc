package com.micros_retail.xm.cheetah.data;

/**
 * An information page whose HTML the client fetches from the information service.
 */
public class HtmlPage extends InfoPage
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private boolean _interactiveContent;

  //~ Methods ------------------------------------------------------------------------------------

  public boolean isInteractiveContent()
  {
    return _interactiveContent;
  }

  public void setInteractiveContent(boolean argInteractiveContent)
  {
    _interactiveContent = argInteractiveContent;
  }
}
