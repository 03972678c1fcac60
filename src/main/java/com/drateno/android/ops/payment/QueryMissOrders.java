package com.drateno.android.ops.payment;

import java.util.List;

/**
 * The server's list of paid orders whose goods were not delivered yet.
 */
public class QueryMissOrders {
    /**
     * Field and setter names follow the reply's JSON keys. Renaming them breaks any mapping done
     * by name.
     */
    private int error_code;
    private String error;
    private List<MissOrder> data;

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setData(List<MissOrder> data) {
        this.data = data;
    }

    /**
     * Null until set, for example when the reply had no data list.
     */
    public List<MissOrder> getData() {
        return data;
    }

    /**
     * One missed order. The v1 reply names its fields orderid/itemid, the v2 reply
     * orderId/productId; both land in the same two fields.
     */
    public static class MissOrder {
        private String orderId;
        private String productId;

        /**
         * Both spellings write the same two fields. If a reply carries both, the one set last
         * wins.
         */
        public void setOrderid(String orderid) {
            this.orderId = orderid;
        }

        public void setItemid(String itemid) {
            this.productId = itemid;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getProductId() {
            return productId;
        }
    }
}
