package com.drateno.android.sdk.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.drateno.android.ops.impubicprotect.Yodo1OpsImpubicProtectHelper;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.callback.Yodo1ImpubicProtectListener;
import com.drateno.android.sdk.callback.Yodo1IndentifyUserCallback;
import com.drateno.android.sdk.callback.Yodo1PaymentLimitCallback;
import com.drateno.android.sdk.callback.Yodo1QueryImpubicProtectConfigCallback;
import com.drateno.android.sdk.callback.Yodo1QueryPlayerRemainingCallback;
import com.drateno.android.sdk.entity.Yodo1ImpubicProtectConfig;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Collections;

/**
 * Minor protection (anti-addiction): the player's real-name state, the age templates of the game,
 * a playtime keeper and the payment limits.
 * <p>
 * Server replies (through Yodo1OpsImpubicProtectHelper) are {"error_code":0,"error":"","data":{..}}:
 * <ul>
 * <li>player real-name state: data {age (-1 unknown), type (Indentify value), level}</li>
 * <li>protect template: data {today_type (1 workday, 2 holiday), check_played, check_hours, check_payment}
 * (the templates read by Yodo1ImpubicProtectConfig.create)</li>
 * <li>played remaining resources: data {played_time (seconds today), remaining_time (seconds, -1 no
 * limit), remaining_cost (cents, -1 no limit)}</li>
 * <li>payment remaining: error_code 0 when the amount may be paid, data {remaining_cost (cents)}</li>
 * </ul>
 */
public class Yodo1ImpubicProtectHelper {

    private static final String TAG = "[Yodo1ImpubicProtectHelper] ";

    /** Real-name state of the player, sent by the server as "type". */
    public enum Indentify {
        /** No real-name information: the player plays as a guest. */
        NotIndentify(1),
        /** Real-name information is submitted and not confirmed yet. */
        Indentifying(2),
        /** Real-name information is confirmed; the age is known. */
        Indentified(3);

        private final int value;

        Indentify(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** today_type values of the template reply. */
    private static final int TODAY_WORKDAY = 1;
    private static final int TODAY_HOLIDAY = 2;

    /** Status of the payment-limit and remaining queries: 1 ok, 0 failed or not allowed. */
    private static final int STATUS_OK = 1;
    private static final int STATUS_FAILED = 0;

    /** Codes of onPlaytimeOver. */
    private static final int CODE_OVER_PLAYTIME = 1;
    private static final int CODE_OVER_PLAYHOURS = 2;

    /** The keeper counts playtime and reports it once a minute. */
    private static final long TICK_MILLIS = 60 * 1000;

    /**
     * Created on the first getInstance call and then kept; every field below belongs to that
     * single instance.
     */
    private static Yodo1ImpubicProtectHelper instance;

    private String appKey = "";
    private String playerId = "";
    private Indentify indentify = Indentify.NotIndentify;
    /**
     * -1 means unknown. indentifyUser sets it from the reply, and createImpubicProtectSystem
     * overwrites it.
     */
    private int age = -1;
    /**
     * Null until createImpubicProtectSystem succeeds. While it is null, payments are allowed and
     * no blocked hours are checked.
     */
    private Yodo1ImpubicProtectConfig config;
    /**
     * Null before the templates load, or when today_type is neither 1 nor 2.
     */
    private Yodo1QueryImpubicProtectConfigCallback.TodayType todayType;

    /**
     * Bound to the main looper, so tick runs on the main thread whichever thread starts the
     * keeper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Yodo1ImpubicProtectListener listener;
    /**
     * True while a tick is scheduled; tick ends itself once this is false.
     */
    private boolean keeping = false;
    /**
     * Set only by pauseGame, so resumeGame restarts a paused keeper but never one that over()
     * stopped.
     */
    private boolean paused = false;
    private long playedTime = 0;
    /**
     * Seconds left today: -1 means no limit and 0 means over. count() never takes it below 0.
     */
    private long remainingTime = -1;
    /**
     * elapsedRealtime in ms up to which play is counted; the unfinished second stays for the next
     * count.
     */
    private long countedAt = 0;
    private long notifyTime = 0;
    /**
     * The tip is sent at most once per setPlaytimeNotifyTime call; nothing else resets this flag.
     */
    private boolean tipsSent = false;

    /**
     * One minute's step: count, report, then reschedule unless the day is over.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after stopKeeper counts and reports nothing.
            if (!keeping) {
                return;
            }
            // Counted first, so the listener sees the time up to now.
            count();
            if (listener != null) {
                listener.onConsumePlaytime(playedTime, remainingTime);
            }
            // checkOver stops the keeper itself, so only a tick that is not over posts the next
            // one.
            if (!checkOver()) {
                checkTips();
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    private Yodo1ImpubicProtectHelper() {
    }

    public static Yodo1ImpubicProtectHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1ImpubicProtectHelper();
        }
        return instance;
    }

    /**
     * appKey goes with every server call below; it is empty before init.
     */
    public void init(String appKey) {
        YLog.d(TAG + "init, appKey: " + appKey);
        this.appKey = appKey;
    }

    /**
     * Asks the server for the player's real-name state; the answer gives the age used by the
     * rest of the system.
     */
    public void indentifyUser(String playerId, final Yodo1IndentifyUserCallback callback) {
        // Kept even if the query fails, so later calls still send it.
        this.playerId = playerId;
        ops().queryPlayerRealnameState(appKey, playerId, new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String response) {
                JSONObject data = dataOf(response);
                if (resultCode == Yodo1OpsCallback.ResultCode.Success && data != null) {
                    // A reply without age leaves age at -1 (unknown).
                    age = data.optInt("age", -1);
                    // A missing or unknown type maps to NotIndentify, so the player counts as a
                    // guest.
                    indentify = indentifyOf(data.optInt("type"));
                    int level = data.optInt("level");
                    YLog.d(TAG + "indentifyUser, age: " + age + " type: " + indentify + " level: " + level);
                    if (callback != null) {
                        callback.onResult(Yodo1ResultCallback.ResultCode.Success, indentify, level, age);
                    }
                } else {
                    YLog.e(TAG + "indentifyUser failed: " + response);
                    if (callback != null) {
                        callback.onResult(Yodo1ResultCallback.ResultCode.Failed, Indentify.NotIndentify, 0, -1);
                    }
                }
            }
        });
    }

