// A stand-in for the Swrve SDK entry point com.swrve.sdk.SwrveSDK, used by
// com.drateno.plugin.dmp.swrve.Yodo1AnalyticsForSwrve. It keeps the calls in memory and logs them;
// it sends nothing. createInstance gives the install a random user id.
package com.swrve.sdk;

import android.app.Application;
import android.util.Log;

import com.swrve.sdk.config.SwrveConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SwrveSDK {
    private static final String TAG = "SwrveStandIn";
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static String userId;

    private static void record(String call) {
        calls.add(call);
        Log.d(TAG, call);
    }

    /** The calls recorded so far, e.g. "event level_up {...}". */
    public static List<String> getRecordedCalls() {
        return new ArrayList<String>(calls);
    }

    public static synchronized void createInstance(Application application, int appId, String apiKey, SwrveConfig config) {
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }
        record("createInstance " + appId + " " + config.getSelectedStack());
    }

    /** The user id made by createInstance, or null before it. */
    public static synchronized String getUserId() {
        return userId;
    }

    /**
     * purchaseData and dataSignature are ignored here; the Swrve SDK uses them to validate the
     * Google Play purchase.
     */
    public static void iapPlay(String productId, double productPrice, String currency, String purchaseData, String dataSignature) {
        record("iapPlay " + productId + " " + productPrice + " " + currency);
    }

    public static void userUpdate(Map<String, String> attributes) {
        record("userUpdate " + attributes);
    }

    public static void event(String name, Map<String, String> payload) {
        record("event " + name + " " + payload);
    }

    public static void event(String name) {
        record("event " + name);
    }
}
