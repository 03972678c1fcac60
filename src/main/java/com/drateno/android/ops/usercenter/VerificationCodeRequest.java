/*
 * Requests a verification code for a phone number, sending channel code, app key, region, phone
 * number, area type and area code. Only the phone number and the app key follow the literal prefix
 * in the signed text.
 */
package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeRequest extends UserCenterRequestBase{
    private String phoneNumber;
    private String areaType;
    private String areaCode;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public VerificationCodeRequest() {
        super();
    }
    
    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        data.put("channel_code", channelCode);
        data.put("game_appkey", gameAppkey);
        data.put("phonenumber", phoneNumber);
        data.put("region_code", regionCode);
        // areaType is sent under the key "type", so the field name and the JSON key differ.
        data.put("type", areaType);
        data.put("area_code", areaCode);
    }

    @Override
    protected String getToSignString() {
        StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        sb.append(phoneNumber);
        sb.append(gameAppkey);
        return sb.toString();
    }

}
