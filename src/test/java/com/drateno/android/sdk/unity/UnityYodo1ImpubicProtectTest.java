/*
 * Drives the Unity bridge's anti-addiction interface against a local server stub and checks the
 * JSON replies the SDK hands to UnityPlayer. Each reply is told apart by its resulType code: 9001
 * identify, 9002 keeper tick, 9003 time over, 9004 payment check, 9005 remaining time, 9006
 * remaining cost, 9007 config, 9008 create and 9009 tip. setUp fixes local noon, starts the stub,
 * runs a game activity and initializes the SDK before any call. Tests then identify a player,
 * create the system for an age and call the jobs; reply() waits for and consumes a reply, while
 * advanceUntil() and idle() move the paused main-looper clock.
 */
package com.drateno.android.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.drateno.android.ops.impubicprotect.Yodo1OpsImpubicProtectHelper;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1ImpubicProtectInterface;
import com.drateno.testing.SdkTestSupport;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The anti-addiction jobs as a Unity game runs them: its activity forwards the lifecycle to the
 * bridge's game SDK, its scripts call Yodo1BridgeUtils.impubicProtect() and read the replies sent
 * to UnityPlayer. The local clock is set through the default time zone (the play-hours rule blocks
 * 22:00-08:00); playtime passes on Robolectric's paused clock.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityYodo1ImpubicProtectTest {

    /** A Unity game's activity: it forwards its lifecycle to the bridge's game SDK. */
    public static class UnityGameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Yodo1BridgeUtils.gamesdk().onCreate(this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            Yodo1BridgeUtils.gamesdk().onStart(this);
        }

        @Override
        protected void onStop() {
            super.onStop();
            Yodo1BridgeUtils.gamesdk().onStop(this);
        }
    }

    /**
     * Every call names this game object and callback method; each message is an array of object,
     * method and JSON payload, and all() keeps only those sent to GO.
     */
    private static final String GO = "Protect";
    private static final String CB = "OnProtect";

    private Yodo1ServerStub server;
    private ActivityController<UnityGameActivity> game;
    private Yodo1ImpubicProtectInterface protect;
    /**
     * The default time zone as it was before localHour moved it; tearDown restores it last.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        // Half past noon lies outside the 22:00-08:00 block, so keepers start unless a test moves
        // the hour.
        localHour(12);
        server = SdkTestSupport.startServer();
        game = Robolectric.buildActivity(UnityGameActivity.class).setup();
        Yodo1BridgeUtils.gamesdk().initSDK(SdkTestSupport.APP_KEY);
        protect = Yodo1BridgeUtils.impubicProtect();
        // Each test starts with a notify time of 0; the keeper test raises it to 600 seconds to
        // get one tip.
        protect.setPlaytimeNotifyTime(0);
        // Drops messages sent during setup, so the first reply() of a test sees only its own
        // replies.
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the activity runs its forwarded onStop, which pauses a running keeper.
        game.pause().stop();
        // the protect system lives on in this class loader: leave it with no limit for the next test
        protect.createImpubicProtectSystem(-1, GO, CB);
        // Waits for the reset's 9008 reply, so the reset is done before the server stops.
        reply(9008);
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void identifyUserGivesTheRealNameAge() throws Exception {
        // Age 15 comes from the birth date in the verified id code; type 3 and level 2 are what
        // the server gives that verified minor.
        String yid = realNamedUser(15);
        protect.indentifyUser(yid, GO, CB);
        JSONObject reply = reply(9001);
        assertEquals(1, reply.getInt("code"));
        assertEquals(15, reply.getJSONObject("data").getInt("age"));
        assertEquals(3, reply.getJSONObject("data").getInt("type"));
        assertEquals(2, reply.getJSONObject("data").getInt("level"));

        // A player id the server does not know gets age -1 and type 1.
        protect.indentifyUser("nobody-" + yid, GO, CB);
        reply = reply(9001);
        assertEquals(-1, reply.getJSONObject("data").getInt("age"));
        assertEquals(1, reply.getJSONObject("data").getInt("type"));
    }

    @Test
    public void createSystemLoadsTheTemplatesOfTheAge() throws Exception {
        protect.indentifyUser("player-create", GO, CB);
        reply(9001);
        // With the server down the age templates can't be loaded, so create answers code 0; after
        // a restart the same call answers 1.
        server.stop();
        protect.createImpubicProtectSystem(12, GO, CB);
        assertEquals(0, reply(9008).getInt("code"));

        server = SdkTestSupport.startServer();
        protect.createImpubicProtectSystem(12, GO, CB);
        assertEquals(1, reply(9008).getInt("code"));

        protect.queryImpubicProtectConfig(GO, CB);
        JSONObject data = reply(9007).getJSONObject("data");
        int today = data.getInt("today_type");
        // The daily playtime template is 180 minutes when today_type is 2 and 90 otherwise.
        assertEquals(today == 2 ? 180 : 90, data.getJSONObject("template_playtime").getInt("playtime"));
        assertEquals("22:00", data.getJSONObject("template_playhours").getString("start_time"));
        JSONObject payment = data.getJSONObject("template_payment");
        assertEquals(8, payment.getInt("min_age"));
        assertEquals(15, payment.getInt("max_age"));
        assertEquals(50.0, payment.getDouble("amountMaxPer"), 0);
        assertEquals(200.0, payment.getDouble("amountMaxTotal"), 0);
    }

    @Test
    public void playtimeKeeperCountsTipsAndEndsTheDay() throws Exception {
        minor("player-keeper", 15);
        protect.setPlaytimeNotifyTime(600);
        protect.startPlaytimeKeeper(GO, CB);
        JSONObject first = advanceUntil(9002).getJSONObject("data");
        // The first tick comes after one simulated minute, so played_time is 60 seconds.
        assertEquals(60, first.getLong("played_time"));
        // Seconds allowed today, e.g. 60 played + 5340 remaining = 5400 for the 90-minute
        // template.
        long limit = first.getLong("played_time") + first.getLong("remaining_time");
        assertEquals(60 * playtimeMinutes(), limit);

        // Moves played time to limit - 600, where remaining equals the 600-second notify time:
        // with limit 5400, idling 4740 s takes played from 60 to 5340, and exactly one tip is
        // sent.
        idle(Duration.ofSeconds(limit - 60 - 600));
        assertEquals(1, all(9009).size());
        JSONObject tips = reply(9009).getJSONObject("data");
        assertTrue(tips.getString("content"), tips.getString("content").contains("10 minutes"));

        // The last 600 seconds reach the limit: a 9003 with code 1 and played_time equal to limit.
        idle(Duration.ofSeconds(600));
        JSONObject over = reply(9003);
        assertEquals(1, over.getInt("code"));
        assertEquals(limit, over.getJSONObject("data").getLong("played_time"));
        // The tip was consumed above, so five more minutes bringing no tick and no tip shows the
        // keeper has stopped.
        int consumed = all(9002).size();
        idle(Duration.ofMinutes(5));
        assertEquals(consumed, all(9002).size());
        assertTrue(all(9009).isEmpty());
    }

    @Test
    public void keeperPausesWhenTheActivityStopsAndCountsOnWhenItStarts() throws Exception {
        minor("player-pause", 15);
        protect.startPlaytimeKeeper(GO, CB);
        JSONObject first = advanceUntil(9002).getJSONObject("data");
        long limit = first.getLong("played_time") + first.getLong("remaining_time");

        // Played time reaches 90 s; stopping then reports remaining time to the server a second
        // time, and ten stopped minutes bring no new tick.
        idle(Duration.ofSeconds(30));
        game.pause().stop();
        SdkTestSupport.await(() -> count("/antiaddiction/player/notifyRemaining") == 2);
        idle(Duration.ofMinutes(10));
        assertEquals(1, all(9002).size());

        UnityPlayer.messages.clear();
        // After the restart the next tick comes one minute later: 60 + 30 + 60 = 150 seconds, so
        // the stopped minutes are not counted.
        game.restart().resume();
        JSONObject resumed = advanceUntil(9002).getJSONObject("data");
        assertEquals(150, resumed.getLong("played_time"));
        assertEquals(limit - 150, resumed.getLong("remaining_time"));
    }

    @Test
    public void paymentAndRemainingComeFromTemplateAndServer() throws Exception {
        minor("player-pay", 15);
        // 30.0 is under the template's 50.0 per-order cap, so the check goes on to the server's
        // paymentRemaining.
        protect.verifyPaymentAmount(30.0, GO, CB);
        assertEquals(1, reply(9004).getInt("code"));
        assertEquals(1, count("/antiaddiction/player/paymentRemaining"));

        protect.queryPlayerRemainingTime(GO, CB);
        JSONObject time = reply(9005);
        assertEquals(1, time.getInt("code"));
        // No playtime has passed, so remaining time is the whole template in seconds; remaining
        // cost is the whole 200.0 monthly amount.
        assertEquals(60.0 * playtimeMinutes(), time.getJSONObject("data").getDouble("remaining_time"), 0);

        protect.queryPlayerRemainingCost(GO, CB);
        JSONObject cost = reply(9006);
        assertEquals(1, cost.getInt("code"));
        assertEquals(200.0, cost.getJSONObject("data").getDouble("remaining_cost"), 0);
    }

    @Test
    public void minorPastALimitIsRefused() throws Exception {
        minor("player-limit", 15);
        // 60.0 is over the 50.0 per-order cap, so it is refused with code 0 before any server
        // request.
        protect.verifyPaymentAmount(60.0, GO, CB);
        JSONObject single = reply(9004);
        assertEquals(0, single.getInt("code"));
        assertTrue(single.getString("error"), single.getString("error").contains("50.0"));
        assertEquals(0, count("/antiaddiction/player/paymentRemaining"));

        // earlier orders of this month: 180.00 paid
        Yodo1OpsImpubicProtectHelper.NotifyOrder order = new Yodo1OpsImpubicProtectHelper.NotifyOrder("order-1", 18000);
        // Set from the callback; await polls it until the server has answered the report.
        final boolean[] reported = {false};
        Yodo1OpsImpubicProtectHelper.getInstance().notifyPlayerRemainingCost(SdkTestSupport.APP_KEY, "1.0.0",
                Yodo1OPSBuilder.getInstance().getGamePublishChannelCode(), "player-limit", 15,
                Collections.singletonList(order), (code, response) -> reported[0] = true);
        SdkTestSupport.await(() -> reported[0]);

        // 200.00 - 180.00 leaves 20.00, shown in the error as 2000 in the order's hundredths, so
        // 30.0 is refused although it is under the per-order cap.
        protect.verifyPaymentAmount(30.0, GO, CB);
        JSONObject total = reply(9004);
        assertEquals(0, total.getInt("code"));
        assertTrue(total.getString("error"), total.getString("error").contains("left this month 2000"));
        protect.queryPlayerRemainingCost(GO, CB);
        assertEquals(20.0, reply(9006).getJSONObject("data").getDouble("remaining_cost"), 0);

        // At 23:30 the 22:00-08:00 block makes the keeper answer 9003 with code 2 at once and send
        // no ticks.
        localHour(23);
        protect.startPlaytimeKeeper(GO, CB);
        JSONObject over = reply(9003);
        assertEquals(2, over.getInt("code"));
        assertTrue(all(9002).isEmpty());
    }

    @Test
    public void adultHasNoLimit() throws Exception {
        // The adult is checked at 23:30 to show that the hour block does not apply.
        localHour(23);
        protect.indentifyUser("player-adult", GO, CB);
        reply(9001);
        // Age 30 loads no templates: the config data is empty and every limit reads as -1.
        protect.createImpubicProtectSystem(30, GO, CB);
        assertEquals(1, reply(9008).getInt("code"));
        protect.queryImpubicProtectConfig(GO, CB);
        assertEquals(0, reply(9007).getJSONObject("data").length());

        protect.verifyPaymentAmount(1000.0, GO, CB);
        assertEquals(1, reply(9004).getInt("code"));
        protect.queryPlayerRemainingTime(GO, CB);
        assertEquals(-1.0, reply(9005).getJSONObject("data").getDouble("remaining_time"), 0);
        protect.queryPlayerRemainingCost(GO, CB);
        assertEquals(-1.0, reply(9006).getJSONObject("data").getDouble("remaining_cost"), 0);

        protect.startPlaytimeKeeper(GO, CB);
        assertEquals(-1, advanceUntil(9002).getJSONObject("data").getLong("remaining_time"));
        idle(Duration.ofMinutes(30));
        assertTrue(all(9003).isEmpty());
        // With no limit the keeper keeps ticking: the first tick plus one per minute for 30
        // minutes makes 31, and time never runs out.
        assertEquals(31, all(9002).size());
    }

    // ------------------------------------------------------------------ helpers

    private void minor(String playerId, int age) throws Exception {
        protect.indentifyUser(playerId, GO, CB);
        reply(9001);
        protect.createImpubicProtectSystem(age, GO, CB);
        assertEquals(1, reply(9008).getInt("code"));
    }

    /** Logs a new device user in and verifies a real name whose id gives this age; its yid. */
    private String realNamedUser(int age) throws Exception {
        final String[] result = new String[1];
        Yodo1OpsUserCenter center = Yodo1OpsUserCenter.getInstance();
        center.userCenterDeviceLogin("device-" + System.nanoTime(), SdkTestSupport.APP_KEY, "",
                Yodo1OPSBuilder.getInstance().getGamePublishChannelCode(), (code, response) -> result[0] = code.name());
        SdkTestSupport.await(() -> result[0] != null);
        assertEquals("Success", result[0]);
        String yid = center.getUserData().getYid();
        // Goes back the given number of years and one more day, so the birthday has just passed:
        // age 15 gives a birth date 15 years and a day ago.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -age);
        birth.add(Calendar.DAY_OF_MONTH, -1);
        // The id code joins a fixed six-digit prefix, the birth date as yyyyMMdd and a fixed
        // four-character end, 18 characters in all.
        String idcode = "110101" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(birth.getTime()) + "0012";
        // Cleared so the next await waits for the verification callback and not the login one.
        result[0] = null;
        center.userCenterVerifiedUserInfo(yid, "1", idcode, "Test Player", (code, response) -> result[0] = code.name());
        SdkTestSupport.await(() -> result[0] != null);
        assertEquals("Success", result[0]);
        return yid;
    }

    private int playtimeMinutes() throws Exception {
        protect.queryImpubicProtectConfig(GO, CB);
        return reply(9007).getJSONObject("data").getJSONObject("template_playtime").getInt("playtime");
    }

    /** Sets the default time zone so that the local time is hour:30. */
    private static void localHour(int hour) {
        // Minutes since UTC midnight.
        long utcMinute = (System.currentTimeMillis() / 60000) % 1440;
        // The offset in minutes that puts local time at hour:30, kept within 0-1439; e.g. UTC
        // 10:00 (600) and hour 23 give 1410 - 600 = 810.
        long offset = ((hour * 60L + 30 - utcMinute) % 1440 + 1440) % 1440;
        // Offsets past 12 hours go the other way: 810 becomes -630, local 23:30 of the day before,
        // which keeps the zone within ±12 hours.
        if (offset > 720) {
            offset -= 1440;
        }
        // Aiming at half past leaves a margin, so the hour still holds for up to 30 minutes after
        // the call.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset * 60000), "Test"));
    }

    /** The last reply of this type, waiting for it; removed so the next call waits again. */
    private static JSONObject reply(int type) throws Exception {
        SdkTestSupport.await(() -> !all(type).isEmpty());
        List<JSONObject> replies = all(type);
        // Removes every message of this type, whatever its game object, so later calls can't pick
        // up older duplicates; the newest is returned.
        UnityPlayer.messages.removeIf(m -> m[2].contains("\"resulType\":" + type));
        return replies.get(replies.size() - 1);
    }

    private static List<JSONObject> all(int type) {
        List<JSONObject> found = new ArrayList<>();
        // Scans a copy of the list, so messages added during the scan don't disturb the loop.
        for (String[] m : UnityPlayer.messages.toArray(new String[0][])) {
            // The type is matched as a substring of the payload.
            if (GO.equals(m[0]) && m[2].contains("\"resulType\":" + type)) {
                found.add(json(m[2]));
            }
        }
        return found;
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            // Wraps the checked JSON error so json() can be called inside lambdas; the failure
            // message shows the bad text.
            throw new AssertionError(text, e);
        }
    }

    /** Lets playtime pass minute by minute until a reply of this type comes. */
    private static JSONObject advanceUntil(int type) throws Exception {
        // Each poll advances the clock one minute while no reply of this type exists; the first
        // reply is returned but stays in the list, so later all() counts still include it.
        SdkTestSupport.await(() -> {
            if (all(type).isEmpty()) {
                idle(Duration.ofSeconds(60));
            }
            return !all(type).isEmpty();
        });
        return all(type).get(0);
    }

    private static void idle(Duration duration) {
        // Runs every main-looper task due within the duration, moving Robolectric's paused clock
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private int count(String path) {
        // Requests are recorded as method and path, so matching the end counts the calls to one
        // endpoint.
        return (int) server.getRequests().stream().filter(r -> r.endsWith(" " + path)).count();
    }
}
