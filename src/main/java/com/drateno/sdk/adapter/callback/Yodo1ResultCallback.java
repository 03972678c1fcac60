package com.drateno.sdk.adapter.callback;

/**
 * A result with its code and a message or data string.
 */
public interface Yodo1ResultCallback {

    void onResult(ResultCode resultCode, String msg);

    enum ResultCode {
        /**
         * value() is not the ordinal: Success is 1 and Failed 0. Compare value(), never ordinal().
         */
        Success(1),
        Failed(0),
        Cancel(2);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
