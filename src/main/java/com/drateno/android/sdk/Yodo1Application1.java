/*
 * Application that passes its process-level callbacks to two bridge hooks: first the object
 * returned by gamesdk(), then the static bridge method. Both are called after the framework's
 * super call.
 */
package com.drateno.android.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.drateno.bridge.api.Yodo1BridgeUtils;

public class Yodo1Application1 extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both this and the base context are handed on, after super has attached the base context
        // to the application.
        Yodo1BridgeUtils.gamesdk().attachBaseContextApplication(this, base);
        Yodo1BridgeUtils.onApplicationAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Yodo1BridgeUtils.gamesdk().onCreateApplication(this);
        Yodo1BridgeUtils.onApplicationOnCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Yodo1BridgeUtils.gamesdk().onLowMemoryApplication(this);
        Yodo1BridgeUtils.onApplicationOnLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Yodo1BridgeUtils.gamesdk().onTrimMemoryApplication(this, level);
        Yodo1BridgeUtils.onApplicationOnTrimMemory(this, level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Yodo1BridgeUtils.gamesdk().onConfigurationChanged(this, newConfig);
        Yodo1BridgeUtils.onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate has no gamesdk() counterpart and goes only to the static hook. The framework
        // calls it only in emulated process environments, not on production devices.
        Yodo1BridgeUtils.onApplicationOnTerminate(this);
    }
}
