/*
 * Static front for minor protection: each method logs its call and hands it to the single
 * Yodo1ImpubicProtectHelper, which holds the player state. init stores the app key that later
 * calls send. indentifyUser stores the player id and age, and createImpubicProtectSystem loads the
 * templates that the keeper, the payment check and the config query read.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1ImpubicProtectListener;
import com.drateno.android.sdk.callback.Yodo1IndentifyUserCallback;
import com.drateno.android.sdk.callback.Yodo1PaymentLimitCallback;
import com.drateno.android.sdk.callback.Yodo1QueryImpubicProtectConfigCallback;
import com.drateno.android.sdk.callback.Yodo1QueryPlayerRemainingCallback;
import com.drateno.android.sdk.helper.Yodo1ImpubicProtectHelper;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

/**
 * [Public] Minor protection (anti-addiction): identify the player, create the protect system for
 * an age, keep playtime, check payments and query what is left.
 */
public class Yodo1ImpubicProtect {

    private static final String TAG = "[Yodo1ImpubicProtect] ";

    public static void init(String appKey) {
        YLog.i(TAG + "init ...");
        Yodo1ImpubicProtectHelper.getInstance().init(appKey);
    }

    /**
     * The activity is not passed on; the player id is kept and sent with each later server call.
     */
    public static void indentifyUser(Activity activity, String playerId, Yodo1IndentifyUserCallback callback) {
        YLog.i(TAG + "indentifyUser, playerId: " + playerId);
        Yodo1ImpubicProtectHelper.getInstance().indentifyUser(playerId, callback);
    }

    public static void createImpubicProtectSystem(Activity activity, int age, Yodo1ResultCallback callback) {
        YLog.i(TAG + "createImpubicProtectSystem, age: " + age);
        Yodo1ImpubicProtectHelper.getInstance().createImpubicProtectSystem(age, callback);
    }

    /**
     * Stops any running keeper first; if the played-time query fails, counting goes on from the
     * last played time.
     */
    public static void startPlaytimeKeeper(Activity activity, Yodo1ImpubicProtectListener listener) {
        YLog.i(TAG + "startPlaytimeKeeper ...");
        Yodo1ImpubicProtectHelper.getInstance().startPlaytimeKeeper(listener);
    }

    public static void setPlaytimeNotifyTime(long seconds) {
        YLog.i(TAG + "setPlaytimeNotifyTime, seconds: " + seconds);
        Yodo1ImpubicProtectHelper.getInstance().setPlaytimeNotifyTime(seconds);
    }

    /**
     * With no loaded or open payment template the callback gets status 1 at once; a total-limit
     * check sends the price in cents, e.g. 6.99 as 699.
     */
    public static void verifyPaymentAmount(double price, Yodo1PaymentLimitCallback callback) {
        YLog.i(TAG + "verifyPaymentAmount, price: " + price);
        Yodo1ImpubicProtectHelper.getInstance().verifyPaymentAmount(price, callback);
    }

    public static void queryPlayerRemainingTime(Yodo1QueryPlayerRemainingCallback callback) {
        YLog.i(TAG + "queryPlayerRemainingTime ...");
        Yodo1ImpubicProtectHelper.getInstance().queryPlayerRemainingTime(callback);
    }

    /**
     * The server's cents come back divided by 100, e.g. 1500 as 15.0; a negative value becomes -1.
     */
    public static void queryPlayerRemainingCost(Yodo1QueryPlayerRemainingCallback callback) {
        YLog.i(TAG + "queryPlayerRemainingCost ...");
        Yodo1ImpubicProtectHelper.getInstance().queryPlayerRemainingCost(callback);
    }

    /**
     * Answers at once from memory; before a successful createImpubicProtectSystem it reports
     * Failed.
     */
    public static void queryImpubicProtectConfig(Yodo1QueryImpubicProtectConfigCallback callback) {
        YLog.i(TAG + "queryImpubicProtectConfig ...");
        Yodo1ImpubicProtectHelper.getInstance().queryImpubicProtectConfig(callback);
    }
}
