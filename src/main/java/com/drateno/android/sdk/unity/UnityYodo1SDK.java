/*
 * Connects the Unity layer to the Android game SDK. It forwards initialization, consent and debug
 * settings to Yodo1Game and UnityYodo1Analytics, and passes activity and application lifecycle
 * events to Yodo1Game. The static activity stored in onCreate is shared state that initSDK,
 * initWithConfig and UnityYodo1Payment all read, so onCreate has to run before any of them.
 * unitySendMessage is the outlet UnityYodo1Payment uses to return results to Unity.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.analytics.unity.UnityYodo1Analytics;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.unity.local.UnityYodo1Notification;
import com.drateno.android.sdk.utils.Yodo1LocaleUtils;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

public class UnityYodo1SDK implements Yodo1SDKInterface {
    /**
     * Set only by onCreate; it is null until then, and every init path passes it along as it is.
     */
    private static Activity activity = null;

    /**
     * Initializes the game SDK, then analytics with a JSON holding the same key and region, then
     * notifications. An exception in one step skips the later steps and is only logged.
     */
    @Override
    public void initSDK(String appKey, String regionCode) {

        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK initSDK ...");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appKey", appKey);
            jsonObject.put("regionCode", regionCode);
            Yodo1Game.initSDK(activity, appKey, regionCode);
            UnityYodo1Analytics.initSDK(activity, jsonObject.toString());
            UnityYodo1Notification.init();
        } catch (Exception E) {

            YLog.e("UnityYodo1SDK,initSDK", E);
        }
    }

    /**
     * Here Yodo1Game.initSDK sits outside the try, so an exception from it reaches the caller, and
     * analytics and notifications are not initialized.
     */
    @Override
    public void initSDK(String appKey) {
        YLog.i("Yodo1SDK, Unity call Android ---  UnityYodo1SDK initSDK ...appKey:" + appKey);
        Yodo1Game.initSDK(activity, appKey);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appKey", appKey);
            UnityYodo1Analytics.initSDK(activity, jsonObject.toString());
            UnityYodo1Notification.init();
        } catch (Exception E) {
            YLog.e("UnityYodo1SDK,initSDK", E);
        }
    }

    /**
     * Analytics receives the whole config string. appKey and regionCode come from optString, so a
     * missing key yields an empty value rather than an exception. A config that does not parse
     * aborts all three steps.
     */
    @Override
    public void initWithConfig(String config) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK initSDK ...");
        try {
            JSONObject jsonObject = new JSONObject(config);
            String appKey = jsonObject.optString("appKey");
            String regionCode = jsonObject.optString("regionCode");
            UnityYodo1Analytics.initSDK(activity, config);
            Yodo1Game.initSDK(activity, appKey, regionCode);
            UnityYodo1Notification.init();
        } catch (Exception E) {
            YLog.e("UnityYodo1SDK,initWithConfig", E);
        }
    }

    /**
     * Each consent flag goes to both the game SDK and analytics so the two receive the same
     * setting.
     */
    @Override
    public void setUserConsent(boolean isUserConsent) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK setUserConsent ...");
        Yodo1Game.setUserConsent(isUserConsent);
        UnityYodo1Analytics.setUserConsent(isUserConsent);
    }

    @Override
    public void setTagForUnderAgeOfConsent(boolean isTagForUnderAgeOfConsent) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK setTagForUnderAgeOfConsent ...");
        Yodo1Game.setTagForUnderAgeOfConsent(isTagForUnderAgeOfConsent);
        UnityYodo1Analytics.setTagForUnderAgeOfConsent(isTagForUnderAgeOfConsent);
    }

    @Override
    public void setDoNotSell(boolean isDoNotSell) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK setDoNotSell ...");
        Yodo1Game.setDoNotSell(isDoNotSell);
        UnityYodo1Analytics.setDoNotSell(isDoNotSell);
    }

    /**
     * Turns logging and HTTP debug on or off together, passing the log tag to the HTTP layer.
     */
    @Override
    public void setDebug(boolean isDebug) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK setDebug ...");
        YLog.setDebugMode(isDebug);
        YLog.setOnLog(isDebug);
        Yodo1HttpManage.getInstance().debug(isDebug, YLog.getTAG());
    }

    /**
     * Stores the activity before creating the payment singleton, because UnityYodo1Payment's
     * constructor reads it. A later onCreate updates this field but not the activity the existing
     * UnityYodo1Payment instance already cached.
     */
    @Override
    public void onCreate(Activity activity) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDK onCreate ...");
        UnityYodo1SDK.activity = activity;
        UnityYodo1Payment.getInstance();
        UnityYodo1UserAccount.getInstance();
        Yodo1Game.onCreate(activity);
    }

    /**
     * The remaining lifecycle methods forward straight to Yodo1Game without touching the stored
     * activity.
     */
    @Override
    public void onDestroy(Activity activity) {
        Yodo1Game.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Yodo1Game.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Yodo1Game.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Yodo1Game.onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Yodo1Game.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Yodo1Game.onStop(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1Game.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Yodo1Game.onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Yodo1Game.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void attachBaseContextApplication(Application application, Context base) {
        Yodo1Game.attachBaseContextApplication(application, base);
    }

    @Override
    public void onCreateApplication(Application application) {
        Yodo1Game.onCreateApplication(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        // Yodo1LocaleUtils runs only after the game SDK has handled the new configuration.
        Yodo1Game.onConfigurationChanged(application, newConfig);
        Yodo1LocaleUtils.multiLanguage(application);
    }

    @Override
    public void onLowMemoryApplication(Application application) {
        Yodo1Game.onLowMemoryApplication(application);
    }

    @Override
    public void onTrimMemoryApplication(Application application, int level) {
        Yodo1Game.onTrimMemoryApplication(application, level);
    }

    /**
     * Static, so UnityYodo1Payment can read the current activity without holding a reference to an
     * instance of this class.
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * Static entry point through which all of UnityYodo1Payment's JSON results reach the named
     * Unity object and method via Yodo1BridgeUtils.
     */
    public static void unitySendMessage(String gameObject, String func, String msg) {
        Yodo1BridgeUtils.sendMessage(gameObject, func, msg);
    }
}
