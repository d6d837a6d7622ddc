/*
 * Gathers the display data of a sale screen. It holds the tender list, a footer element, the
 * amount due and item count each paired with a label string, three single actions for tendering,
 * item lookup and customer, customer details as strings, and grouped action lists keyed by line
 * kind. Every value is a plain reference stored by a setter and read back by its getter, with no
 * checks and nothing computed. Amounts and counts are kept as ready-to-show strings rather than
 * numbers. No field is initialised, so each one is null until its setter runs.
 */
package com.micros_retail.xm.cheetah.data;

import java.util.List;
import java.util.Map;

/**
 * The activity of a sale: its lines, totals, customer and the actions on its lines.
 */
public class TransactionSaleActivity extends SimpleActivity
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private ListData _tenderListData;
  private Element _footerElement;
  private String _amountDueLabel;
  /**
   * Text, not a number: nothing here parses or formats it, so the caller supplies it in the form
   * to show beside _amountDueLabel.
   */
  private String _amountDue;
  private String _itemCountLabel;
  /**
   * Also held as display text next to _itemCountLabel; the class never counts lines itself.
   */
  private String _itemCount;
  private String _transactionSequenceLabel;
  private Action _tenderingAction;
  private Action _itemLookupAction;
  private Action _customerAction;
  /**
   * Customer details start here, each a separate string that is null until set; the points and
   * award values each pair with their own label field.
   */
  private String _custName;
  private String _custLoyaltyPointsLabel;
  private String _custLoyaltyPoints;
  private String _custAwardAmountLabel;
  private String _custAwardAmount;
  /**
   * Stored as a string only; this class neither loads nor checks the image it names.
   */
  private String _custAvatarImageUrl;
  /**
   * Keyed by LineItemPriceModifierType, whose only constant is DISCOUNT, so the map has at most
   * one key. For the usual Map implementations, a type with no entry gives null from get rather
   * than an empty list.
   */
  private Map<LineItemPriceModifierType, List<Action>> _priceModifierRelatedActions;
  /**
   * Lists are held by reference, so changes a caller makes to the list after setting it show up
   * through the getter.
   */
  private List<Action> _notesRelatedActions;
  private List<Action> _modifyTenderActions;

  //~ Methods ------------------------------------------------------------------------------------

  public String getAmountDue()
  {
    return _amountDue;
  }

  public String getAmountDueLabel()
  {
    return _amountDueLabel;
  }

  public String getCustAvatarImageUrl()
  {
    return _custAvatarImageUrl;
  }

  public String getCustAwardAmount()
  {
    return _custAwardAmount;
  }

  public String getCustAwardAmountLabel()
  {
    return _custAwardAmountLabel;
  }

  public String getCustLoyaltyPoints()
  {
    return _custLoyaltyPoints;
  }

  public String getCustLoyaltyPointsLabel()
  {
    return _custLoyaltyPointsLabel;
  }

  public String getCustName()
  {
    return _custName;
  }

  public Action getCustomerAction()
  {
    return _customerAction;
  }

  public Element getFooterElement()
  {
    return _footerElement;
  }

  public String getItemCount()
  {
    return _itemCount;
  }

  public String getItemCountLabel()
  {
    return _itemCountLabel;
  }

  public Action getItemLookupAction()
  {
    return _itemLookupAction;
  }

  public List<Action> getModifyTenderActions()
  {
    return _modifyTenderActions;
  }

  public List<Action> getNotesRelatedActions()
  {
    return _notesRelatedActions;
  }

  /**
   * Returns the stored map itself, not a copy, so edits through it change this activity's map.
   */
  public Map<LineItemPriceModifierType, List<Action>> getPriceModifierRelatedActions()
  {
    return _priceModifierRelatedActions;
  }

  public Action getTenderingAction()
  {
    return _tenderingAction;
  }

  public ListData getTenderListData()
  {
    return _tenderListData;
  }

  public String getTransactionSequenceLabel()
  {
    return _transactionSequenceLabel;
  }

  public void setAmountDue(String argAmountDue)
  {
    _amountDue = argAmountDue;
  }

  public void setAmountDueLabel(String argAmountDueLabel)
  {
    _amountDueLabel = argAmountDueLabel;
  }

  public void setCustAvatarImageUrl(String argCustAvatarImageUrl)
  {
    _custAvatarImageUrl = argCustAvatarImageUrl;
  }

  public void setCustAwardAmount(String argCustAwardAmount)
  {
    _custAwardAmount = argCustAwardAmount;
  }

  public void setCustAwardAmountLabel(String argCustAwardAmountLabel)
  {
    _custAwardAmountLabel = argCustAwardAmountLabel;
  }

  public void setCustLoyaltyPoints(String argCustLoyaltyPoints)
  {
    _custLoyaltyPoints = argCustLoyaltyPoints;
  }

  public void setCustLoyaltyPointsLabel(String argCustLoyaltyPointsLabel)
  {
    _custLoyaltyPointsLabel = argCustLoyaltyPointsLabel;
  }

  public void setCustName(String argCustName)
  {
    _custName = argCustName;
  }

  public void setCustomerAction(Action argCustomerAction)
  {
    _customerAction = argCustomerAction;
  }

  public void setFooterElement(Element argFooterElement)
  {
    _footerElement = argFooterElement;
  }

  public void setItemCount(String argItemCount)
  {
    _itemCount = argItemCount;
  }

  public void setItemCountLabel(String argItemCountLabel)
  {
    _itemCountLabel = argItemCountLabel;
  }

  public void setItemLookupAction(Action argItemLookupAction)
  {
    _itemLookupAction = argItemLookupAction;
  }

  public void setModifyTenderActions(List<Action> argModifyTenderActions)
  {
    _modifyTenderActions = argModifyTenderActions;
  }

  public void setNotesRelatedActions(List<Action> argNotesRelatedActions)
  {
    _notesRelatedActions = argNotesRelatedActions;
  }

  /**
   * Keeps the caller's map as given; a later setter call replaces it wholesale rather than merging
   * entries.
   */
  public void setPriceModifierRelatedActions(Map<LineItemPriceModifierType, List<Action>> argPriceModifierRelatedActions)
  {
    _priceModifierRelatedActions = argPriceModifierRelatedActions;
  }

  public void setTenderingAction(Action argTenderingAction)
  {
    _tenderingAction = argTenderingAction;
  }

  public void setTenderListData(ListData argTenderListData)
  {
    _tenderListData = argTenderListData;
  }

  public void setTransactionSequenceLabel(String argTransactionSequenceLabel)
  {
    _transactionSequenceLabel = argTransactionSequenceLabel;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** The kinds of price modifier of a line item. */
  public enum LineItemPriceModifierType
  {
    /**
     * Adding a constant here lets the price-modifier map hold actions for that new kind of
     * modifier as well.
     */
    DISCOUNT;
  }
}
