package com.micros_retail.xm.cheetah.data.offlinePOS;

import java.math.BigDecimal;

/**
 * An item sold or returned in an offline transaction. Its amount is never negative; a return
 * counts against the transaction's total.
 */
public interface ISaleReturnItem
{
  String getItemId();

  void setItemId(String argItemId);

  /**
   * The item's price, zero or more; null until one is entered.
   */
  BigDecimal getAmount();

  void setAmount(BigDecimal argAmount);

  /**
   * True for a return, false for a sale.
   */
  boolean isReturn();

  void setReturn(boolean argReturn);

  /**
   * A voided item stays in the transaction but counts for nothing.
   */
  boolean isVoid();

  void setVoid(boolean argVoid);

  String getComments();

  void setComments(String argComments);
}
