/*
 * Passes calls from Unity on to the Android Yodo1ImpubicProtect API and returns each asynchronous
 * result to Unity as a JSON string. Each public method logs the request and, where the API takes
 * one, fetches the current Activity. It then hands over a callback that builds JSON with one of
 * the private static builders and sends it through UnityYodo1SDK.unitySendMessage to the object
 * and method names Unity supplied, which the callback captures. Every message carries a resulType
 * code from the constants, so a single Unity handler can tell the replies apart.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1ImpubicProtectListener;
import com.drateno.android.sdk.callback.Yodo1IndentifyUserCallback;
import com.drateno.android.sdk.callback.Yodo1PaymentLimitCallback;
import com.drateno.android.sdk.callback.Yodo1QueryImpubicProtectConfigCallback;
import com.drateno.android.sdk.callback.Yodo1QueryPlayerRemainingCallback;
import com.drateno.android.sdk.entity.Yodo1ImpubicProtectConfig;
import com.drateno.android.sdk.helper.Yodo1ImpubicProtectHelper;
import com.drateno.android.sdk.open.Yodo1ImpubicProtect;
import com.drateno.bridge.interfaces.Yodo1ImpubicProtectInterface;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state. All a reply needs travels in the captured objName and jsCallBack
 * strings, so requests that overlap do not interfere with each other here.
 */
public class UnityYodo1ImpubicProtect implements Yodo1ImpubicProtectInterface {

    @Override
    public void indentifyUser(String playerId, final String objName, final String jsCallBack) {
        YLog.i("Yodo1SDK, Unity call Android --- indentifyUser ...playId:" + playerId);
        Activity act = UnityYodo1SDK.getActivity();
        // Without an Activity the request is dropped silently: the SDK is never called and nothing
        // is ever sent to jsCallBack, so a Unity caller waiting for a reply gets none.
        if (act == null) return;
        Yodo1ImpubicProtect.indentifyUser(act, playerId, new Yodo1IndentifyUserCallback() {
            @Override
            public void onResult(Yodo1ResultCallback.ResultCode code,
                                 Yodo1ImpubicProtectHelper.Indentify indentify,
                                 int level, int age) {
                // code and indentify are reduced to their int value() forms; the indentify value
                // is stored under data.type, beside level and age, giving
                // {"resulType":9001,"code":c,"data":{"age":a,"type":t,"level":l}}.
                String json = UnityYodo1ImpubicProtect.convertToJsonString_IndentifyUser(RESULT_TYPE_INDENTIFY, code.value(), indentify.value(), level, age);
                UnityYodo1SDK.unitySendMessage(objName, jsCallBack, json);
            }
        });
    }

    @Override
    public void createImpubicProtectSystem(int age, final String objName, final String jsCallBack) {
        YLog.i("Yodo1SDK, Unity call Android --- createImpubicProtectSystem ...age:" + age + " objN:" + objName);
        Activity act = UnityYodo1SDK.getActivity();
        if (act == null) return;
        Yodo1ImpubicProtect.createImpubicProtectSystem(act, age, new Yodo1ResultCallback() {
            @Override
            public void onResult(Yodo1ResultCallback.ResultCode code, String msg) {
                // msg is stored under the error key; since Android's JSONObject.put drops a key
                // whose value is null, a null msg produces a message with no error field at all.
                String json = UnityYodo1ImpubicProtect.convertToJsonString_CreateSystem(RESULT_TPYE_CREATE_SYSTEM, code.value(), msg);
                UnityYodo1SDK.unitySendMessage(objName, jsCallBack, json);
            }
        });
    }


    @Override
    public void startPlaytimeKeeper(final String objName, final String jsCallBack) {
        YLog.i("Yodo1SDK, Unity call Android --- startPlaytimeKeeper ...objectName:" + objName);
        Activity act = UnityYodo1SDK.getActivity();
        if (act == null) return;
        // All three listener methods reply to the same objName and jsCallBack, so Unity can tell
        // them apart only by resulType: 9002 from onConsumePlaytime, 9003 from onPlaytimeOver and
        // 9009 from onRemainTimeTips.
        Yodo1ImpubicProtect.startPlaytimeKeeper(act, new Yodo1ImpubicProtectListener() {
            @Override
            public void onConsumePlaytime(long playedTime, long remainingTime) {
                String json = UnityYodo1ImpubicProtect.convertToJsonString_ConsumePlaytime(RESULT_TYPE_CONSUMEPLAYTIME, playedTime, remainingTime);
                UnityYodo1SDK.unitySendMessage(objName, jsCallBack, json);
            }

            @Override
            public void onPlaytimeOver(int code, String msg, long playedTime) {
                String json = UnityYodo1ImpubicProtect.convertToJsonString_PlaytimeOver(RESULT_TYPE_PLAYTIMEOVER, code, msg, playedTime);
                UnityYodo1SDK.unitySendMessage(objName, jsCallBack, json);
            }

            @Override
            public void onRemainTimeTips(String title, String content) {
                String json = UnityYodo1ImpubicProtect.convertToJsonString_RemainTimeTips(RESULT_TYPE_REMAINTIME_TIPS, title, content);
                UnityYodo1SDK.unitySendMessage(objName, jsCallBack, json);
            }
        });

    }

