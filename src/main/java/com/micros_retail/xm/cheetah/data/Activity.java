package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * What goes on beside the interaction of a screen (e.g. the sale).
 */
public abstract class Activity implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;
}
