package com.micros_retail.xm.cheetah.data.offlinePOS;

import java.math.BigDecimal;

/**
 * Money taken (a tender) or paid back (a refund) in an offline transaction. Its amount is always
 * positive; a refund counts against what was tendered.
 */
public interface ITender
{
  /**
   * The kinds of tender the offline POS takes; a CREDIT tender needs an authorization code.
   */
  enum TenderType
  {
    CASH,
    CHECK,
    CREDIT
  }

  /**
   * Null until one is chosen.
   */
  TenderType getTenderType();

  void setTenderType(TenderType argTenderType);

  /**
   * Greater than zero; null until one is entered.
   */
  BigDecimal getAmount();

  void setAmount(BigDecimal argAmount);

  /**
   * True for a refund, false for a tender.
   */
  boolean isRefund();

  void setRefund(boolean argRefund);

  /**
   * A voided tender stays in the transaction but counts for nothing.
   */
  boolean isVoid();

  void setVoid(boolean argVoid);

  /**
   * The authorization code of a card payment; empty when there is none.
   */
  String getAuthCode();

  void setAuthCode(String argAuthCode);

  String getComments();

  void setComments(String argComments);
}
