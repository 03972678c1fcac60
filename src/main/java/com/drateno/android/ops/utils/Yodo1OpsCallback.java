package com.drateno.android.ops.utils;

/**
 * Result of an OPS call (user center, payment, activation code, anti-addiction).
 */
public interface Yodo1OpsCallback {

    enum ResultCode {
        Failed(0),
        Success(1),
        Cancel(2),
        Payment_Omissive(3);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Yodo1ImpubicProtectHelper parses msg as the server's JSON reply.
     */
    void onResult(ResultCode resultCode, String msg);
}
