/*
 * Holds one order-status report and serializes it as {"sign":...,"data":{orderId, channelCode,
 * statusCode, statusMsg}} for the report request. An optional extra JSON string adds data.extra
 * and, when present, data.channelOrderId.
 */
package com.drateno.android.ops.payment;

import android.text.TextUtils;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONObject;

public class ReportOrderBean {
    private String orderId;
    private String channelCode;
    private String statusCode;
    private String statusMsg;
    private String extra;

    /**
     * Returns the JSON text, so the bean can be used directly as a request body.
     */
    public String toString(){
        return toJSONObject().toString();
    }
    public JSONObject toJSONObject(){
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("orderId",getOrderId());
            dataObject.put("channelCode",getChannelCode());
            dataObject.put("statusCode",getStatusCode());
            dataObject.put("statusMsg",getStatusMsg());

            jsonObject.put("sign",getSign());
            jsonObject.put("data",dataObject);

            // extra must be a JSON object string. Its channelOrderId is copied up into data, and
            // the parsed object is nested as data.extra. If extra is not valid JSON, the error is
            // only printed and the object is returned with sign and the four data fields already
            // set.
            if(!TextUtils.isEmpty(getExtra())){
                JSONObject jsonExtra = new JSONObject(getExtra());
                if (jsonExtra.has("channelOrderId")){
                    dataObject.put("channelOrderId", jsonExtra.getString("channelOrderId"));
                }
                dataObject.put("extra",jsonExtra);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * Recomputed from the current orderId on each call. A null id signs the prefix followed by the
     * text "null".
     */
    public String getSign() {
        return MD5EncodeUtil.MD5Encode("payment" + getOrderId());
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
