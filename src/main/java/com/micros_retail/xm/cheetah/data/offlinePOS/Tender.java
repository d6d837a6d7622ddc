/*
 * Holds one offline tender or refund as plain fields behind the ITender accessors, with no checks
 * of its own. A new tender has a null type and a null amount, is neither a refund nor voided, and
 * has empty strings for its auth code and comments. The positive amount and the authorization code
 * a CREDIT tender needs are therefore left for callers to ensure.
 */
package com.micros_retail.xm.cheetah.data.offlinePOS;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A tender or refund taken offline (see {@link ITender}).
 */
public class Tender implements ITender, Serializable
{
  private static final long serialVersionUID = 1L;

  private TenderType _tenderType;
  private BigDecimal _amount;
  private boolean _refund;
  private boolean _void;
  /**
   * Starts as an empty string rather than null, matching "empty when there is none", until a
   * setter replaces it.
   */
  private String _authCode = "";
  private String _comments = "";

  public Tender()
  {
  }

  @Override
  public TenderType getTenderType()
  {
    return _tenderType;
  }

  @Override
  public void setTenderType(TenderType argTenderType)
  {
    _tenderType = argTenderType;
  }

  @Override
  public BigDecimal getAmount()
  {
    return _amount;
  }

  @Override
  public void setAmount(BigDecimal argAmount)
  {
    _amount = argAmount;
  }

  @Override
  public boolean isRefund()
  {
    return _refund;
  }

  @Override
  public void setRefund(boolean argRefund)
  {
    _refund = argRefund;
  }

  @Override
  public boolean isVoid()
  {
    return _void;
  }

  @Override
  public void setVoid(boolean argVoid)
  {
    _void = argVoid;
  }

  @Override
  public String getAuthCode()
  {
    return _authCode;
  }

  @Override
  public void setAuthCode(String argAuthCode)
  {
    _authCode = argAuthCode;
  }

  @Override
  public String getComments()
  {
    return _comments;
  }

  @Override
  public void setComments(String argComments)
  {
    _comments = argComments;
  }
}
