package com.welririx.xstoremgwt.client.util;

import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONBoolean;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.micros_retail.xm.cheetah.data.offlinePOS.ISaleReturnItem;
import com.micros_retail.xm.cheetah.data.offlinePOS.ITender;
import com.micros_retail.xm.cheetah.data.offlinePOS.ITransaction;
import com.micros_retail.xm.cheetah.data.offlinePOS.SaleReturnItem;
import com.micros_retail.xm.cheetah.data.offlinePOS.Tender;
import com.micros_retail.xm.cheetah.data.offlinePOS.Transaction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Random;

/**
 * The offline POS's rules and state: the transaction in progress with the item and tender being
 * entered, the transaction's totals, and the JSON form in which transactions are stored.
 * <p>
 * Amounts are kept positive; a return counts against the total and a refund against what was
 * tendered. The amount due is the total less the net tendered: positive while the customer still
 * owes, negative while money is to be paid back.
 * </p>
 * The JSON form of a transaction is an object with "uuid", "timestampEnd" (milliseconds since
 * 1970), "cancelled", "customerEmail", "comments", "saleReturnItems" (objects with "itemId",
 * "amount", "return", "void", "comments") and "tenders" (objects with "tenderType", "amount",
 * "refund", "void", "authCode", "comments"); amounts are decimal strings.
 */
public class OfflinePOSUtil
{
  private static final Random RANDOM = new Random();
  private static final String HEX_DIGITS = "0123456789abcdef";

  private static Transaction _currentTransaction;
  private static ISaleReturnItem _currentSaleReturnItem;
  private static ITender _currentTender;

  /**
   * Starts a new transaction with a new UUID, which becomes the current one.
   */
  public static ITransaction beginNewTransaction()
  {
    _currentTransaction = new Transaction();
    _currentTransaction.setUuid(createUuid());
    return _currentTransaction;
  }

  public static ITransaction getCurrentTransaction()
  {
    return _currentTransaction;
  }

  /**
   * Starts a new item, which becomes the current one; it joins the current transaction only
   * through {@link #addSaleReturnItemToCurrentTransaction()}.
   */
  public static ISaleReturnItem beginNewSaleReturnItem()
  {
    _currentSaleReturnItem = new SaleReturnItem();
    return _currentSaleReturnItem;
  }

  public static ISaleReturnItem getCurrentSaleReturnItem()
  {
    return _currentSaleReturnItem;
  }

  public static void addSaleReturnItemToCurrentTransaction()
  {
    _currentTransaction.getSaleReturnItems().add(_currentSaleReturnItem);
  }

  /**
   * Starts a new tender, which becomes the current one; it joins the current transaction only
   * through {@link #addTenderToCurrentTransaction()}.
   */
  public static ITender beginNewTender()
  {
    _currentTender = new Tender();
    return _currentTender;
  }

  public static ITender getCurrentTender()
  {
    return _currentTender;
  }

  public static void addTenderToCurrentTransaction()
  {
    _currentTransaction.getTenders().add(_currentTender);
  }

  /**
   * Stamps the current transaction with the end time and stores it in local storage.
   */
  public static void completeAndSaveCurrentTransaction()
  {
    _currentTransaction.setTimestampEnd(new Date());
    OfflinePOSLocalStorage.saveTransaction(_currentTransaction.getUuid(), transactionSerialize(_currentTransaction));
  }

  /**
   * Sales less returns, over the items that are not voided.
   */
  public static BigDecimal calculateTransTotal(ITransaction argTransaction)
  {
    BigDecimal total = BigDecimal.ZERO;
    for (ISaleReturnItem item : argTransaction.getSaleReturnItems())
    {
      if (!item.isVoid())
      {
        total = item.isReturn() ? total.subtract(item.getAmount()) : total.add(item.getAmount());
      }
    }
    return total;
  }

  /**
   * Tenders less refunds, over the tenders that are not voided.
   */
  private static BigDecimal calculateNetTendered(ITransaction argTransaction)
  {
    BigDecimal tendered = BigDecimal.ZERO;
    for (ITender tender : argTransaction.getTenders())
    {
      if (!tender.isVoid())
      {
        tendered = tender.isRefund() ? tendered.subtract(tender.getAmount()) : tendered.add(tender.getAmount());
      }
    }
    return tendered;
  }

  /**
   * The total less the net tendered: positive while the customer owes, negative while a refund is
   * due, zero when the transaction balances.
   */
  public static BigDecimal calculateAmountDue(ITransaction argTransaction)
  {
    return calculateTransTotal(argTransaction).subtract(calculateNetTendered(argTransaction));
  }

  /**
   * The most decimal digits that any entered amount of the transaction has (at least 0), so that
   * all its amounts can be shown alike.
   */
  public static int findMaxDecimalDigits(ITransaction argTransaction)
  {
    int decimals = 0;
    for (ISaleReturnItem item : argTransaction.getSaleReturnItems())
    {
      if (item.getAmount() != null)
      {
        decimals = Math.max(decimals, item.getAmount().scale());
      }
    }
    for (ITender tender : argTransaction.getTenders())
    {
      if (tender.getAmount() != null)
      {
        decimals = Math.max(decimals, tender.getAmount().scale());
      }
    }
    return decimals;
  }

