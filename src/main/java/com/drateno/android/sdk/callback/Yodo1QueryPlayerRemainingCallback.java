package com.drateno.android.sdk.callback;

/**
 * The player's remaining playtime or remaining spendable amount.
 */
public interface Yodo1QueryPlayerRemainingCallback {
    /**
     * status 1 is success; value is -1 without a limit or on failure.
     */
    void onResult(int status, double value, String error);
}
