/*
 * Declares what the engine calls on the game SDK, the object Yodo1BridgeUtils.gamesdk() returns:
 * start-up, consent flags, debug logging, and lifecycle callbacks for activities and the
 * application.
 */
package com.drateno.bridge.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * What the game engine calls for start-up, consent switches, debug logging and the activity and
 * application lifecycle.
 */
public interface Yodo1SDKInterface {

    /**
     * Start-up can take an app key with a region code, the app key alone, or a single config
     * string through initWithConfig.
     */
    void initSDK(String appKey, String regionCode);

    void initSDK(String appKey);

    void initWithConfig(String config);

    void setUserConsent(boolean isUserConsent);

    void setTagForUnderAgeOfConsent(boolean isTagForUnderAgeOfConsent);

    void setDoNotSell(boolean isDoNotSell);

    void setDebug(boolean isDebug);

    /**
     * Every activity callback receives the activity, so one implementation can serve whichever
     * activity forwards the calls.
     */
    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Takes the same requestCode, permissions and grantResults that an Activity gets, plus the
     * activity itself.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * The application callbacks take the Application, and attachBaseContextApplication also takes
     * the base Context.
     */
    void attachBaseContextApplication(Application application, Context base);

    void onCreateApplication(Application application);

    void onConfigurationChanged(Application application, Configuration newConfig);

    void onLowMemoryApplication(Application application);

    void onTrimMemoryApplication(Application application, int level);
}
