package com.micros_retail.xm.cheetah.data.field;

/** A field showing a captured signature image; its value identifies the signature. */
public class SignatureField extends Field
{
  private static final long serialVersionUID = 1L;

  public SignatureField()
  {}
}
