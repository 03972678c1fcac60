package com.drateno.bridge.api;

import android.app.Application;
import android.content.res.Configuration;

import com.drateno.android.sdk.helper.Yodo1SampleAccount;
import com.drateno.android.sdk.helper.Yodo1SampleAnalytics;
import com.drateno.android.sdk.helper.Yodo1SampleGameSDK;
import com.drateno.android.sdk.helper.Yodo1SampleGameUtils;
import com.drateno.android.sdk.helper.Yodo1SampleImpublicProtect;
import com.drateno.android.sdk.helper.Yodo1SampleNotification;
import com.drateno.android.sdk.helper.Yodo1SamplePayment;
import com.drateno.android.sdk.helper.Yodo1SampleShare;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;
import com.drateno.bridge.interfaces.Yodo1ImpubicProtectInterface;
import com.drateno.bridge.interfaces.Yodo1NotificationInterface;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.bridge.interfaces.Yodo1ShareInterface;
import com.drateno.bridge.interfaces.Yodo1UserAccountInterface;
import com.drateno.bridge.interfaces.Yodo1UtilsInterface;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.sdk.kit.YLog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The engine side of the SDK. Per bridge interface it hands out one implementation: the Unity one
 * when its class loads, else the sample one (which only logs or shows a test dialog). Messages to
 * the engine go to UnityPlayer.UnitySendMessage.
 */
public class Yodo1BridgeUtils {
    private static final String TAG = "[Yodo1BridgeUtils] ";

    /**
     * These classes are looked up by name on the first call of each getter. One that does not
     * load, or is not of the interface type, gives the sample implementation.
     */
    private static final String UNITY_SDK = "com.drateno.android.sdk.unity.UnityYodo1SDK";
    private static final String UNITY_UTILS = "com.drateno.android.sdk.unity.UnityYodo1Utils";
    private static final String UNITY_ACCOUNT = "com.drateno.android.sdk.unity.UnityYodo1UserAccount";
    private static final String UNITY_PAYMENT = "com.drateno.android.sdk.unity.UnityYodo1Payment";
    private static final String UNITY_IMPUBIC_PROTECT = "com.drateno.android.sdk.unity.UnityYodo1ImpubicProtect";
    private static final String UNITY_ANALYTICS = "com.drateno.android.sdk.unity.local.UnityYodo1AnalyticsLocal";
    private static final String UNITY_NOTIFICATION = "com.drateno.android.sdk.unity.local.UnityYodo1Notification";

    /**
     * Each field is filled on the first call and then kept. All getters are synchronized on the
     * class, so only one instance is made per interface.
     */
    private static Yodo1SDKInterface gamesdk;
    private static Yodo1UtilsInterface utils;
    private static Yodo1UserAccountInterface account;
    private static Yodo1PaymentInterface payment;
    private static Yodo1ImpubicProtectInterface impubicProtect;
    private static Yodo1AnalyticsInterface analytics;
    private static Yodo1NotificationInterface notification;
    private static Yodo1ShareInterface share;

    public static synchronized Yodo1SDKInterface gamesdk() {
        if (gamesdk == null) {
            // The sample is constructed on the first call even when the Unity class is the one
            // returned.
            gamesdk = implementation(UNITY_SDK, Yodo1SDKInterface.class, new Yodo1SampleGameSDK());
        }
        return gamesdk;
    }

    public static synchronized Yodo1UtilsInterface utils() {
        if (utils == null) {
            utils = implementation(UNITY_UTILS, Yodo1UtilsInterface.class, new Yodo1SampleGameUtils());
        }
        return utils;
    }

    public static synchronized Yodo1UserAccountInterface account() {
        if (account == null) {
            account = implementation(UNITY_ACCOUNT, Yodo1UserAccountInterface.class, new Yodo1SampleAccount());
        }
        return account;
    }

    public static synchronized Yodo1PaymentInterface payment() {
        if (payment == null) {
            payment = implementation(UNITY_PAYMENT, Yodo1PaymentInterface.class, new Yodo1SamplePayment());
        }
        return payment;
    }

    public static synchronized Yodo1ImpubicProtectInterface impubicProtect() {
        if (impubicProtect == null) {
            impubicProtect = implementation(UNITY_IMPUBIC_PROTECT, Yodo1ImpubicProtectInterface.class, new Yodo1SampleImpublicProtect());
        }
        return impubicProtect;
    }

