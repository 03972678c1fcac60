/*
 * Answers every SDK setup, consent and Activity/Application lifecycle callback of the bridge
 * interface by writing its arguments to the bridge log, and does nothing else with them. The one
 * piece of state is the static activity field, which this class sets only in onCreate. Every other
 * callback leaves that field as it is, so the reference survives onDestroy and any later calls.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;

public class Yodo1SampleGameSDK implements Yodo1SDKInterface {

    /**
     * Static, so one Activity reference is shared by all instances. It stays null until onCreate
     * runs (on a Unity build, until the bridge hands out the sample share), and onDestroy does not
     * clear it.
     */
    public static Activity activity = null;

    /**
     * Both initSDK overloads and initWithConfig only log what they receive. No key, region or
     * config is stored or checked, and a null argument is logged as the text null.
     */
    @Override
    public void initSDK(String appKey, String regionCode) {
        Yodo1BridgeUtils.log("appKey:"+appKey+" regionCode:"+regionCode);

    }

    @Override
    public void initSDK(String appKey) {
        Yodo1BridgeUtils.log("appKey:"+appKey);
    }

    @Override
    public void initWithConfig(String sdkInitConfigJson) {
        Yodo1BridgeUtils.log("sdkInitConfigJson:"+sdkInitConfigJson);

    }

    /**
     * The consent, under-age, do-not-sell and debug flags are logged and dropped, so nothing in
     * this class can read them back later.
     */
    @Override
    public void setUserConsent(boolean consent) {
        Yodo1BridgeUtils.log("consent:"+consent);

    }

    @Override
    public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
        Yodo1BridgeUtils.log("underAgeOfConsent:"+underAgeOfConsent);

    }

    @Override
    public void setDoNotSell(boolean doNotSell) {
        Yodo1BridgeUtils.log("doNotSell:"+doNotSell);

    }

    @Override
    public void setDebug(boolean isdebug) {
        Yodo1BridgeUtils.log("isdebug:"+isdebug);

    }

    /**
     * The parameter shadows the static field, which is why the assignment is qualified with the
     * class name; an unqualified activity = activity would assign the parameter to itself and
     * leave the field null.
     */
    @Override
    public void onCreate(Activity activity) {
        // A later onCreate call overwrites the Activity stored by an earlier one.
        Yodo1SampleGameSDK.activity = activity;
        Yodo1BridgeUtils.log("onCreate activity:"+activity);

    }

    /**
     * Logs only; the static Activity is kept, so code reading it after this call still sees the
     * Activity passed to onCreate.
     */
    @Override
    public void onDestroy(Activity activity) {
        Yodo1BridgeUtils.log("onDestroy activity:"+activity);

    }

    @Override
    public void onResume(Activity activity) {
        Yodo1BridgeUtils.log("onResume activity:"+activity);

    }

    @Override
    public void onRestart(Activity activity) {
        Yodo1BridgeUtils.log("onRestart activity:"+activity);

    }

    @Override
    public void onPause(Activity activity) {
        Yodo1BridgeUtils.log("onPause activity:"+activity);

    }

    @Override
    public void onStart(Activity activity) {
        Yodo1BridgeUtils.log("onStart activity:"+activity);

    }

    @Override
    public void onStop(Activity activity) {
        Yodo1BridgeUtils.log("onStop activity:"+activity);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1BridgeUtils.log("onActivityResult activity:"+activity);

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Yodo1BridgeUtils.log("onNewIntent activity:"+activity);

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Yodo1BridgeUtils.log("onRequestPermissionsResult activity:"+activity);

    }

    @Override
    public void attachBaseContextApplication(Application application, Context base) {
        Yodo1BridgeUtils.log("attachBaseContextApplication application:"+application);

    }

    @Override
    public void onCreateApplication(Application application) {
        Yodo1BridgeUtils.log("onCreateApplication application:"+application);

    }

    /**
     * Logs the static Activity field rather than the application argument, so the line shows null
     * if onCreate has not yet run.
     */
    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Yodo1BridgeUtils.log("onConfigurationChanged activity:"+activity +" config:"+newConfig);

    }

    @Override
    public void onLowMemoryApplication(Application application) {
        Yodo1BridgeUtils.log("onLowMemoryApplication application:"+application);

    }

    @Override
    public void onTrimMemoryApplication(Application application, int level) {
        Yodo1BridgeUtils.log("onTrimMemoryApplication application:"+application+" level:"+level);
    }
}
