/*
 * Receives one QueryResult with a message after an order-status check.
 */
package com.drateno.android.ops.payment;

public interface SyncPayResultListener {

    void callBack(QueryResult queryResult, String msg);
}
