package com.micros_retail.xm.cheetah.data.field;

/** A progress bar; its value is the percentage done, e.g. "40". */
public class ProgressBarField extends Field
{
  private static final long serialVersionUID = 1L;

  public ProgressBarField()
  {}
}
