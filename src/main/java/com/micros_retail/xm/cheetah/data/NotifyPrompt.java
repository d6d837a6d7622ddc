package com.micros_retail.xm.cheetah.data;

import java.util.List;

/**
 * A prompt that tells the user something, with optional further messages (e.g. validation errors).
 */
public class NotifyPrompt extends Prompt
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private List<String> _optionalMessages;

  //~ Methods ------------------------------------------------------------------------------------

  public List<String> getOptionalMessages()
  {
    return _optionalMessages;
  }

  public void setOptionalMessages(List<String> argOptionalMessages)
  {
    _optionalMessages = argOptionalMessages;
  }
}
