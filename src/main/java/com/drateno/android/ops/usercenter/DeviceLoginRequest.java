/*
 * Device-based login request. It sends channel code, app key, device ID and region code, and its
 * signed text is the fixed literal prefix followed by the device ID and then the app key.
 */
package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLoginRequest extends UserCenterRequestBase{
    private String deviceId;
    
    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }

    public DeviceLoginRequest() {
        super();
    }
    
    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        data.put("channel_code", channelCode);
        data.put("game_appkey", gameAppkey);
        data.put("device_id", deviceId);
        data.put("region_code", regionCode);
    }

    @Override
    protected String getToSignString() {
        StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        // The order matters: swapping deviceId and gameAppkey changes the signed text, and an
        // unset deviceId is appended as "null".
        sb.append(deviceId);
        sb.append(gameAppkey);
        return sb.toString();
    }
}
