/*
 * Collects the fields of an order-id request through setters and serializes them into a new signed
 * JSON body on each call, so the setters may run in any order before toString or toJSONObject.
 */
package com.drateno.android.ops.payment;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONObject;

/**
 * Body of an order-id request: {"sign":MD5("payment"+uid),"data":{gameAppkey, channelCode,
 * productId, productName, uid, yid}}. The reply carries the new id at data.orderId.
 */
public class GeneratorOrderBean {
    private String appKey;
    private String channelCode;
    private String productId;
    private String productName;
    private String uid;
    private String yid;

    public String toString(){
        return toJSONObject().toString();
    }

    public JSONObject toJSONObject(){
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so any field never set is simply
            // absent from data.
            dataObject.put("gameAppkey", appKey);
            dataObject.put("channelCode", channelCode);
            dataObject.put("productId", productId);
            dataObject.put("productName", productName);
            dataObject.put("uid", uid);
            dataObject.put("yid", yid);

            // The sign covers only the uid, not the other fields; a null uid makes the signed text
            // "paymentnull".
            jsonObject.put("sign", MD5EncodeUtil.MD5Encode("payment" + uid));
            jsonObject.put("data", dataObject);
        } catch (Exception e) {
            // On a JSON failure the partly built object is returned instead of an exception.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }
}