  /**
   * The amount with the given number of decimals (rounded half up), as plain digits with a "."
   * separator, which is also the form the amount entry fields read back.
   */
  public static String formatAmount(BigDecimal argAmount, int argDecimals)
  {
    return argAmount.setScale(argDecimals, RoundingMode.HALF_UP).toPlainString();
  }

  /**
   * The transaction in its JSON form (see the class comment).
   */
  private static String transactionSerialize(ITransaction argTransaction)
  {
    JSONObject json = new JSONObject();
    json.put("uuid", new JSONString(argTransaction.getUuid()));
    json.put("timestampEnd", new JSONNumber(argTransaction.getTimestampEnd().getTime()));
    json.put("cancelled", JSONBoolean.getInstance(argTransaction.isCancelled()));
    json.put("customerEmail", new JSONString(argTransaction.getCustomerEmail()));
    json.put("comments", new JSONString(argTransaction.getComments()));

    JSONArray items = new JSONArray();
    for (ISaleReturnItem item : argTransaction.getSaleReturnItems())
    {
      JSONObject jsonItem = new JSONObject();
      jsonItem.put("itemId", new JSONString(item.getItemId()));
      jsonItem.put("amount", new JSONString(item.getAmount().toPlainString()));
      jsonItem.put("return", JSONBoolean.getInstance(item.isReturn()));
      jsonItem.put("void", JSONBoolean.getInstance(item.isVoid()));
      jsonItem.put("comments", new JSONString(item.getComments()));
      items.set(items.size(), jsonItem);
    }
    json.put("saleReturnItems", items);

    JSONArray tenders = new JSONArray();
    for (ITender tender : argTransaction.getTenders())
    {
      JSONObject jsonTender = new JSONObject();
      jsonTender.put("tenderType", new JSONString(tender.getTenderType().name()));
      jsonTender.put("amount", new JSONString(tender.getAmount().toPlainString()));
      jsonTender.put("refund", JSONBoolean.getInstance(tender.isRefund()));
      jsonTender.put("void", JSONBoolean.getInstance(tender.isVoid()));
      jsonTender.put("authCode", new JSONString(tender.getAuthCode()));
      jsonTender.put("comments", new JSONString(tender.getComments()));
      tenders.set(tenders.size(), jsonTender);
    }
    json.put("tenders", tenders);

    return json.toString();
  }

  /**
   * Reads a transaction back from its JSON form.
   */
  public static ITransaction transactionDeserialize(String argSerializedTransaction)
  {
    JSONObject json = JSONParser.parseStrict(argSerializedTransaction).isObject();
    Transaction transaction = new Transaction();
    transaction.setUuid(json.get("uuid").isString().stringValue());
    transaction.setTimestampEnd(new Date((long) json.get("timestampEnd").isNumber().doubleValue()));
    transaction.setCancelled(json.get("cancelled").isBoolean().booleanValue());
    transaction.setCustomerEmail(json.get("customerEmail").isString().stringValue());
    transaction.setComments(json.get("comments").isString().stringValue());

    JSONArray items = json.get("saleReturnItems").isArray();
    for (int i = 0; i < items.size(); i++)
    {
      JSONObject jsonItem = items.get(i).isObject();
      SaleReturnItem item = new SaleReturnItem();
      item.setItemId(jsonItem.get("itemId").isString().stringValue());
      item.setAmount(new BigDecimal(jsonItem.get("amount").isString().stringValue()));
      item.setReturn(jsonItem.get("return").isBoolean().booleanValue());
      item.setVoid(jsonItem.get("void").isBoolean().booleanValue());
      item.setComments(jsonItem.get("comments").isString().stringValue());
      transaction.getSaleReturnItems().add(item);
    }

    JSONArray tenders = json.get("tenders").isArray();
    for (int i = 0; i < tenders.size(); i++)
    {
      JSONObject jsonTender = tenders.get(i).isObject();
      Tender tender = new Tender();
      tender.setTenderType(ITender.TenderType.valueOf(jsonTender.get("tenderType").isString().stringValue()));
      tender.setAmount(new BigDecimal(jsonTender.get("amount").isString().stringValue()));
      tender.setRefund(jsonTender.get("refund").isBoolean().booleanValue());
      tender.setVoid(jsonTender.get("void").isBoolean().booleanValue());
      tender.setAuthCode(jsonTender.get("authCode").isString().stringValue());
      tender.setComments(jsonTender.get("comments").isString().stringValue());
      transaction.getTenders().add(tender);
    }

    return transaction;
  }

  /**
   * A random (version 4) UUID such as "3b241101-e2bb-4255-8caf-4136c566a962"; the JRE's UUID
   * class is not available in the browser.
   */
  private static String createUuid()
  {
    StringBuilder sb = new StringBuilder(36);
    for (int i = 0; i < 36; i++)
    {
      if (i == 8 || i == 13 || i == 18 || i == 23)
      {
        sb.append('-');
      }
      else if (i == 14)
      {
        sb.append('4');
      }
      else if (i == 19)
      {
        sb.append(HEX_DIGITS.charAt(8 + RANDOM.nextInt(4)));
      }
      else
      {
        sb.append(HEX_DIGITS.charAt(RANDOM.nextInt(16)));
      }
    }
    return sb.toString();
  }
}
