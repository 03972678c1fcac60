package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConvertRequest extends UserCenterRequestBase{
    private String uid;
    private String deviceId;
    private String username;
    private String password;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public DeviceConvertRequest() {
        super();
    }

    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        data.put("channel_code", channelCode);
        data.put("game_appkey", gameAppkey);
        data.put("uid", uid);
        data.put("device_id", deviceId);
        data.put("username", username);
        data.put("password", password);
        data.put("region_code", regionCode);
    }

    @Override
    protected String getToSignString() {
        StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        sb.append(uid);
        sb.append(deviceId);
        return sb.toString();
    }
}
