package com.micros_retail.xm.cheetah.data;

/**
 * A prompt that only shows its description.
 */
public class ViewportPrompt extends Prompt
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;
}
