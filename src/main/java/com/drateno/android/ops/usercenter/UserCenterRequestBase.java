/*
 * Template for user-center request bodies. Each subclass supplies its data fields and the text to
 * sign, and getSubmitString wraps them as a root object holding "data" and "sign". Channel code,
 * app key, region, game_type and channel_version are shared protected fields that each subclass
 * may or may not copy into data.
 */
package com.drateno.android.ops.usercenter;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserCenterRequestBase {
    protected String channelCode;
    protected String gameAppkey;
    protected String regionCode;

    protected String game_type;
    
    protected String channel_version;
    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setChannel_version(String channel_version) {
        this.channel_version = channel_version;
    }

    public void setChannelCode(String channelCode){
        this.channelCode = channelCode;
    }
    
    public void setGameAppkey(String gameAppkey){
        this.gameAppkey = gameAppkey;
    }
    
    public void setRegionCode(String regionCode){
        this.regionCode = regionCode;
    }
    public String getSubmitString(){
        JSONObject root = new JSONObject();
        JSONObject data = new JSONObject();
        // The sign is taken from getToSignString before fillRequestData runs, so each subclass
        // decides separately which fields are signed and which are sent.
        String sign = MD5EncodeUtil.MD5Encode(getToSignString());
        try {
            fillRequestData(data);
            root.put("data", data);
            root.put("sign", sign);
        } catch (JSONException e) {
            // On failure the stack trace is printed and a root with missing entries is still
            // returned.
            e.printStackTrace();
        }
        return root.toString();

    }
    
    /**
     * Implementations add entries to the empty object they are given; null values are dropped by
     * org.json.
     */
    protected abstract void fillRequestData(JSONObject data)throws JSONException;
    /**
     * Returns the plain text to sign; getSubmitString passes it to MD5EncodeUtil.MD5Encode.
     */
    protected abstract String getToSignString();
}
