package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone number to a device's user: a phone registration that also carries the uid and
 * device id, signed over uid and phone number.
 */
public class GameUserConvertPhoneRequest extends GameUserRegPhoneRequest {
    private String uid;
    private String deviceId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public GameUserConvertPhoneRequest() {
        super();
    }

    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        // uid and device_id are put after the parent's fields, so they win if the parent used the
        // same keys.
        super.fillRequestData(data);
        data.put("uid", uid);
        data.put("device_id", deviceId);
    }

    @Override
    protected String getToSignString() {
        // No separators. For example, uid "7" and phone "138" give "publisher.example7138".
        // device_id is not signed, and a null value adds "null".
        StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        sb.append(uid);
        sb.append(phoneNumber);
        return sb.toString();
    }
}
