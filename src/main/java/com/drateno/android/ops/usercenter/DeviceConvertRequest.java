package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a user name and password to a device's user: a uid replace request (same sign) that also
 * carries the name and password.
 */
public class DeviceConvertRequest extends DeviceReplaceRequest {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public DeviceConvertRequest() {
        super();
    }

    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        // Parent fields go in first. There is no getToSignString override here, so the sign is
        // computed as for DeviceReplaceRequest.
        super.fillRequestData(data);
        data.put("username", username);
        data.put("password", password);
    }
}
