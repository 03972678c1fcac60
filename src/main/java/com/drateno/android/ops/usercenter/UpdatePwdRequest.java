/*
 * Password update request that sends the phone number, password and verification code in data. Its
 * signed text is the literal prefix, then the phone number, then the verification code, so the
 * password is not part of the signed text.
 */
package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdRequest extends UserCenterRequestBase{
	private String phoneNumber;
	private String password;
	private String verificationCode;
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
	@Override
	protected void fillRequestData(JSONObject data) throws JSONException {
		data.put("phonenumber", phoneNumber);
		data.put("password", password);
		data.put("verificationcode", verificationCode);
	}
	@Override
	protected String getToSignString() {
		StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        // Order is phone number, then code; reversing them gives a different signed text.
        sb.append(phoneNumber);
        sb.append(verificationCode);
        return sb.toString();
	}

}