    public static synchronized Yodo1AnalyticsInterface analytics() {
        if (analytics == null) {
            analytics = implementation(UNITY_ANALYTICS, Yodo1AnalyticsInterface.class, new Yodo1SampleAnalytics());
        }
        return analytics;
    }

    public static synchronized Yodo1NotificationInterface notification() {
        if (notification == null) {
            notification = implementation(UNITY_NOTIFICATION, Yodo1NotificationInterface.class, new Yodo1SampleNotification());
        }
        return notification;
    }

    /**
     * There is no engine implementation of sharing, so this is always the sample one. Its dialog
     * opens on the sample game SDK's activity: on a Unity build, the Unity game SDK's activity.
     */
    public static synchronized Yodo1ShareInterface share() {
        if (share == null) {
            share = new Yodo1SampleShare();
        }
        // This runs on every call, not only the first, so the sample share dialog always opens on
        // the current Unity activity. It may also trigger the first lookup of the game SDK.
        if (gamesdk() instanceof UnityYodo1SDK) {
            Yodo1SampleGameSDK.activity = UnityYodo1SDK.getActivity();
        }
        return share;
    }

    /**
     * Loads className and returns its shared instance (its static getInstance(), when it has one,
     * so the bridge and the engine code use the same object) or a new one; sample when the class
     * does not load or is no implementation of type.
     */
    private static <T> T implementation(String className, Class<T> type, T sample) {
        // Throwable covers a class that does not load, a failing getInstance or constructor, and a
        // ClassCastException from the cast below. Every such failure ends in the sample.
        try {
            Class<?> clazz = Class.forName(className);
            Object instance = null;
            try {
                Method getInstance = clazz.getMethod("getInstance");
                // A non-static getInstance is ignored, and a new instance is built instead.
                if (Modifier.isStatic(getInstance.getModifiers())) {
                    instance = getInstance.invoke(null);
                }
            } catch (NoSuchMethodException e) {
                // no shared instance: a new one below
            }
            // A null from getInstance also falls through to a new instance.
            if (instance == null) {
                // This needs a public no-argument constructor; otherwise the exception leads to
                // the sample.
                instance = clazz.newInstance();
            }
            YLog.i(TAG + type.getSimpleName() + " -> " + className);
            // The cast throws for an object that does not implement type, and the catch below then
            // returns the sample.
            return type.cast(instance);
        } catch (Throwable e) {
            YLog.i(TAG + type.getSimpleName() + ": no engine implementation " + className + " (" + e + "), using the sample one");
            return sample;
        }
    }

    /**
     * Sends msg to method of the engine's gameObject.
     */
    public static void sendMessage(String gameObject, String method, String msg) {
        YLog.d(TAG + "sendMessage " + gameObject + "." + method + ": " + msg);
        try {
            // Any Throwable is caught and logged, so a call without an engine player never fails
            // the caller; the message is simply lost.
            UnityPlayer.UnitySendMessage(gameObject, method, msg);
        } catch (Throwable e) {
            YLog.e(TAG + "sendMessage failed, no engine player to receive it", e);
        }
    }

    public static void log(String msg) {
        YLog.i(TAG + msg);
    }

    /*
     * Application callbacks after the game SDK (gamesdk()) got them; it already hands them to the
     * SDK core, so here only onCreate has work: it starts the analytics adapters.
     */

    public static void onApplicationAttachBaseContext(Application application) {
        YLog.d(TAG + "onApplicationAttachBaseContext " + application);
    }

    public static void onApplicationOnCreate(Application application) {
        YLog.d(TAG + "onApplicationOnCreate " + application);
        // The analytics builder gets the application here, once the game SDK has seen onCreate.
        Yodo1AnalyticsBuilder.getInstance().onCreateApplication(application);
    }

    public static void onApplicationOnLowMemory(Application application) {
        YLog.d(TAG + "onApplicationOnLowMemory " + application);
    }

    public static void onApplicationOnTrimMemory(Application application, int level) {
        YLog.d(TAG + "onApplicationOnTrimMemory " + application + ", level = " + level);
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        YLog.d(TAG + "onApplicationConfigurationChanged " + application + ", " + newConfig);
    }

    public static void onApplicationOnTerminate(Application application) {
        YLog.d(TAG + "onApplicationOnTerminate " + application);
    }
}
