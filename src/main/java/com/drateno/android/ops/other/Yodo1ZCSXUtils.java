/*
 * Checks whether the calling app holds the INTERNET permission and reports Success or Failed to a
 * callback synchronously, on the caller's thread; a null context counts as not granted.
 */
package com.drateno.android.ops.other;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.sdk.kit.YLog;

/**
 * The network-permission gate in front of the OPS requests: Success when the app holds
 * android.permission.INTERNET, otherwise Failed (no request is then sent).
 */
public class Yodo1ZCSXUtils {

    private static final String TAG = "[Yodo1ZCSXUtils] ";

    private static Yodo1ZCSXUtils mInstance;

    private Yodo1ZCSXUtils() {
    }

    public static Yodo1ZCSXUtils getInstance() {
        if (mInstance == null) {
            mInstance = new Yodo1ZCSXUtils();
        }
        return mInstance;
    }

    public void getNetPermissionForZCSX(Context context, Yodo1ZCSXCallback callback) {
        // A null context short-circuits, so checkCallingOrSelfPermission is never called on null.
        boolean granted = context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            YLog.d(TAG + "no network permission" + (context == null ? " (no context)" : ""));
        }
        // A null callback is allowed: the check still runs and logs, but nothing is reported.
        if (callback != null) {
            callback.onResultForNetPermission(granted ? Yodo1OpsCallback.ResultCode.Success : Yodo1OpsCallback.ResultCode.Failed);
        }
    }
}
