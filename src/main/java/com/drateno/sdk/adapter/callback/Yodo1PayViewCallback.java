package com.drateno.sdk.adapter.callback;

/**
 * Pay types offered on the cashier screen; val() matches PayType's value of the same kind.
 */
public interface Yodo1PayViewCallback {

    enum Platform {
        /**
         * These numbers must stay equal to PayType's values of the same kind. Change both
         * together.
         */
        WECHAT(1),
        ALIPAY(2),
        CHANNEL(3),
        CARRIER(4);

        private final int value;

        Platform(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }
}
