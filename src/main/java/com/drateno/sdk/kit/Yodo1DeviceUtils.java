package com.drateno.sdk.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * Device identity and facts sent to the servers.
 */
public class Yodo1DeviceUtils {

    private static final String TAG = "[Yodo1DeviceUtils] ";
    private static final String KEY_DEVICE_ID = "drateno_device_id";

    /**
     * A stable id for this device: ANDROID_ID, else a random UUID made once and kept in the SDK's
     * preferences.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null or empty. Only then is the locally kept id used.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String stored = Yodo1SharedPreferences.getString(context, KEY_DEVICE_ID);
        // getString gives "" when nothing is stored, so an empty value counts as missing.
        if (TextUtils.isEmpty(stored)) {
            stored = UUID.randomUUID().toString();
            // Stored so that later calls return the same id while the app's data is kept.
            Yodo1SharedPreferences.put(context, KEY_DEVICE_ID, stored);
        }
        return stored;
    }

    /**
     * The upper-case country code of the SIM, else of the default locale.
     */
    public static String getCountryCode(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
        }
        // With no telephony service or no SIM country, the default locale is used instead.
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps upper-casing independent of the device language, e.g. "us" gives "US".
        // The result may be "" when the locale has no country.
        return country.toUpperCase(Locale.US);
    }

    /**
     * Device facts for a new order.
     */
    public static JSONObject getDeviceInfo(Activity activity) {
        JSONObject info = new JSONObject();
        try {
            info.put("deviceId", getDeviceId(activity));
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("country", getCountryCode(activity));
            info.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            // A failed put is only logged. The fields added so far are still returned.
            YLog.d(TAG + "getDeviceInfo", e);
        }
        return info;
    }
}
