/*
 * Smallest request here: data holds only the channel code and app key, and the signed text is the
 * literal prefix plus the app key, so only setChannelCode and setGameAppkey affect the output.
 */
package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUpdateRequest extends UserCenterRequestBase{

    public GameUpdateRequest() {
        super();
    }

    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        data.put("channel_code", channelCode);
        data.put("game_appkey", gameAppkey);
    }

    @Override
    protected String getToSignString() {
        StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        sb.append(gameAppkey);
        return sb.toString();
    }

}
