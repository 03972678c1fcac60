/*
 * Sends an activation code, with the channel code from Yodo1Builder, to Yodo1VerifyHelper and
 * turns the server's JSON reply into one call on the caller's callback. Fields that are missing or
 * unreadable keep their defaults, so the callback still receives resultID, error, reward and
 * describe when the request or the parsing fails.
 */
package com.drateno.android.sdk.open;

import com.drateno.android.ops.activationcode.Yodo1VerifyHelper;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [Public] Activation (redeem) codes.
 * <p>
 * The server replies {"error_code": int, "error": String, "data": {"reward": {..}, "describe": String}};
 * error_code 0 means the code was redeemed, and is passed on as resultID.
 */
public class Yodo1Verify {

    private static final String TAG = "[Yodo1Verify] ";

    /**
     * Checks an activation code for this game and channel and answers with the reward it gives.
     */
    public static void verifyActivationcode(String code, final Yodo1VerifyCodeCallback callback) {
        YLog.i(TAG + "verifyActivationcode, code: " + code);
        String channelCode = Yodo1Builder.getInstance().getChannelCode();
        Yodo1VerifyHelper.getInstance().VerifyActivationcode(channelCode, code, new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String response) {
                YLog.d(TAG + "verifyActivationcode, result: " + resultCode + " response: " + response);
                // These defaults stay when the response is null, is not JSON, or lacks a field;
                // resultID -1 means no server code, and optInt also gives -1 when error_code is
                // missing or not a number.
                int resultID = -1;
                String error = "";
                JSONObject reward = null;
                String describe = "";
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        resultID = json.optInt("error_code", -1);
                        error = json.optString("error");
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            reward = data.optJSONObject("reward");
                            describe = data.optString("describe");
                        }
                    } catch (JSONException e) {
                        YLog.e(TAG + "verifyActivationcode, bad response", e);
                    }
                }

                // Success needs both a successful request and error_code 0: a successful request
                // with error_code 2 reports Failed with resultID 2, and a failed request reports
                // Failed even if its body says 0.
                Yodo1ResultCallback.ResultCode code = Yodo1ResultCallback.ResultCode.Failed;
                if (resultCode == Yodo1OpsCallback.ResultCode.Success && resultID == 0) {
                    code = Yodo1ResultCallback.ResultCode.Success;
                }
                // A null callback is accepted; the reply is then only logged above.
                if (callback != null) {
                    callback.onResult(code, resultID, error, reward, describe);
                }
            }
        });
    }
}
