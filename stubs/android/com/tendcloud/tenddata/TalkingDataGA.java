// A stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata), used by
// com.drateno.plugin.dmp.talkingdata.Yodo1AnalyticsForTalkingData and, by reflection, Yodo1GameUtils.
// It keeps the calls in memory and logs them; it sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
    static final String TAG = "TalkingDataStandIn";
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static String deviceId;

    static void record(String call) {
        calls.add(call);
        Log.d(TAG, call);
    }

    /** The calls recorded so far, e.g. "onEvent level_up {...}". */
    public static List<String> getRecordedCalls() {
        return new ArrayList<String>(calls);
    }

    public static void init(Context context, String appId, String channelId) {
        record("init " + appId + " " + channelId);
    }

    public static void onResume(Activity activity) {
        record("onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("onPause " + activity.getClass().getName());
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        record("onEvent " + eventId + " " + eventData);
    }

    /** A per-process random id, the same for every call. */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
