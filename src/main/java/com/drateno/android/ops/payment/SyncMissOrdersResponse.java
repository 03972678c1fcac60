package com.drateno.android.ops.payment;

import java.util.List;

/**
 * The server's answer to a status sync of game-reported orders: which ones it does not know and
 * which ones are unpaid.
 */
public class SyncMissOrdersResponse {
    /**
     * Names mirror the reply's JSON keys. There are no getters, so the values are only held.
     */
    private int error_code;
    private String error;
    private DataPairs data;

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setData(DataPairs data) {
        this.data = data;
    }

    public static class DataPairs {
        /**
         * Each list stays null when the reply leaves it out.
         */
        private List<String> notExistOrders;
        private List<String> notPayOrders;

        public void setNotExistOrders(List<String> notExistOrders) {
            this.notExistOrders = notExistOrders;
        }

        public void setNotPayOrders(List<String> notPayOrders) {
            this.notPayOrders = notPayOrders;
        }
    }
}
