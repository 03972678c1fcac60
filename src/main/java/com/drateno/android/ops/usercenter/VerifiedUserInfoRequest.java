/*
 * Submits identity details for a yid. Id type, id code, name and sign-in type go into data with no
 * channel or app fields, and the signed text is the literal prefix followed by yid and then
 * idcode.
 */
package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifiedUserInfoRequest extends UserCenterRequestBase{

	private String yid;
	private String idtype;
	private String idcode;
	private String name;
	private String signintype;
	public void setYid(String yid) {
		this.yid = yid;
	}
	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}
	public void setIdcode(String idcode) {
		this.idcode = idcode;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSignintype(String signintype) {
		this.signintype = signintype;
	}
	@Override
	protected void fillRequestData(JSONObject data) throws JSONException {
		data.put("yid", yid);
		data.put("idtype", idtype);
		data.put("idcode", idcode);
		data.put("name", name);
		data.put("signintype", signintype);
	}
	@Override
	protected String getToSignString() {
		StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        sb.append(yid);
        // Changing yid or idcode changes the sign; name, idtype and signintype do not affect it.
        sb.append(idcode);
        return sb.toString();
	}

}
