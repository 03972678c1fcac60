package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserRegRequest extends UserCenterRequestBase{
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public GameUserRegRequest() {
        super();
    }

    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        data.put("username", username);
        data.put("password", password);
        data.put("game_appkey", gameAppkey);
        data.put("channel_code", channelCode);
        data.put("region_code", regionCode);
    }

    @Override
    protected String getToSignString() {
        StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        sb.append(username);
        sb.append(gameAppkey);
        return sb.toString();
    }
}
