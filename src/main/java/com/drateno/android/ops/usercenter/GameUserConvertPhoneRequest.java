package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserConvertPhoneRequest extends UserCenterRequestBase{
    private String uid;
    private String deviceId;
    private String phoneNumber;
    private String password;
    private String verificationcode;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationcode(String verificationcode) {
        this.verificationcode = verificationcode;
    }

    public GameUserConvertPhoneRequest() {
        super();
    }

    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        data.put("uid", uid);
        data.put("device_id", deviceId);
        data.put("phonenumber", phoneNumber);
        data.put("password", password);
        data.put("verificationcode", verificationcode);
        data.put("game_appkey", gameAppkey);
        data.put("channel_code", channelCode);
        data.put("region_code", regionCode);
    }

    @Override
    protected String getToSignString() {
        StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        sb.append(uid);
        sb.append(phoneNumber);
        return sb.toString();
    }
}
