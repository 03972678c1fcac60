/*
 * Reports a missed-order query: parsed list on success, code and message on failure.
 */
package com.drateno.android.ops.payment;

public interface QeryMissOrderResultListener {

    void onSuccess(int errCode, String msg, QueryMissOrders queryMissOrders);

    void onFail(int errCode, String msg);
}
