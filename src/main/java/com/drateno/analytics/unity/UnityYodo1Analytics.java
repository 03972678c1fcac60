/*
 * Handles Unity's analytics calls, where every argument arrives as a string. JSON arguments go
 * through parse, which gives an empty object for empty, null or invalid input, and toMap then
 * turns that object into a HashMap for the plugins. Super properties live in one static
 * JSONObject, and saved track values are kept per schema name until submitTrack. onTrack sends a
 * copy of the super properties, while submitTrack merges the schema's saved values over that copy
 * and then forgets them. The typed variants parse the number string and only log on failure,
 * leaving nothing stored.
 */
package com.drateno.analytics.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.sdk.kit.YLog;
import com.drateno.sensor.Yodo1Sensor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Unity 的统计调用：把 Unity 传来的 JSON 字符串转成参数表交给统计插件；
 * 埋点（track）和公共属性（super property）保存在这里，提交时通过 Yodo1Sensor 上报。
 */
public class UnityYodo1Analytics {
    private static final String TAG = "[UnityYodo1Analytics] ";

    /** initSDK 配置中 AppsFlyer customer user id 的键 */
    private static final String KEY_APPSFLYER_CUSTOM_USER_ID = "appsflyerCustomUserId";

    /** 公共属性，每次上报埋点时都会带上 */
    private static JSONObject superProperties = new JSONObject();
    /** 按 schemaName 保存、还没有提交的埋点属性 */
    private static final Map<String, JSONObject> savedTracks = new HashMap<String, JSONObject>();

    /**
     * @param config JSON，例如 {"appKey":"...","regionCode":"...","appsflyerCustomUserId":"..."}
     */
    public static void initSDK(Activity activity, String config) {
        YLog.d(TAG + "initSDK, config: " + config);
        JSONObject json = parse(config);
        // optString gives "" when the key is missing, so the builder's custom user id is then left
        // as it was.
        String customUserId = json.optString(KEY_APPSFLYER_CUSTOM_USER_ID);
        if (!TextUtils.isEmpty(customUserId)) {
            Yodo1AnalyticsBuilder.getInstance().setAppsflyerCustomUserID(customUserId);
        }
        // With a null activity only the custom user id is stored, and the builder is not set up.
        if (activity != null) {
            Yodo1AnalyticsBuilder.getInstance().initSDK(activity);
        }
    }

    public static void setUserConsent(boolean userConsent) {
        Yodo1Analytics.setUserConsent(userConsent);
    }

