package com.drateno.sdk.kit;

import android.content.Context;

/**
 * The SDK's own key/value store in one SharedPreferences file.
 */
public class Yodo1SharedPreferences {

    private static final String PREFS_NAME = "drateno_sdk_prefs";

    public static void put(Context context, String key, String value) {
        // apply writes to disk asynchronously. getString sees the new value at once.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when nothing is stored under the key.
     */
    public static String getString(Context context, String key) {
        // Gives "" and not null when nothing is stored under the key.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
