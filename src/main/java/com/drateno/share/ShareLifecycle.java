/*
 * Hooks a share plugin implements: one for application creation, one per Activity lifecycle step,
 * and forwarding of new intents and activity results with their original arguments.
 */
package com.drateno.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * @desc 分享插件的生命周期，Yodo1ShareHelper 把应用和 Activity 的生命周期转发给每个分享插件
 */
public interface ShareLifecycle {

    void onCreateApplication(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
