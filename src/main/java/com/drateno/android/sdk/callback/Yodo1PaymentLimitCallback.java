package com.drateno.android.sdk.callback;

/**
 * Whether a payment amount is within the player's limit.
 */
public interface Yodo1PaymentLimitCallback {
    /**
     * status 1 allows the payment, 0 refuses it; error says why.
     */
    void onResult(int status, String error);
}
