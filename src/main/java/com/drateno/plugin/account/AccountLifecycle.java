/*
 * Declares seven callbacks without default bodies, so an implementing plugin must supply every
 * one: onCreateApplication receives the Application, and the other six receive the Activity they
 * concern.
 */
package com.drateno.plugin.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Lifecycle events that Yodo1AccountHelper fans out to every loaded account plugin.
 */
public interface AccountLifecycle {

    void onCreateApplication(Application application);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);
}