    @Override
    public void setPlaytimeNotifyTime(long sec) {
        YLog.i("Yodo1SDK, Unity call Android --- setPlaytimeNotifyTime ...seconds:" + sec);
        // Forwards the value unchanged and sends nothing back to Unity; no Activity is fetched, so
        // this call never returns early.
        Yodo1ImpubicProtect.setPlaytimeNotifyTime(sec);
    }

    @Override
    public void verifyPaymentAmount(final double price, final String objName, final String jsCallBack) {
        YLog.i("Yodo1SDK, Unity call Android --- verifyPaymentAmount ...objectName:" + objName + " price:" + price);
        // Unlike the first three methods, this one does not look up an Activity, so it always
        // reaches the SDK call; the status argument ends up under the code key.
        Yodo1ImpubicProtect.verifyPaymentAmount(price, new Yodo1PaymentLimitCallback() {
            @Override
            public void onResult(int status, String error) {
                String json = UnityYodo1ImpubicProtect.convertToJsonString_VerifyPayment(RESULT_TYPE_VERIFYPAYMENT, status, error);
                UnityYodo1SDK.unitySendMessage(objName, jsCallBack, json);
            }
        });
    }

    @Override
    public void queryPlayerRemainingTime(final String objName, final String jsCallBack) {
        YLog.i("Yodo1SDK, Unity call Android --- queryPlayerRemainingTime ..objectName:" + objName);
        Yodo1ImpubicProtect.queryPlayerRemainingTime(new Yodo1QueryPlayerRemainingCallback() {
            @Override
            public void onResult(int status, double time, String error) {
                // time arrives as a double and is stored under data.remaining_time; a NaN or
                // infinite value makes JSONObject.put throw, so Unity then receives an empty
                // string.
                String json = UnityYodo1ImpubicProtect.convertToJsonString_QueryRemainingTime(RESULT_TYPE_QUERY_REMAINING_TIME, status, error, time);
                UnityYodo1SDK.unitySendMessage(objName, jsCallBack, json);
            }
        });
    }

    @Override
    public void queryPlayerRemainingCost(final String objName, final String jsCallBack) {
        YLog.i("Yodo1SDK, Unity call Android --- queryPlayerRemainingCost ...objectName:" + objName);
        Yodo1ImpubicProtect.queryPlayerRemainingCost(new Yodo1QueryPlayerRemainingCallback() {
            @Override
            public void onResult(int status, double cost, String error) {
                // Uses the same callback interface as the remaining-time query; only the resulType
                // (9006) and the data key remaining_cost show Unity which query answered.
                String json = UnityYodo1ImpubicProtect.convertToJsonString_QueryRemainingCost(RESULT_TYPE_QUERY_REMAINING_COST, status, error, cost);
                UnityYodo1SDK.unitySendMessage(objName, jsCallBack, json);
            }
        });
    }

    @Override
    public void queryImpubicProtectConfig(final String objName, final String jsCallBack) {
        YLog.i("Yodo1SDK, Unity call Android --- queryImpubicProtectConfig ...objectName:" + objName);
        Yodo1ImpubicProtect.queryImpubicProtectConfig(new Yodo1QueryImpubicProtectConfigCallback() {
            @Override
            public void onResult(Yodo1ResultCallback.ResultCode code, Yodo1QueryImpubicProtectConfigCallback.TodayType todayType, Yodo1ImpubicProtectConfig config, String msg) {
                // The argument order differs from the callback's: msg goes before todayType and
                // config, to match the builder's parameter list.
                String json = UnityYodo1ImpubicProtect.convertToJsonString_QueryTempleteConfig(RESULT_TYPE_QUERYTEMPLETE, code.value(), msg, todayType, config);
                UnityYodo1SDK.unitySendMessage(objName, jsCallBack, json);
            }
        });
    }

    // result types sent back to Unity
    final static int RESULT_TYPE_INDENTIFY = 9001;
    /**
     * Each value must stay unique, because replies to one jsCallBack are told apart only by this
     * number. 9008 is declared between 9003 and 9004, so check all nine values before adding a new
     * one.
     */
    final static int RESULT_TYPE_CONSUMEPLAYTIME = 9002;
    final static int RESULT_TYPE_PLAYTIMEOVER = 9003;
    final static int RESULT_TPYE_CREATE_SYSTEM = 9008;
    final static int RESULT_TYPE_VERIFYPAYMENT = 9004;
    final static int RESULT_TYPE_QUERY_REMAINING_TIME = 9005;
    final static int RESULT_TYPE_QUERY_REMAINING_COST = 9006;
    final static int RESULT_TYPE_QUERYTEMPLETE = 9007;
    final static int RESULT_TYPE_REMAINTIME_TIPS = 9009;


