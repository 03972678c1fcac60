/*
 * Verifies an activation code against a remote endpoint and reports Success or Failed to the
 * caller. VerifyActivationcode builds a query string and hands it to process, which first asks
 * Yodo1ZCSXUtils for network permission and only then sends an HTTP request through
 * Yodo1HttpManage. Every outcome, including refused permission, reaches the caller as a
 * Yodo1SDKResponse through one listener. Application context, app key and endpoint all come from
 * the shared Yodo1OPSBuilder instance.
 */
package com.drateno.android.ops.activationcode;

import android.content.Context;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.other.Yodo1ZCSXCallback;
import com.drateno.android.ops.other.Yodo1ZCSXUtils;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.Yodo1DeviceUtils;

public class Yodo1VerifyHelper {

    /**
     * Request type passed into every Yodo1SDKResponse built here, so responses can be told apart
     * by type.
     */
    public static final int REQUEST_TYEP_verifyActcode = 1;

    private static Yodo1VerifyHelper mInstance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static Yodo1VerifyHelper getInstance() {
        if (mInstance == null) {
            mInstance = new Yodo1VerifyHelper();
        }
        return mInstance;
    }

    private Yodo1VerifyHelper() {
    }

    /**
     * The raw response string is passed to the callback for both Success and Failed; with a null
     * callback the result is dropped.
     */
    public void VerifyActivationcode(String channelCode, String activationCode, Yodo1OpsCallback callback) {
        String deviceId = getDeviceId(Yodo1OPSBuilder.getInstance().getApplicationContext());
        // The values are joined as they are, so the query carries exactly the caller's strings.
        String submitString = "game_appkey=" + Yodo1OPSBuilder.getInstance().getGameAppKey() + "&channel_code=" + channelCode + "&activation_code=" + activationCode + "&dev_id=" + deviceId;
        process(REQUEST_TYEP_verifyActcode, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = response.getResponseString();
                if (response.isSuccess()) {
                    if (callback != null)
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                } else {
                    if (callback != null)
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                }
            }
        });
    }

    private void process(final int type, final String submitString, final Yodo1RequestListener listener) {

        // The request is sent only after the permission check answers, so the result always
        // arrives asynchronously.
        Yodo1ZCSXUtils.getInstance().getNetPermissionForZCSX(Yodo1OPSBuilder.getInstance().getApplicationContext(), new Yodo1ZCSXCallback() {
            @Override
            public void onResultForNetPermission(Yodo1OpsCallback.ResultCode resultCode) {

                if(resultCode == Yodo1OpsCallback.ResultCode.Success){

                    // The request URL is the builder's activation endpoint followed by "?" and the
                    // query string.
                    Request<String> request = NoHttp.createStringRequest(Yodo1OPSBuilder.getInstance().getActivationcode() + "?" + submitString);
                    Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            // Success and failure both go through getResponseObject, so
                            // response.isSuccess in the caller decides the outcome, not which
                            // handler ran.
                            Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(type, response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(sdkResponse);
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(type, response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(sdkResponse);
                            }
                        }
                    }, true);
                }else{
                    // Without permission no request is sent, and a failed response with this code
                    // is reported instead.
                    final Yodo1SDKResponse sdkResponse = new Yodo1SDKResponse(type, false, 10104);
                    if (listener != null) {
                        listener.onYodo1RequestComplete(sdkResponse);
                    }
                }

            }
        });
    }

    private String getDeviceId(Context context) {
        return Yodo1DeviceUtils.getDeviceId(context);
    }
}
