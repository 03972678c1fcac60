package com.drateno.sdk.kit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public class Yodo1PermissonUtils {

    /**
     * Asks for the permissions; the answer arrives in the activity's onRequestPermissionsResult
     * with this request code.
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // Returns at once. The user's answer arrives later, asynchronously.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True when the permission is granted.
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        // Any state other than PERMISSION_GRANTED, including an unknown permission name, gives
        // false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