    /**
     * Builds the identify reply: code at top level, and age, type and level nested under data.
     */
    private static String convertToJsonString_IndentifyUser(int resultType, int code, int type, int level, int age) {
        // Starts empty so that when a JSONException is caught the method returns an empty string,
        // which the callers still forward to Unity unchanged.
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject ext = new JSONObject();
            ext.put("age", age);
            ext.put("type", type);
            ext.put("level", level);
            // Every builder writes this key with the same spelling, resulType; renaming it in one
            // builder alone would make that message's shape differ from all the others.
            json.put("resulType", resultType);
            json.put("code", code);
            json.put("data", ext);
            result = json.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_IndentifyUser", e);
        }
        return result;
    }

    private static String convertToJsonString_ConsumePlaytime(int resultType, long playedTime, long remainingTime) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject ext = new JSONObject();
            // This reply has no code or error key; played_time and remaining_time are longs passed
            // through as given.
            ext.put("played_time", playedTime);
            ext.put("remaining_time", remainingTime);
            json.put("resulType", resultType);
            json.put("data", ext);
            result = json.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_ConsumePlaytime", e);
        }
        return result;
    }

    /**
     * The playtime-over reply puts code and error at top level, and only played_time under data.
     */
    private static String convertToJsonString_PlaytimeOver(int resultType, int code, String error, long playedTime) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject ext = new JSONObject();
            ext.put("played_time", playedTime);
            json.put("resulType", resultType);
            json.put("code", code);
            // Android's JSONObject.put removes the key when the value is null, so a null error
            // leaves no error field in the message.
            json.put("error", error);
            json.put("data", ext);
            result = json.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_PlaytimeOver", e);
        }
        return result;
    }

    /**
     * Wraps the title and content text under data, with no code or error keys; a null title or
     * content drops that key, as with error.
     */
    private static String convertToJsonString_RemainTimeTips(int resultType, String title, String content) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject ext = new JSONObject();
            ext.put("title", title);
            ext.put("content", content);
            json.put("resulType", resultType);
            json.put("data", ext);
            result = json.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_RemainTimeTips", e);
        }
        return result;
    }

    /**
     * Produces a flat object with no data member: resulType, code (from the payment status) and
     * error.
     */
    private static String convertToJsonString_VerifyPayment(int resultType, int code, String error) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("resulType", resultType);
            json.put("code", code);
            json.put("error", error);
            result = json.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_VerifyPayment", e);
        }
        return result;
    }

    private static String convertToJsonString_QueryRemainingTime(int resultType, int code, String error, double remainingTime) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject ext = new JSONObject();
            // Passing a double as the value makes JSONObject.put reject NaN and infinite values
            // with a JSONException; for example, remainingTime of NaN leaves result as the empty
            // string.
            ext.put("remaining_time", remainingTime);
            json.put("resulType", resultType);
            json.put("code", code);
            json.put("error", error);
            json.put("data", ext);
            result = json.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_QueryRemainingTime", e);
        }
        return result;
    }

    private static String convertToJsonString_QueryRemainingCost(int resultType, int code, String error, double remainingCost) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject ext = new JSONObject();
            // Same shape as the remaining-time reply, but the nested key is remaining_cost, so
            // Unity must read a different field for this result type.
            ext.put("remaining_cost", remainingCost);
            json.put("resulType", resultType);
            json.put("code", code);
            json.put("error", error);
            json.put("data", ext);
            result = json.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_QueryRemainingCost", e);
        }
        return result;
    }

    /**
     * Builds the config reply. The code, error and data keys are always attempted, but data holds
     * template details only when a limit exists.
     */
    private static String convertToJsonString_QueryTempleteConfig(int resultType, int code, String error, Yodo1QueryImpubicProtectConfigCallback.TodayType todayType, Yodo1ImpubicProtectConfig config) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject ext = new JSONObject();
            // When config is null or reports no limit, data is sent as an empty object {} and
            // todayType is never read, so its value matters only inside this branch.
            if (config != null && config.isExistLimit()) {
                ext.put("today_type", todayType.value());
                // Each template is stored as whatever its getJson() returns. A NaN double, or a
                // failure in any of these getters, stops the build here, before resulType is
                // written, so the whole reply becomes an empty string.
                ext.put("template_playtime", config.getPlaytimeTemplate().getJson());
                ext.put("template_playhours", config.getPlayhoursTemplate().getJson());
                ext.put("template_payment", config.getPaymentTemplate().getJson());
            }
            json.put("resulType", resultType);
            json.put("code", code);
            json.put("error", error);
            json.put("data", ext);
            result = json.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_QueryTempleteConfig", e);
        }
        return result;
    }

    /**
     * Same flat shape as the payment reply: resulType 9008, code and error, with no data object.
     */
    private static String convertToJsonString_CreateSystem(int resultType, int code, String error) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("resulType", resultType);
            json.put("code", code);
            json.put("error", error);
            result = json.toString();
        } catch (JSONException e) {
            YLog.i("convertToJsonString_CreateSystem", e);
        }
        return result;
    }
}
