/*
 * Supplies an abstract lifecycle adapter: it implements ILifecycle but declares none of that
 * interface's methods itself, leaving them to subclasses such as BasicAdapterGooglePlay, and adds
 * empty application-level memory and configuration hooks plus splash-screen hooks that mirror
 * activity callbacks.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.sdk.adapter.ILifecycle;

/**
 * 基础相关功能开放接口
 *
 */
public abstract class BasicAdapterBase implements ILifecycle {

    public void onLowMemoryApplication(Application application) {

    }

    public void onTrimMemoryApplication(Application application, int level) {

    }

    public void onConfigurationChanged(Application application, Configuration configuration) {
    }

    public boolean isMusicEnabled(Activity activity) {
        // Defaults to true, so music counts as enabled unless a subclass says otherwise.
        return true;
    }

    public void onBackPressed(Activity activity) {
    }

    /**
     * 渠道初始化前调用(返回渠道).
     */
    public static String getChannelCode() {
        // Being static, this cannot be overridden, only hidden, so a call made through
        // BasicAdapterBase always gets null.
        return null;
    }

    public void splashOnCreate(Activity splashActivity) {
    }

    public void splashOnStart(Activity splashActivity) {
    }

    public void splashOnResume(Activity splashActivity) {
    }

    public void splashOnPause(Activity splashActivity) {
    }

    public void splashOnStop(Activity splashActivity) {
    }

    public void splashOnDestroy(Activity splashActivity) {
    }

    public void splashOnRestart(Activity splashActivity) {
    }

    public void splashOnNewIntent(Activity splashActivity, Intent intent) {
    }

    public void splashOnActivityResult(Activity splashActivity, int requestCode, int resultCode, Intent data) {
    }

}