    public static void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
        Yodo1Analytics.setTagForUnderAgeOfConsent(underAgeOfConsent);
    }

    public static void setDoNotSell(boolean doNotSell) {
        Yodo1Analytics.setDoNotSell(doNotSell);
    }

    /**
     * @param eventName 事件名
     * @param jsonData  事件参数（JSON 对象），可为空
     */
    public static void onCustomEvent(String eventName, String jsonData) {
        // Invalid JSON still sends the event, only with an empty parameter map.
        Yodo1Analytics.onEvent(eventName, toMap(jsonData));
    }

    public static void onCustomEventAppsflyer(String eventName, String jsonData) {
        HashMap<String, Object> values = toMap(jsonData);
        // The application passed here is null if the builder has not been set up yet.
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsBuilder.getInstance().getAdapters()) {
            adapter.onEventAppsflyer(Yodo1AnalyticsBuilder.getInstance().getApplication(), eventName, values);
        }
    }

    public static void onCustomEventSwrve(String eventName, String jsonData) {
        HashMap<String, Object> values = toMap(jsonData);
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsBuilder.getInstance().getAdapters()) {
            adapter.onEventSwrve(Yodo1AnalyticsBuilder.getInstance().getApplication(), eventName, values);
        }
    }

    /**
     * @param jsonData 用户属性（JSON 对象）
     */
    public static void onUserUpdateSwrve(String jsonData) {
        HashMap<String, Object> values = toMap(jsonData);
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsBuilder.getInstance().getAdapters()) {
            adapter.onUserUpdateSwrve(values);
        }
    }

    public static void onValidateInAppPurchase(String productId, String price, String currency, String transactionId, String receipt) {
        Yodo1Analytics.onValidateInAppPurchase(productId, price, currency, transactionId, receipt);
    }

    /**
     * 上报事件 eventName，属性为当前的公共属性
     */
    public static void onTrack(String eventName) {
        YLog.d(TAG + "onTrack, " + eventName);
        // Sends a copy, so later super property changes do not alter the object handed to
        // Yodo1Sensor.
        Yodo1Sensor.track(eventName, copy(superProperties));
    }

    public static void saveTrackWithEventName(String schemaName, String trackName, String trackValue) {
        saveTrack(schemaName, trackName, trackValue);
    }

    public static void saveTrackWithEventNameIntValue(String schemaName, String trackName, String trackValue) {
        try {
            // The value is trimmed first, so " 12 " saves 12, but "1.5" fails to parse and is only
            // logged. A null value throws inside the try and is logged as well.
            saveTrack(schemaName, trackName, Integer.parseInt(trackValue.trim()));
        } catch (Exception e) {
            YLog.e(TAG + "saveTrackWithEventNameIntValue, not an int: " + trackValue);
        }
    }

    public static void saveTrackWithEventNameFloatValue(String schemaName, String trackName, String trackValue) {
        try {
            // "1.5" saves the float 1.5. "NaN" parses, but JSONObject refuses non-finite numbers,
            // so saveTrack logs it and stores nothing.
            saveTrack(schemaName, trackName, Float.parseFloat(trackValue.trim()));
        } catch (Exception e) {
            YLog.e(TAG + "saveTrackWithEventNameFloatValue, not a float: " + trackValue);
        }
    }

    public static void saveTrackWithEventNameDoubleValue(String schemaName, String trackName, String trackValue) {
        try {
            saveTrack(schemaName, trackName, Double.parseDouble(trackValue.trim()));
        } catch (Exception e) {
            YLog.e(TAG + "saveTrackWithEventNameDoubleValue, not a double: " + trackValue);
        }
    }

    /**
     * 上报 schemaName 下保存的埋点属性（加上公共属性），然后清除它们
     */
    public static void submitTrack(String schemaName) {
        // Super properties are copied first and the saved values are then written over them. So
        // with super properties {"level":3} and saved values {"level":5}, the event is sent with
        // level 5.
        JSONObject properties = copy(superProperties);
        // The saved values are removed, so submitting the same schema again without new saves
        // sends only the super properties. A schema with nothing saved is still tracked.
        JSONObject saved = savedTracks.remove(schemaName);
        if (saved != null) {
            putAll(properties, saved);
        }
        YLog.d(TAG + "submitTrack, " + schemaName + ": " + properties);
        Yodo1Sensor.track(schemaName, properties);
    }

    public static void onRegisterSuperProperty(String propertyName, String propertyValue) {
        putSuperProperty(propertyName, propertyValue);
    }

    public static void onRegisterSuperPropertyWithIntValue(String propertyName, String propertyValue) {
        try {
            putSuperProperty(propertyName, Integer.parseInt(propertyValue.trim()));
        } catch (Exception e) {
            YLog.e(TAG + "onRegisterSuperPropertyWithIntValue, not an int: " + propertyValue);
        }
    }

    public static void onRegisterSuperPropertyWithFloatValue(String propertyName, String propertyValue) {
        try {
            putSuperProperty(propertyName, Float.parseFloat(propertyValue.trim()));
        } catch (Exception e) {
            YLog.e(TAG + "onRegisterSuperPropertyWithFloatValue, not a float: " + propertyValue);
        }
    }

    public static void onRegisterSuperPropertyWithDoubleValue(String propertyName, String propertyValue) {
        try {
            putSuperProperty(propertyName, Double.parseDouble(propertyValue.trim()));
        } catch (Exception e) {
            YLog.e(TAG + "onRegisterSuperPropertyWithDoubleValue, not a double: " + propertyValue);
        }
    }

    public static void onUnregisterSuperProperty(String propertyName) {
        // Removing a name that is not set does nothing.
        superProperties.remove(propertyName);
    }

    /**
     * @return 公共属性的值（文字形式），没有时为 ""
     */
    public static String onGetSuperProperty(String propertyName) {
        // Numbers come back as text; a stored 3 returns "3".
        return superProperties.optString(propertyName);
    }

    /**
     * @return 所有公共属性（JSON 对象）
     */
    public static String onGetSuperPropertys() {
        return superProperties.toString();
    }

    public static void onClearSuperProperties() {
        // Swaps in a new object, so copies already handed to Yodo1Sensor are not affected.
        superProperties = new JSONObject();
    }

    /**
     * GA 自定义维度：没有 GA 统计插件，只记录日志
     */
    public static void onSetGACustomDimension01(String level) {
        // Nothing is sent to any plugin; the value only appears in the log.
        YLog.d(TAG + "onSetGACustomDimension01, " + level);
    }

    public static void onSetGACustomDimension02(String uid) {
        YLog.d(TAG + "onSetGACustomDimension02, " + uid);
    }

    public static void onSetGACustomDimension03(String deviceId) {
        YLog.d(TAG + "onSetGACustomDimension03, " + deviceId);
    }

    private static void saveTrack(String schemaName, String trackName, Object value) {
        // The object for a schema is made on its first save; saving the same track name again
        // overwrites the value.
        JSONObject track = savedTracks.get(schemaName);
        if (track == null) {
            track = new JSONObject();
            savedTracks.put(schemaName, track);
        }
        try {
            track.put(trackName, value);
        } catch (JSONException e) {
            YLog.e(TAG + "saveTrack, " + trackName + ": " + e.getMessage());
        }
    }

    private static void putSuperProperty(String name, Object value) {
        try {
            // Registering an existing name replaces its value.
            superProperties.put(name, value);
        } catch (JSONException e) {
            YLog.e(TAG + "super property " + name + ": " + e.getMessage());
        }
    }

    /**
     * A shallow copy: the values are shared, and only the top-level key set is new.
     */
    private static JSONObject copy(JSONObject source) {
        JSONObject target = new JSONObject();
        putAll(target, source);
        return target;
    }

    private static void putAll(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // opt returns the stored value for a key that exists, so put only fails on values
                // JSONObject rejects, and those keys are skipped.
                target.put(key, source.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * 空字符串或不是 JSON 对象时为空对象
     */
    private static JSONObject parse(String json) {
        // Covers null as well as "", so callers never get null back.
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            YLog.e(TAG + "not a JSON object: " + json);
            return new JSONObject();
        }
    }

    /**
     * Values keep their JSON types: nested objects stay JSONObject, arrays stay JSONArray, and
     * JSON null becomes JSONObject.NULL.
     */
    private static HashMap<String, Object> toMap(String json) {
        JSONObject object = parse(json);
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.opt(key));
        }
        return map;
    }
}
