/*
 * Builds a phone-number registration request. The setters hold the phone number, password and
 * verification code. fillRequestData writes them, with the inherited appkey, channel code and
 * region code, into the JSON body. getToSignString joins a fixed prefix, the phone number and the
 * code.
 */
package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserRegPhoneRequest extends UserCenterRequestBase{
    /**
     * Protected, unlike the other two fields, so subclasses and this package can read it directly.
     */
    protected String phoneNumber;
    private String password;
    private String verificationcode;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationcode(String verificationcode) {
        this.verificationcode = verificationcode;
    }

    public GameUserRegPhoneRequest() {
        super();
    }

    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        // The JSON key is all lower case, unlike the field name.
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
        sb.append(phoneNumber);
        // Here the verification code takes the place that the appkey has in the login sign; a null
        // value appends "null".
        sb.append(verificationcode);
        return sb.toString();
    }
}
