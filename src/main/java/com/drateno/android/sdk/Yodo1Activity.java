/*
 * Base activity that forwards its lifecycle, new-intent, activity-result, permission-result and
 * back-press callbacks to the game SDK's matching static hooks, logging each one first. In each
 * forwarding override the framework's super method runs before the hook, so the hook sees the
 * activity in the state the framework has just set up.
 */
package com.drateno.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.sdk.kit.YLog;

public class Yodo1Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YLog.i(TAG + ", onCreate ...");
        Yodo1Game.onCreate(this);
    }

    @Override
    protected void onStart(){
        super.onStart();
        YLog.i(TAG + ", onStart ...");
        Yodo1Game.onStart(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        YLog.i(TAG + ", onResume ...");
        Yodo1Game.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YLog.i(TAG + ", onRestart ...");
        Yodo1Game.onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are only logged. Unlike the other callbacks, nothing is forwarded
        // to the game hooks.
        YLog.i(TAG + ", onConfigurationChanged ..." + newConfig.toString());
    }

    @Override
    protected void onPause(){
        super.onPause();
        YLog.i(TAG + ", onPause ...");
        Yodo1Game.onPause(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        YLog.i(TAG + ", onStop ...");
        Yodo1Game.onStop(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        YLog.i(TAG + ", onDestroy ...");
        Yodo1Game.onDestroy(this);
    }

    /**
     * 如果游戏里面设置了 Activity 的 launchMode=singleTop，
     * 则要复写Activity中的此方法，调用 Yodo1Game.onNewIntent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YLog.i(TAG + ", onNewIntent ...");
        // The hook receives the new intent directly. getIntent() on this activity still returns
        // the earlier one, because setIntent is not called.
        Yodo1Game.onNewIntent(this, intent);
    }

    /**
     * Activity回调，游戏需要调用Yodo1Game.onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YLog.i(TAG + ", onActivityResult ...");
        Yodo1Game.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YLog.i(TAG + ", onRequestPermissionsResult ...");
        Yodo1Game.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        YLog.i(TAG + ", onBackPressed ...");
        // super runs first, and the default back handling finishes the activity, so the hook runs
        // after finishing has already been requested.
        Yodo1Game.onBackPressed(this);
    }

    /**
     * Declared last but initialized when the instance is constructed, before onCreate, so every
     * log line has it. getClass() makes a subclass log under its own class name.
     */
    public final String TAG = this.getClass().getName();

}
