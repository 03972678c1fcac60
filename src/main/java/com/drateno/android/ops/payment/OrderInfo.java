/*
 * Immutable pair of order id and extra text that builds a fresh signed order-status query body on
 * each request, as a JSONObject or as its string.
 */
package com.drateno.android.ops.payment;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of an order-status query: {"data":{"orderid","extra"},"sign":MD5("payment"+orderId)}.
 */
public class OrderInfo {
    private final String orderId;
    private final String extra;

    public OrderInfo(String orderId, String extra) {
        this.orderId = orderId;
        this.extra = extra;
    }

    public JSONObject getPostBody() {
        JSONObject root = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("orderid", orderId);
            data.put("extra", extra);
            root.put("data", data);
            // Signed over the order id only; a null orderId still signs "paymentnull" while put
            // drops the orderid key.
            root.put("sign", MD5EncodeUtil.MD5Encode("payment" + orderId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public String getSubmitString() {
        return getPostBody().toString();
    }
}
