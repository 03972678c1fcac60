package com.drateno.android.sdk.callback;

import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import org.json.JSONObject;

/**
 * Result of an activation-code check: code, result id, error text, the reward and its
 * description.
 */
public interface Yodo1VerifyCodeCallback {
    void onResult(Yodo1ResultCallback.ResultCode resultCode, int resultID, String error, JSONObject data, String describe);
}
