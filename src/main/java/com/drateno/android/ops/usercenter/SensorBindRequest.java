/*
 * Links a distinctId to a userId. Unlike the other user-center requests it sends no channel code
 * or app key, and it signs the literal "payment" plus distinctId, the same prefix that
 * RequestCreateOrder uses.
 */
package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorBindRequest extends UserCenterRequestBase{
	private String distinctId;
	private String userId;
	public void setDistinctId(String distinctId) {
		this.distinctId = distinctId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	protected void fillRequestData(JSONObject data) throws JSONException {
		data.put("distinctId", distinctId);
		data.put("userId", userId);
	}
	@Override
	protected String getToSignString() {
		StringBuilder sb = new StringBuilder();
        sb.append("payment");
        sb.append(distinctId);
        return sb.toString();
	}

}
