/*
 * Drives the analytics bridge and checks what reaches each analytics adapter from three kinds of
 * evidence: the call lists recorded by TalkingDataGA, those recorded by SwrveSDK, and the SDK's
 * own log lines that Robolectric's ShadowLog captures under the Yodo1SDK tag. setUp turns SDK
 * logging on and saves the current size of both call lists. talkingData() and swrve() then return
 * only the calls made during the current test. tracked() parses the properties out of the last
 * Yodo1Sensor track line in the log. Tests call SdkTestSupport.launch or launchAndInit before
 * acting, and the online config and login tests also start a server stub, which tearDown stops.
 */
package com.drateno.android.sdk.unity.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.sdk.Yodo1Activity;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.kit.YLog;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;
import com.swrve.sdk.SwrveSDK;
import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Unity's analytics calls through Yodo1BridgeUtils.analytics() reaching the adapters the shipped
 * configuration names (dmp_code): TalkingData and Swrve stand-ins record calls; AppsFlyer is the
 * real library, which without a dev key sends nothing, so its adapter's own log shows it was reached.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityYodo1AnalyticsLocalTest {

    private Yodo1AnalyticsInterface analytics;
    /**
     * These two sizes are the offsets talkingData() and swrve() use to skip calls recorded before
     * the test began.
     */
    private int talkingDataBefore;
    private int swrveBefore;
    private Yodo1ServerStub server;

    @Before
    public void setUp() {
        YLog.setOnLog(true);
        analytics = Yodo1BridgeUtils.analytics();
        talkingDataBefore = TalkingDataGA.getRecordedCalls().size();
        swrveBefore = SwrveSDK.getRecordedCalls().size();
    }

    @After
    public void tearDown() {
        YLog.setOnLog(false);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Returns a subList view that starts at the saved offset; the tests fetch a new view after
     * acting rather than keeping an old one.
     */
    private List<String> talkingData() {
        List<String> calls = TalkingDataGA.getRecordedCalls();
        return calls.subList(talkingDataBefore, calls.size());
    }

    private List<String> swrve() {
        List<String> calls = SwrveSDK.getRecordedCalls();
        return calls.subList(swrveBefore, calls.size());
    }

    /** SDK log lines (YLog) that contain part, in order. */
    private static List<String> sdkLog(String part) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("Yodo1SDK".equals(item.tag) && item.msg.contains(part)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** The properties of the last event tracked under name by Yodo1Sensor. */
    private static JSONObject tracked(String name) throws Exception {
        // Expects lines of the form "[Yodo1Sensor] track name {json} (distinctId ...)". For
        // example, "track game_start {"level":4} (distinctId d)" yields {"level":4}, the text from
        // the first '{' up to the last " (distinctId". The last matching line is used, and the
        // call throws if none was logged.
        List<String> lines = sdkLog("[Yodo1Sensor] track " + name + " ");
        String line = lines.get(lines.size() - 1);
        return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf(" (distinctId")));
    }

    @Test
    public void appStartHandsTheApplicationAndActivitiesToTheAdapters() {
        Application app = RuntimeEnvironment.getApplication();
        // The builder holds the Robolectric application, and its adapters come in the order
        // TalkingData, Appsflyer, Swrve; Swrve already has a user id at this point.
        assertSame(app, Yodo1AnalyticsBuilder.getInstance().getApplication());
        List<String> codes = new ArrayList<>();
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsBuilder.getInstance().getAdapters()) {
            codes.add(adapter.getAnalyzeCode());
        }
        assertEquals(List.of("TalkingData", "Appsflyer", "Swrve"), codes);
        assertNotNull(SwrveSDK.getUserId());

        // Building Yodo1Activity through setup and then pausing it makes TalkingData record init,
        // then onResume and onPause, each with the activity's class name.
        ActivityController<Yodo1Activity> controller = Robolectric.buildActivity(Yodo1Activity.class).setup();
        controller.pause();
        String activity = Yodo1Activity.class.getName();
        assertEquals(List.of("init talkingdata-app-id Drateno", "onResume " + activity, "onPause " + activity), talkingData());
        // AppsFlyer is started with the Swrve user id as its customer id (no consent was refused).
        assertEquals(1, sdkLog("[Yodo1AnalyticsForAppsflyer] Set customer user id: " + SwrveSDK.getUserId()).size());
        assertEquals(1, sdkLog("[Yodo1AnalyticsForAppsflyer] Start tracking").size());
    }

    @Test
    public void gameEventsReachTalkingData() {
        SdkTestSupport.launch();
        // The offset is taken after launch, so the lifecycle calls launch caused are excluded from
        // the compared list.
        int before = talkingData().size();
        analytics.onMissionBegion("m-7");
        analytics.onMissionCompleted("m-7");
        analytics.onMissionFailed("m-8", "boss");
        // Negative amounts reach TalkingData as zero: -60 is recorded as 0.0, the onUseItem count
        // -1 as 0 and the reward -5 as 0.0. The payment codes 2 and 3 are recorded with different
        // labels.
        analytics.onChargeRequest("o-1", "gems", 6.0, "CNY", -60, 2);
        analytics.onChargeSuccess("o-1");
        analytics.onChargeRequest("o-2", "gold", 1.0, "CNY", 10, 3);
        analytics.onChargeFail("o-2");
        analytics.onPurchase("sword", 2, 30);
        analytics.onUseItem("potion", -1, 5);
        analytics.onReward(-5, 1, "daily");
        analytics.createRole("Hero");
        analytics.setPlayerLevel(9);

        // setPlayerLevel(9) is absent from this list; the next assertion matches the single log
        // line that records it being dropped.
        assertEquals(List.of(
                "TDGAMission.onBegin m-7",
                "TDGAMission.onCompleted m-7",
                "TDGAMission.onFailed m-8 boss",
                "TDGAVirtualCurrency.onChargeRequest o-1 gems 6.0 CNY 0.0 支付宝",
                "TDGAVirtualCurrency.onChargeSuccess o-1",
                "TDGAVirtualCurrency.onChargeRequest o-2 gold 1.0 CNY 10.0 渠道",
                "TDGAItem.onPurchase sword 2 30.0",
                "TDGAItem.onUse potion 0",
                "TDGAVirtualCurrency.onReward 0.0 daily",
                "onEvent createRole {roleName=Hero}"),
                talkingData().subList(before, talkingData().size()));
        // A level with no account set yet is dropped.
        assertEquals(1, sdkLog("accountId为空").size());
    }

    @Test
    public void customEventsReachTheirAdapters() {
        SdkTestSupport.launch();
        int before = talkingData().size();
        analytics.onCustomEvent("level_up", "{\"level\":3}");
        // A payload that is not JSON is recorded as an empty map, while an empty Swrve payload
        // records the event with no map at all.
        analytics.onCustomEvent("opened", "not json");
        analytics.onCustomEventSwrve("swrve_evt", "{\"coins\":5}");
        analytics.onCustomEventSwrve("swrve_plain", "");
        analytics.onUserUpdateSwrve("{\"vip\":true}");
        // No Appsflyer calls are recorded, so this test counts the adapter's own log line instead.
        analytics.onCustomEventAppsflyer("af_evt", "{\"x\":1}");

        assertEquals(List.of("onEvent level_up {level=3}", "onEvent opened {}"), talkingData().subList(before, talkingData().size()));
        assertEquals(List.of("event swrve_evt {coins=5}", "event swrve_plain", "userUpdate {vip=true}"), swrve());
        assertEquals(1, sdkLog("[Yodo1AnalyticsForAppsflyer] onEventAppsflyer eventId: af_evt").size());
    }

    @Test
    public void purchaseValidationReachesSwrveAndAppsflyer() {
        SdkTestSupport.launch();
        // Swrve receives iapPlay with the product, price and currency only for the first receipt,
        // but Appsflyer logs both validations, which gives the count of 2.
        analytics.onValidateInAppPurchase("gem_pack", "0.99", "USD", "t-1", "{\"productId\":\"gem_pack\",\"orderId\":\"t-1\"}");
        // Without a product id in the receipt Swrve is told nothing.
        analytics.onValidateInAppPurchase("gem_pack", "0.99", "USD", "t-2", "{\"orderId\":\"t-2\"}");

        assertEquals(List.of("iapPlay gem_pack 0.99 USD"), swrve());
        assertEquals(2, sdkLog("[Yodo1AnalyticsForAppsflyer] onValidateInAppPurchase").size());
    }

    @Test
    public void tracksCarryTheSuperProperties() throws Exception {
        // Clearing first makes the count of 3 below independent of properties registered earlier
        // in the same process.
        analytics.onClearSuperProperties();
        analytics.onRegisterSuperProperty("channel", "Drateno");
        analytics.onRegisterSuperPropertyWithIntValue("level", "4");
        analytics.onRegisterSuperPropertyWithDoubleValue("ratio", "0.5");
        // "four" does not parse as an int, and temp is removed again, so only channel, level and
        // ratio remain, which gives a length of 3.
        analytics.onRegisterSuperPropertyWithIntValue("bad", "four");
        analytics.onRegisterSuperProperty("temp", "x");
        analytics.onUnregisterSuperProperty("temp");
        assertEquals("4", analytics.onGetSuperProperty("level"));
        JSONObject all = new JSONObject(analytics.onGetSuperPropertys());
        assertEquals(3, all.length());
        assertEquals(0.5, all.getDouble("ratio"), 0);

        // With no saved fields, the tracked properties are exactly the super properties.
        analytics.onTrack("game_start");
        assertEquals(all.toString(), tracked("game_start").toString());

        // Saved fields collect under the event name until submitTrack logs them together with the
        // super properties, so channel appears alongside result, stars and time.
        analytics.saveTrackWithEventName("level_end", "result", "win");
        analytics.saveTrackWithEventNameIntValue("level_end", "stars", "3");
        analytics.saveTrackWithEventNameFloatValue("level_end", "time", "12.5");
        analytics.submitTrack("level_end");
        JSONObject end = tracked("level_end");
        assertEquals("win", end.getString("result"));
        assertEquals(3, end.getInt("stars"));
        assertEquals(12.5, end.getDouble("time"), 0);
        assertEquals("Drateno", end.getString("channel"));

        // Submitted tracks are cleared; cleared super properties are gone.
        analytics.onClearSuperProperties();
        analytics.submitTrack("level_end");
        assertEquals(0, tracked("level_end").length());
        assertEquals("{}", analytics.onGetSuperPropertys());
    }

    @Test
    public void onlineConfigParametersComeFromTheServer() throws Exception {
        server = SdkTestSupport.startServer();
        String country = Locale.getDefault().getCountry();
        // The server holds "off" for sa_switch and " ON " under the country-suffixed key.
        // getBoolParams returns true, so the country value wins and is read despite its spaces and
        // case.
        server.putConfigParam("sa_text", "hello");
        server.putConfigParam("sa_switch", "off");
        server.putConfigParam("sa_switch_" + country, " ON ");
        server.putConfigParam("sa_other", "yes");
        SdkTestSupport.launchAndInit();
        // The config arrives asynchronously, so the test waits until sa_text is loaded before
        // reading the other keys.
        SdkTestSupport.await(() -> "hello".equals(analytics.getStringParams("sa_text", "none")));

        assertEquals("none", analytics.getStringParams("sa_missing", "none"));
        assertTrue(analytics.getBoolParams("sa_switch", false));
        // For "yes", getBoolParams returns whatever default it is given, true for true and false
        // for false.
        assertTrue(analytics.getBoolParams("sa_other", true));
        assertFalse(analytics.getBoolParams("sa_other", false));
    }

    @Test
    public void consentFlagsDecideWhetherAppsflyerStarts() {
        // Each of the three launches logs one tracking decision: consent refused gives stop,
        // consent given but under age gives stop, and consent given and not under age gives start.
        analytics.setUserConsent(false);
        SdkTestSupport.launch();
        analytics.setUserConsent(true);
        analytics.setTagForUnderAgeOfConsent(true);
        SdkTestSupport.launch();
        analytics.setTagForUnderAgeOfConsent(false);
        SdkTestSupport.launch();

        List<String> decisions = new ArrayList<>();
        for (String line : sdkLog("tracking...")) {
            decisions.add(line.contains("Start") ? "start" : "stop");
        }
        assertEquals(List.of("stop", "stop", "start"), decisions);
    }

    @Test
    public void accountLoginAndRoleReachTalkingData() throws Exception {
        server = SdkTestSupport.startServer();
        Activity activity = SdkTestSupport.launchAndInit();
        int before = talkingData().size();
        Yodo1UserCenter.login(activity, LoginType.Device, null);
        SdkTestSupport.await(Yodo1UserCenter::isLogin);
        // The device login sets the analytics account (the game's player id comes with the role).
        assertTrue(talkingData().get(before).startsWith("TDGAAccount.setAccount "));
        assertTrue(talkingData().contains("TDGAAccount.setAccountType " + Yodo1UserCenter.getUser().getPlayerId() + " ANONYMOUS"));

        User role = new User();
        role.setPlayerId("p-42");
        role.setGameServerId("s-3");
        role.setLevel(12);
        // Submitting the role switches the TalkingData account to the role's player id and records
        // its server and level.
        Yodo1UserCenter.sumbitUser(activity, role);
        String playerId = "p-42";
        assertTrue(talkingData().contains("TDGAAccount.setAccount " + playerId));
        assertTrue(talkingData().contains("TDGAAccount.setGameServer " + playerId + " s-3"));
        assertTrue(talkingData().contains("TDGAAccount.setLevel " + playerId + " 12"));

        // Now that an account is set, the level is recorded under p-42, unlike the level dropped
        // in gameEventsReachTalkingData.
        analytics.setPlayerLevel(13);
        assertEquals("TDGAAccount.setLevel " + playerId + " 13", talkingData().get(talkingData().size() - 1));

        Yodo1UserCenter.logout(activity);
        SdkTestSupport.await(() -> !Yodo1UserCenter.isLogin());
        // Logout reaches the analytics layer once, as shown by a single matching log line.
        assertEquals(1, sdkLog("[Yodo1Analytics] logout").size());
    }
}
