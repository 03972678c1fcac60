/*
 * Starts the account screen for login. login stores the caller's callback in the public static
 * field, then posts to the UI thread a launch of Yodo1AccountActivity for a result with request
 * code 2020. The activity's current configuration orientation goes with it as the "orientation"
 * extra. The method returns true as soon as the launch is posted, before any login outcome exists.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.content.Intent;

import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

public class AccountAdapterDrateno extends AccountAdapterBase {

    public static final int DRATENO_LOGIN_REQUEST_CODE = 2020;
    public static ChannelSDKLoginCallback yodo1loginCallback = null;

    @Override
    public boolean login(final Activity activity, boolean show, String orientation, ChannelSDKLoginCallback doCallback) {
        yodo1loginCallback = doCallback;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(activity,
                        Yodo1AccountActivity.class);
                int orientation = activity.getResources().getConfiguration().orientation;
                intent.putExtra("orientation", orientation);
                activity.startActivityForResult(intent, DRATENO_LOGIN_REQUEST_CODE);
            }
        });
        return true;
    }

    @Override
    public boolean hasSupport() {
        return true;
    }
}
