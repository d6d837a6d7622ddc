package com.micros_retail.xm.cheetah.data.offlinePOS;

import java.util.Date;
import java.util.List;

/**
 * A transaction rung up on the device while no server answers (offline POS): its sale and return
 * items and its tenders, kept on the device until a server takes it over.
 */
public interface ITransaction
{
  /**
   * The transaction's unique id, which also identifies it in the device's storage and to the
   * server.
   */
  String getUuid();

  /**
   * When the transaction was completed (or cancelled) and saved; null while it is in progress.
   */
  Date getTimestampEnd();

  /**
   * Whether the transaction was cancelled; a cancelled transaction is saved only when it holds
   * tenders.
   */
  boolean isCancelled();

  void setCancelled(boolean argCancelled);

  String getCustomerEmail();

  void setCustomerEmail(String argCustomerEmail);

  String getComments();

  void setComments(String argComments);

  /**
   * All items added, voided ones included, in the order they were added.
   */
  List<ISaleReturnItem> getSaleReturnItems();

  /**
   * All tenders and refunds added, voided ones included, in the order they were added.
   */
  List<ITender> getTenders();
}
