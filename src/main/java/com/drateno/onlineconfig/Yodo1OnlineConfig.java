package com.drateno.onlineconfig;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.drateno.android.ops.net.HttpStringListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's online parameters, fetched from the online-config server (Yodo1OPSBuilder host
 * HOST_OLC) and kept in SharedPreferences so the last values stay readable before the next fetch.
 *
 * Request: {"game_appkey","device_id","sign":MD5(game_appkey+device_id+"drateno")}.
 * Reply: {"error_code":0,"error":"","data":{"test_device":bool,"config":{key:value,...}}}.
 */
public class Yodo1OnlineConfig {

    /**
     * Prefixed to every log line of this class.
     */
    private static final String TAG = "[Yodo1OnlineConfig] ";
    private static final String PREFS = "drateno_online_config";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_TEST_DEVICE = "test_device";

    private static Yodo1OnlineConfig mInstance;

    private Context context;
    private String appKey;
    /**
     * Starts empty, so getConfigParam called before init returns the default instead of failing.
     */
    private JSONObject config = new JSONObject();
    private boolean testDevice;
    /**
     * Only the newest fetch's listener is kept. The first reply to arrive goes to it and clears
     * it, so a later reply reaches no listener.
     */
    private Yodo1OnlineConfigListener pendingListener;

    private Yodo1OnlineConfig() {
    }

    public static Yodo1OnlineConfig getInstance() {
        if (mInstance == null) {
            mInstance = new Yodo1OnlineConfig();
        }
        return mInstance;
    }

    /**
     * Keeps the app key and loads the parameters saved by the last fetch.
     */
    public void init(Activity activity, String appKey) {
        // The application context is kept rather than the activity, so this process-wide instance
        // never holds on to an activity.
        this.context = activity.getApplicationContext();
        this.appKey = appKey;
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // With nothing saved yet the "{}" default gives an empty config. Saved text that no
            // longer parses also falls back to empty.
            config = new JSONObject(sp.getString(KEY_CONFIG, "{}"));
        } catch (JSONException e) {
            config = new JSONObject();
        }
        testDevice = sp.getBoolean(KEY_TEST_DEVICE, false);
        YLog.d(TAG + "init, appKey = " + appKey + ", cached params: " + config.length());
    }

    /**
     * Fetches the parameters; the listener gets (0, reply) or (failure code, "").
     */
    public void getOnlineConfig(Yodo1OnlineConfigListener listener) {
        pendingListener = listener;
        // Before init there is no context, and the device id is sent empty.
        String deviceId = context == null ? "" : Yodo1DeviceUtils.getDeviceId(context);
        JSONObject body = new JSONObject();
        try {
            body.put("game_appkey", appKey);
            body.put("device_id", deviceId);
            // For example, app key "abc" and device id "d1" sign as MD5("abcd1drateno"). The
            // server must build the same string in the same order.
            body.put("sign", MD5EncodeUtil.MD5Encode(appKey + deviceId + "drateno"));
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        Yodo1HttpManage.getInstance().post(Yodo1OPSBuilder.getInstance().getOnlineConfigUrl(), body, new HttpStringListener() {
            @Override
            public void onSuccess(int statusCode, String error, JSONObject responseRoot) {
                JSONObject data = responseRoot.optJSONObject("data");
                // A reply without "data" keeps the previous values, both in memory and saved.
                if (data != null) {
                    JSONObject fetched = data.optJSONObject("config");
                    // A "data" without "config" clears the parameters, and the empty set is saved
                    // too.
                    config = fetched == null ? new JSONObject() : fetched;
                    testDevice = data.optBoolean("test_device", false);
                    if (context != null) {
                        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                .putString(KEY_CONFIG, config.toString())
                                .putBoolean(KEY_TEST_DEVICE, testDevice)
                                .apply();
                    }
                }
                YLog.d(TAG + "getOnlineConfig, params: " + config.length() + ", test device: " + testDevice);
                // The listener gets the whole reply as text, not only the config.
                finish(statusCode, responseRoot.toString());
            }

            @Override
            public void onFailure(int statusCode, String error) {
                YLog.d(TAG + "getOnlineConfig failed, " + statusCode + ": " + error);
                finish(statusCode, "");
            }
        });
    }

    /**
     * Hands the result to the pending listener once.
     */
    private void finish(int status, String result) {
        Yodo1OnlineConfigListener listener = pendingListener;
        // Cleared before the call, so a fetch started from inside the listener keeps its own new
        // listener.
        pendingListener = null;
        if (listener != null) {
            listener.getDataFinish(status, result);
        }
    }

    /**
     * The parameter's value, or defaultValue when the server has not sent it.
     */
    public String getConfigParam(String key, String defaultValue) {
        if (config.has(key)) {
            // Non-string values come back as their text, e.g. 5 as "5".
            return config.optString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Whether the online-config server marked this device as a test device (last fetch, also
     * from a former run).
     */
    public boolean isTestDevice() {
        if (context == null) {
            // Asked before init (the log switch's provider, at process start): the saved flag.
            Context app = currentApplication();
            if (app != null) {
                return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_TEST_DEVICE, false);
            }
        }
        // After init this is the saved flag until a fetch answers, then the fetched one.
        return testDevice;
    }

    /**
     * Reached by reflection because ActivityThread is not public API. Any failure gives null, and
     * isTestDevice then returns the in-memory flag.
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Drops the answer of a fetch still running.
     */
    public void onDestroy() {
        // A running request still updates and saves the parameters. Only the listener call is
        // dropped.
        pendingListener = null;
    }
}
