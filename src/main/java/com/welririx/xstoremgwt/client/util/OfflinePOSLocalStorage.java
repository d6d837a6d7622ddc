package com.welririx.xstoremgwt.client.util;

import com.google.gwt.storage.client.Storage;

import java.util.HashMap;

/**
 * Keeps the offline POS transactions in the browser's local storage, each serialized (see
 * {@link OfflinePOSUtil}) under a key made of a prefix and the transaction's UUID, until a server
 * reports that it has taken them over.
 */
public class OfflinePOSLocalStorage
{
  private static final String KEY_PREFIX = "offlinePOSTransaction_";

  /**
   * Every stored transaction: UUID to serialized transaction.
   */
  public static HashMap<String, String> getAllSerializedTransactions()
  {
    Storage storage = Storage.getLocalStorageIfSupported();
    HashMap<String, String> transactions = new HashMap<>();
    for (int i = 0; i < storage.getLength(); i++)
    {
      String key = storage.key(i);
      if (key.startsWith(KEY_PREFIX))
      {
        transactions.put(key.substring(KEY_PREFIX.length()), storage.getItem(key));
      }
    }
    return transactions;
  }

  /**
   * Stores the serialized transaction, replacing any stored under the same UUID.
   */
  public static void saveTransaction(String argUuid, String argSerializedTransaction)
  {
    Storage.getLocalStorageIfSupported().setItem(KEY_PREFIX + argUuid, argSerializedTransaction);
  }

  /**
   * Removes the transaction; false when none was stored under that UUID.
   */
  public static boolean deleteTransaction(String argUuid)
  {
    Storage storage = Storage.getLocalStorageIfSupported();
    String key = KEY_PREFIX + argUuid;
    if (storage.getItem(key) == null)
    {
      return false;
    }
    storage.removeItem(key);
    return true;
  }
}
