/*
 * Reports an order-status sync: parsed response on success, code and message on failure.
 */
package com.drateno.android.ops.payment;

public interface SyncMissOrdersCallBack {

    void onSuccess(int errCode, String msg, SyncMissOrdersResponse response);

    void onFail(int errCode, String msg);
}
