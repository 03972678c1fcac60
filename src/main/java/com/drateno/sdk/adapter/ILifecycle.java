/*
 * Declares twelve abstract methods with no defaults, so each implementer must supply all of them:
 * two application-level calls take the Application, and ten activity-level calls take the
 * Activity, three of which also carry result, intent or permission data.
 */
package com.drateno.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Application and activity lifecycle calls that the core helper and every channel's basic adapter
 * receive.
 */
public interface ILifecycle {

    void attachBaseContextApplication(Application application, Context base);

    void onCreateApplication(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * The two arrays are parallel, as in Android's own permission callback: grantResults[i] is the
     * outcome for permissions[i].
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
