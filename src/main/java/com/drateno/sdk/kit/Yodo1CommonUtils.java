package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's manifest meta-data.
 */
public class Yodo1CommonUtils {

    private static final String TAG = "[Yodo1CommonUtils] ";

    /**
     * The application meta-data value under the key as a string, or null when absent.
     */
    public static String getMetedataStr(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            // Manifest values may be numbers or booleans. toString gives their text, e.g. an
            // integer 10 gives "10".
            Object value = info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            YLog.d(TAG + "getMetedataStr " + key, e);
            return null;
        }
    }
}
