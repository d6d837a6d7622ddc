package com.micros_retail.xm.cheetah.data.field;

/** A field showing a chart that the server draws; its value identifies the chart. */
public class ChartField extends Field
{
  private static final long serialVersionUID = 1L;

  public ChartField()
  {}
}
