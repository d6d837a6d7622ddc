/*
 * Prompts for a signature and carries two strings, tender text and terms. Accepting or cancelling
 * goes through the actions inherited from Prompt and Interaction.
 */
package com.micros_retail.xm.cheetah.data;

/**
 * A prompt to sign on the screen.
 */
public class SignatureCapture extends Prompt
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _tenderText;
  /**
   * Both strings are null until they are set.
   */
  private String _terms;

  //~ Methods ------------------------------------------------------------------------------------

  public String getTenderText()
  {
    return _tenderText;
  }

  public String getTerms()
  {
    return _terms;
  }

  public void setTenderText(String argTenderText)
  {
    _tenderText = argTenderText;
  }

  public void setTerms(String argTerms)
  {
    _terms = argTerms;
  }
}
