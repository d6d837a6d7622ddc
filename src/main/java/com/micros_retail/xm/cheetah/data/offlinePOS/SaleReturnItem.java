/*
 * Stores one offline sale or return line as plain fields behind the ISaleReturnItem accessors,
 * adding no checks. Item id and comments start as empty strings, the amount starts null and both
 * flags start false. A new item is therefore an unvoided sale with no price entered.
 */
package com.micros_retail.xm.cheetah.data.offlinePOS;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An item sold or returned offline (see {@link ISaleReturnItem}).
 */
public class SaleReturnItem implements ISaleReturnItem, Serializable
{
  private static final long serialVersionUID = 1L;

  private String _itemId = "";
  /**
   * Left null until set, so a missing amount stays distinct from zero; the setter stores whatever
   * BigDecimal it is given.
   */
  private BigDecimal _amount;
  private boolean _return;
  private boolean _void;
  private String _comments = "";

  public SaleReturnItem()
  {
  }

  @Override
  public String getItemId()
  {
    return _itemId;
  }

  @Override
  public void setItemId(String argItemId)
  {
    _itemId = argItemId;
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
  public boolean isReturn()
  {
    return _return;
  }

  @Override
  public void setReturn(boolean argReturn)
  {
    _return = argReturn;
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
