/*
 * Holds one offline transaction as plain fields: its id, end time, cancelled flag, customer email,
 * comments and two ordered lists of items and tenders. setUuid and setTimestampEnd exist only on
 * this class, not on ITransaction, so code that holds the interface can read those values but not
 * assign them. Both lists start as empty ArrayLists and the getters return them by reference, so
 * adding to a returned list adds to the transaction. The list setters replace a list outright.
 */
package com.micros_retail.xm.cheetah.data.offlinePOS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An offline POS transaction (see {@link ITransaction}).
 */
public class Transaction implements ITransaction, Serializable
{
  private static final long serialVersionUID = 1L;

  private String _uuid;
  private Date _timestampEnd;
  private boolean _cancelled;
  private String _customerEmail = "";
  private String _comments = "";
  /**
   * Non-null from the start, so items can be appended before any setter is called.
   */
  private List<ISaleReturnItem> _saleReturnItems = new ArrayList<>();
  private List<ITender> _tenders = new ArrayList<>();

  public Transaction()
  {
  }

  @Override
  public String getUuid()
  {
    return _uuid;
  }

  /**
   * Only code holding the concrete class can assign the id, since ITransaction declares just the
   * getter.
   */
  public void setUuid(String argUuid)
  {
    _uuid = argUuid;
  }

  @Override
  public Date getTimestampEnd()
  {
    return _timestampEnd;
  }

  /**
   * Like setUuid, reachable only through this class, not through ITransaction.
   */
  public void setTimestampEnd(Date argTimestampEnd)
  {
    _timestampEnd = argTimestampEnd;
  }

  @Override
  public boolean isCancelled()
  {
    return _cancelled;
  }

  @Override
  public void setCancelled(boolean argCancelled)
  {
    _cancelled = argCancelled;
  }

  @Override
  public String getCustomerEmail()
  {
    return _customerEmail;
  }

  @Override
  public void setCustomerEmail(String argCustomerEmail)
  {
    _customerEmail = argCustomerEmail;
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

  @Override
  public List<ISaleReturnItem> getSaleReturnItems()
  {
    return _saleReturnItems;
  }

  public void setSaleReturnItems(List<ISaleReturnItem> argSaleReturnItems)
  {
    _saleReturnItems = argSaleReturnItems;
  }

  @Override
  public List<ITender> getTenders()
  {
    return _tenders;
  }

  /**
   * Swaps in the caller's list itself; later changes to that list are seen by getTenders.
   */
  public void setTenders(List<ITender> argTenders)
  {
    _tenders = argTenders;
  }
}
