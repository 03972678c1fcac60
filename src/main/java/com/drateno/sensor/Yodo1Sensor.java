/*
 * Keeps tracking identity in static fields. init loads or creates the anonymous id and reloads the
 * saved login id. login and loginOut change the in-memory id and the stored one. track and
 * profileSet only log their payload tagged with the distinct id. Call init first, because until
 * then prefs is null and login changes memory only.
 */
package com.drateno.sensor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.drateno.sdk.kit.YLog;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Behaviour tracking: an anonymous id for the install and the login id of the signed-in player,
 * both kept in SharedPreferences; events and profile properties are written to the log.
 */
public class Yodo1Sensor {

    private static final String TAG = "[Yodo1Sensor] ";
    private static final String PREFS = "drateno_sensor";
    private static final String KEY_ANONYMOUS_ID = "anonymous_id";
    private static final String KEY_LOGIN_ID = "login_id";

    /**
     * Null until init. login and loginOut check it, so before init they change only the in-memory
     * id.
     */
    private static SharedPreferences prefs;
    private static String anonymousId;
    private static String loginId;

    public static void init(Application application) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        anonymousId = prefs.getString(KEY_ANONYMOUS_ID, null);
        // Only on the first init for this preferences file. After the id is saved, later inits
        // reuse it, so the install keeps one anonymous id.
        if (anonymousId == null) {
            anonymousId = UUID.randomUUID().toString();
            // apply writes in the background. The field is already set, so getAnonymousId sees the
            // value at once.
            prefs.edit().putString(KEY_ANONYMOUS_ID, anonymousId).apply();
        }
        loginId = prefs.getString(KEY_LOGIN_ID, null);
        YLog.d(TAG + "init, anonymousId = " + anonymousId + ", loginId = " + loginId);
    }

    public static void track(String event, JSONObject properties) {
        YLog.i(TAG + "track " + event + " " + properties + " (distinctId = " + getDistinctId() + ")");
    }

    public static void profileSet(JSONObject properties) {
        YLog.i(TAG + "profileSet " + properties + " (distinctId = " + getDistinctId() + ")");
    }

    public static void login(String id) {
        // The id is kept as given. A null id makes getDistinctId fall back to the anonymous id.
        loginId = id;
        if (prefs != null) {
            prefs.edit().putString(KEY_LOGIN_ID, id).apply();
        }
        YLog.i(TAG + "login " + id + " (anonymousId = " + anonymousId + ")");
    }

    public static void loginOut() {
        // Logged before clearing, so the log shows which id was signed out.
        YLog.i(TAG + "loginOut " + loginId);
        loginId = null;
        if (prefs != null) {
            prefs.edit().remove(KEY_LOGIN_ID).apply();
        }
    }

    public static String getLoginId() {
        return loginId;
    }

    public static String getAnonymousId() {
        return anonymousId;
    }

    /**
     * For example, after login("p1") events carry p1, and after loginOut they carry the anonymous
     * id again.
     */
    private static String getDistinctId() {
        return loginId != null ? loginId : anonymousId;
    }
}
