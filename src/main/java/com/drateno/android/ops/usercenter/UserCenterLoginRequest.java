/*
 * Login request whose data holds the shared base fields channel code, app key and region, plus
 * game_type and channel_version, followed by three values named arg1 to arg3. It is the only
 * subclass here that writes game_type and channel_version into data.
 */
package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterLoginRequest extends UserCenterRequestBase{
    private String arg1;
    private String arg2;
    private String arg3;
    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    public UserCenterLoginRequest() {
        super();
    }
    
    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        data.put("channel_code", channelCode);
        data.put("game_appkey", gameAppkey);
        data.put("region_code", regionCode);
        data.put("game_type", game_type);
        data.put("channel_version", channel_version);

        data.put("arg1", arg1);
        data.put("arg2", arg2);
        data.put("arg3", arg3);

    }

    @Override
    protected String getToSignString() {
        StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        sb.append(channelCode);
        sb.append(gameAppkey);
        sb.append(regionCode);
        // arg1 is the only one of the three arg values included; arg2, arg3, game_type and
        // channel_version are sent but sit outside the signed text, so changing them leaves the
        // sign the same.
        sb.append(arg1);
        return sb.toString();
    }

}