    /**
     * Loads the protect templates for the age; they hold the limits of the playtime keeper and
     * of payments.
     */
    public void createImpubicProtectSystem(final int age, final Yodo1ResultCallback callback) {
        // Stored at once, before the reply, and sent with every later query and report.
        this.age = age;
        ops().queryProtectTemplate(age, appKey, gameVersion(), channelCode(), playerId, new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String response) {
                JSONObject data = dataOf(response);
                if (resultCode == Yodo1OpsCallback.ResultCode.Success && data != null) {
                    // Anything but 2 counts as a workday for the templates, while todayType
                    // becomes null for values other than 1 and 2.
                    int today = data.optInt("today_type", TODAY_WORKDAY);
                    todayType = todayTypeOf(today);
                    // The whole data object goes over as text, with whether today is a holiday.
                    config = new Yodo1ImpubicProtectConfig().create(age, today == TODAY_HOLIDAY, data.toString());
                    YLog.d(TAG + "createImpubicProtectSystem, age: " + age + " today_type: " + today + " limit: " + config.isExistLimit());
                    if (callback != null) {
                        callback.onResult(Yodo1ResultCallback.ResultCode.Success, "");
                    }
                } else {
                    YLog.e(TAG + "createImpubicProtectSystem failed: " + response);
                    if (callback != null) {
                        // On failure the config of an earlier successful call stays in place.
                        callback.onResult(Yodo1ResultCallback.ResultCode.Failed, errorOf(response));
                    }
                }
            }
        });
    }

    /**
     * Starts counting playtime from what the server says is played today. Every minute the
     * listener gets the played and remaining seconds, and the server the consumed seconds. The
     * keeper stops and reports onPlaytimeOver when the day's playtime is used up or the clock is
     * inside the template's blocked hours. pauseGame stops it; resumeGame counts on.
     */
    public void startPlaytimeKeeper(final Yodo1ImpubicProtectListener listener) {
        // A running keeper stops first, so two never tick at once. Counting restarts only when the
        // reply arrives.
        stopKeeper();
        this.listener = listener;
        ops().queryPlayedRemainingResources(appKey, gameVersion(), channelCode(), playerId, age, 0, isGuest(), new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String response) {
                JSONObject data = dataOf(response);
                if (resultCode == Yodo1OpsCallback.ResultCode.Success && data != null) {
                    // A missing played_time keeps the local count; a missing remaining_time means
                    // no limit.
                    playedTime = data.optLong("played_time", playedTime);
                    remainingTime = data.optLong("remaining_time", -1);
                } else {
                    YLog.e(TAG + "startPlaytimeKeeper, query failed, counting on from " + playedTime + "s: " + response);
                }
                // The keeper starts even after a failed query, counting on from the local played
                // time with remainingTime unchanged.
                keep();
            }
        });
    }

    /** Counts on from now: a tick a minute from now, unless the day's play is over already. */
    private void keep() {
        // Clears any pending tick and the paused flag.
        stopKeeper();
        keeping = true;
        // Time before now, such as a pause, is never counted.
        countedAt = SystemClock.elapsedRealtime();
        // If the day is already over, over() has stopped the keeper and no tick is posted.
        if (!checkOver()) {
            checkTips();
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    /**
     * Sets how many seconds before the day's playtime runs out the remaining-time tip is sent;
     * 0 sends none.
     */
    public void setPlaytimeNotifyTime(long seconds) {
        // A new notify time re-arms the tip even if one was already sent.
        notifyTime = seconds;
        tipsSent = false;
    }

    /**
     * The game goes to the background: the time played so far is counted and the keeper stops.
     */
    public void pauseGame() {
        // A pause before start or after over does nothing, and the next resumeGame does nothing
        // either.
        if (!keeping) {
            return;
        }
        YLog.d(TAG + "pauseGame, played: " + playedTime);
        // Counted before stopping, so the seconds since the last tick are kept and sent.
        count();
        stopKeeper();
        // Set after stopKeeper, which clears it.
        paused = true;
    }

    /**
     * The game is back in the foreground: a keeper that pauseGame stopped counts on.
     */
    public void resumeGame() {
        // keep() clears paused through stopKeeper.
        if (paused) {
            YLog.d(TAG + "resumeGame, played: " + playedTime);
            keep();
        }
    }

    /**
     * Checks a payment of price (in the template's currency) against the single-payment limit of
     * the payment template, then the total limit with the server. Status 1 allows the payment.
     */
    public void verifyPaymentAmount(double price, final Yodo1PaymentLimitCallback callback) {
        Yodo1ImpubicProtectConfig.YipPayment payment = config == null ? null : config.getPaymentTemplate();
        // No templates, a closed payment template or a negative minimum age allow the payment
        // without asking the server.
        if (payment == null || !payment.isOpen() || payment.getAgeMin() < 0) {
            // callback is used without a null check here, unlike in the identify and create calls.
            callback.onResult(STATUS_OK, "");
            return;
        }
        // A single limit of 0 or less means none. The price is compared in the template's
        // currency, not in cents.
        if (payment.getAmountMaxPer() > 0 && price > payment.getAmountMaxPer()) {
            callback.onResult(STATUS_FAILED, "The payment is over the single payment limit of "
                    + payment.getAmountMaxPer() + " " + payment.getCurrency());
            return;
        }
        // Without a positive total limit the server is not asked.
        if (payment.getAmountMaxTotal() <= 0) {
            callback.onResult(STATUS_OK, "");
            return;
        }
        // 0.29 * 100 is 28.999... as a double; rounding gives 29 cents where a plain cast would
        // give 28.
        int cents = (int) Math.round(price * 100);
        ops().queryPlayerRemainingMoney(appKey, gameVersion(), channelCode(), playerId, age, cents, "", isGuest(), new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String response) {
                // Success alone allows the payment; the remaining_cost in the reply is not read.
                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    callback.onResult(STATUS_OK, "");
                } else {
                    callback.onResult(STATUS_FAILED, errorOf(response));
                }
            }
        });
    }

    /**
     * Reports a paid order of price (in the template's currency) to the server, which counts it
     * against the player's payment limit; without an identified player nothing is sent.
     */
    public void notifyPaidOrder(String orderId, double price) {
        // playerId is set only by indentifyUser; while it is empty the order is not reported.
        if (TextUtils.isEmpty(playerId)) {
            return;
        }
        // The price is sent in cents, rounded as in verifyPaymentAmount.
        Yodo1OpsImpubicProtectHelper.NotifyOrder order = new Yodo1OpsImpubicProtectHelper.NotifyOrder(orderId, (int) Math.round(price * 100));
        ops().notifyPlayerRemainingCost(appKey, gameVersion(), channelCode(), playerId, age, Collections.singletonList(order), new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String response) {
                // The reply is only logged; a failed report is not sent again.
                YLog.d(TAG + "notifyPlayerRemainingCost: " + resultCode + " " + response);
            }
        });
    }

    /**
     * Remaining playtime of today in seconds (-1 without a limit).
     */
    public void queryPlayerRemainingTime(final Yodo1QueryPlayerRemainingCallback callback) {
        // Asks the server each time; the keeper's local count is neither read nor updated.
        ops().queryPlayedRemainingResources(appKey, gameVersion(), channelCode(), playerId, age, 0, isGuest(), new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String response) {
                JSONObject data = dataOf(response);
                if (resultCode == Yodo1OpsCallback.ResultCode.Success && data != null) {
                    // Seconds as the server sends them; -1 when the field is missing.
                    callback.onResult(STATUS_OK, data.optDouble("remaining_time", -1), "");
                } else {
                    callback.onResult(STATUS_FAILED, -1, errorOf(response));
                }
            }
        });
    }

    /**
     * Remaining amount the player may still pay, in the template's currency (-1 without a limit).
     */
    public void queryPlayerRemainingCost(final Yodo1QueryPlayerRemainingCallback callback) {
        ops().queryPlayedRemainingResources(appKey, gameVersion(), channelCode(), playerId, age, 0, isGuest(), new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String response) {
                JSONObject data = dataOf(response);
                if (resultCode == Yodo1OpsCallback.ResultCode.Success && data != null) {
                    // The server gives cents, so 1250 becomes 12.5. Any negative value is reported
                    // as -1 (no limit).
                    double cents = data.optDouble("remaining_cost", -1);
                    callback.onResult(STATUS_OK, cents < 0 ? -1 : cents / 100.0, "");
                } else {
                    callback.onResult(STATUS_FAILED, -1, errorOf(response));
                }
            }
        });
    }

    /**
     * The templates loaded by createImpubicProtectSystem.
     */
    public void queryImpubicProtectConfig(Yodo1QueryImpubicProtectConfigCallback callback) {
        // config stays null until createImpubicProtectSystem succeeds.
        if (config == null) {
            callback.onResult(Yodo1ResultCallback.ResultCode.Failed, todayType, null,
                    "The protect system is not created");
            return;
        }
        callback.onResult(Yodo1ResultCallback.ResultCode.Success, todayType, config, "");
    }

    /**
     * Adds the seconds since the last count to the played time and tells the server.
     */
    private void count() {
        long now = SystemClock.elapsedRealtime();
        // Only whole seconds are counted, and countedAt moves by just those. With 61.7 s since the
        // last count, 61 s are added and 0.7 s are kept for the next count.
        long seconds = (now - countedAt) / 1000;
        countedAt += seconds * 1000;
        // Less than a second since the last count: nothing is added or reported.
        if (seconds <= 0) {
            return;
        }
        playedTime += seconds;
        // Only a limited day (>= 0) counts down. It stops at 0, which checkOver takes as over.
        if (remainingTime >= 0) {
            remainingTime = Math.max(0, remainingTime - seconds);
        }
        // Only the seconds of this count are sent, so each second reaches the server once.
        ops().notifyPlayerRemainingTime(appKey, gameVersion(), channelCode(), playerId, age, (int) seconds, isGuest(), new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String response) {
                YLog.d(TAG + "notifyPlayerRemainingTime: " + resultCode + " " + response);
            }
        });
    }

    /**
     * Reports onPlaytimeOver and stops the keeper when no play is left; returns whether it did.
     */
    private boolean checkOver() {
        // Exactly 0 is over; -1 (no limit) never ends play here.
        if (remainingTime == 0) {
            over(CODE_OVER_PLAYTIME, text("drateno_string_protect_over_playtime"));
            return true;
        }
        // Blocked hours end play even without a playtime limit. They are checked on every tick, so
        // play ends within a minute of the start time.
        if (config != null && config.getPlayhoursTemplate().isOpen()
                && inBlockedHours(config.getPlayhoursTemplate().getTimeStart(), config.getPlayhoursTemplate().getTimeEnd())) {
            over(CODE_OVER_PLAYHOURS, text("drateno_string_protect_over_playhours"));
            return true;
        }
        return false;
    }

    private void over(int code, String msg) {
        YLog.d(TAG + "playtime over, code: " + code + " played: " + playedTime);
        Yodo1ImpubicProtectListener l = listener;
        // Reported after stopKeeper, so a listener that starts a new keeper from onPlaytimeOver is
        // not stopped again.
        stopKeeper();
        if (l != null) {
            l.onPlaytimeOver(code, msg, playedTime);
        }
    }

    private void checkTips() {
        // Sent once, only while the time left is above 0 and at most notifyTime seconds.
        if (tipsSent || notifyTime <= 0 || remainingTime <= 0 || remainingTime > notifyTime) {
            return;
        }
        tipsSent = true;
        // Rounded up to whole minutes: 61 s gives 2 and 60 s gives 1.
        long minutes = (remainingTime + 59) / 60;
        if (listener != null) {
            listener.onRemainTimeTips(text("drateno_string_protect_tips_title"),
                    String.format(text("drateno_string_protect_tips_content"), minutes));
        }
    }

    /**
     * Also clears paused, so pauseGame must set it afterwards.
     */
    private void stopKeeper() {
        keeping = false;
        paused = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Whether the clock is inside [start, end) given as "HH:mm"; an end before the start means the
     * span runs over midnight.
     */
    private static boolean inBlockedHours(String start, String end) {
        int from = minutesOf(start);
        int to = minutesOf(end);
        // Unparseable or equal times block nothing.
        if (from < 0 || to < 0 || from == to) {
            return false;
        }
        // Uses the device's local clock and time zone.
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (from < to) {
            return current >= from && current < to;
        }
        // A span over midnight, such as 22:00 to 08:00, blocks 23:30 and 07:59 but not 08:00.
        return current >= from || current < to;
    }

    private static int minutesOf(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        // "21:30" gives 1290 and "9" gives 540; text that is not a number gives -1.
        String[] parts = time.trim().split(":");
        try {
            int hours = Integer.parseInt(parts[0]);
            int minutes = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return hours * 60 + minutes;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Indentify indentifyOf(int value) {
        for (Indentify i : Indentify.values()) {
            if (i.value() == value) {
                return i;
            }
        }
        // Unknown values count as NotIndentify, that is, a guest.
        return Indentify.NotIndentify;
    }

    private static Yodo1QueryImpubicProtectConfigCallback.TodayType todayTypeOf(int value) {
        for (Yodo1QueryImpubicProtectConfigCallback.TodayType t : Yodo1QueryImpubicProtectConfigCallback.TodayType.values()) {
            if (t.value() == value) {
                return t;
            }
        }
        // Null for values other than 1 and 2.
        return null;
    }

    /**
     * Null for a null reply, a reply that is not JSON, or one without a data object; callers treat
     * that as failure.
     */
    private static JSONObject dataOf(String response) {
        if (response == null) {
            return null;
        }
        try {
            return new JSONObject(response).optJSONObject("data");
        } catch (JSONException e) {
            return null;
        }
    }

    private static String errorOf(String response) {
        if (response != null) {
            try {
                String error = new JSONObject(response).optString("error");
                if (!TextUtils.isEmpty(error)) {
                    return error;
                }
            } catch (JSONException e) {
                YLog.d(TAG + "not a JSON reply: " + response);
            }
        }
        // Used when there is no reply, the reply is not JSON, or its error is empty.
        return "network error";
    }

    private int isGuest() {
        // 1 for a guest, 0 otherwise. A failed indentifyUser leaves the earlier state.
        return indentify == Indentify.NotIndentify ? 1 : 0;
    }

    private static Context context() {
        return Yodo1OPSBuilder.getInstance().getApplicationContext();
    }

    private static String text(String name) {
        return RR.stringTo(context(), name);
    }

    private static String gameVersion() {
        return SysUtils.getVersionName(context());
    }

    private static String channelCode() {
        return Yodo1OPSBuilder.getInstance().getGamePublishChannelCode();
    }

    private static Yodo1OpsImpubicProtectHelper ops() {
        return Yodo1OpsImpubicProtectHelper.getInstance();
    }
}
