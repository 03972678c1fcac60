/*
 * Shows a message briefly; Toast needs a Looper thread, normally the main thread.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
