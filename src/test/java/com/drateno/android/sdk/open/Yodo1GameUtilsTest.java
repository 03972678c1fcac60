/*
 * Covers Yodo1GameUtils on a real Yodo1Activity created by an ActivityController, with the SDK
 * initialised against a stub server in setUp. The tests cover terms and policy links, the
 * in-memory runtime store, starting review and web activities, and the server-backed region and
 * update queries. Callback outcomes are collected as {code, msg} pairs in results, and
 * asynchronous calls are awaited by checking the result count.
 */
package com.drateno.android.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drateno.android.sdk.Yodo1Activity;
import com.drateno.android.sdk.view.Yodo1WebActivity;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Game utilities through Yodo1GameUtils. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1GameUtilsTest {

    private Yodo1ServerStub server;
    private ActivityController<Yodo1Activity> controller;
    private Activity activity;
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Each entry holds the ResultCode followed by the message string.
     */
    private final Yodo1ResultCallback callback = (code, msg) -> results.add(new Object[]{code, msg});

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        // setup() takes the activity through create, start and resume. The controller is kept so a
        // test can later drive the activity to destroy.
        controller = Robolectric.buildActivity(Yodo1Activity.class).setup();
        activity = controller.get();
        Yodo1Game.initSDK(activity, SdkTestSupport.APP_KEY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linksAreStoredOnesElseBundledInTheGameLanguage() {
        // Every link carries this query with the SDK version, app version, app key and channel
        // code.
        String query = "?sdkVersion=9.1.0&appVersion=1&gameKey=" + SdkTestSupport.APP_KEY + "&channelCode=Drateno";
        assertEquals("https://policy-host.example/terms_of_Service_en.html" + query, Yodo1GameUtils.getTermsLink());

        // Japanese changes both the stored preference and the resources locale, and the bundled
        // privacy link then picks the jpn file. English is set again afterwards so the later
        // checks expect English links.
        Yodo1GameUtils.setLocalLanguage(activity, "ja");
        assertEquals("ja", Yodo1SharedPreferences.getString(activity, "Yodo1LocalLanguage"));
        assertEquals("ja", activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals("https://policy-host.example/privacy_policy_jpn.html" + query, Yodo1GameUtils.getPolicyLink());
        Yodo1GameUtils.setLocalLanguage(activity, "en");

        // The agreement query stores the server's links; they are answered from then on.
        server.setLicenseVersions("4.0", "4.0");
        List<String> got = new ArrayList<>();
        Yodo1Game.queryUserAgreementHasUpdate(activity, (u, limit, terms, privacy) -> got.add(terms));
        SdkTestSupport.await(() -> !got.isEmpty());
        SdkTestSupport.await(() -> got.get(0).equals(Yodo1GameUtils.getTermsLink()));
        assertTrue(Yodo1GameUtils.getTermsLink().startsWith(server.getBaseUrl() + "/olc/license/terms_en.html"));
        assertTrue(Yodo1GameUtils.getPolicyLink().startsWith(server.getBaseUrl() + "/olc/license/privacy_en.html"));
    }

    @Test
    public void nativeRuntimeStoreIsClearedWhenTheActivityGoes() {
        Yodo1GameUtils.saveToNativeRuntime("level", "7");
        assertEquals("7", Yodo1GameUtils.getNativeRuntime("level"));
        // Driving the activity through pause, stop and destroy empties the runtime store.
        controller.pause().stop().destroy();
        assertNull(Yodo1GameUtils.getNativeRuntime("level"));
    }

    @Test
    public void reviewAndWebPagesStartTheirActivities() throws Exception {
        Yodo1GameUtils.openReviewPage("market://details?id=com.drateno.gamesdk");
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals(Uri.parse("market://details?id=com.drateno.gamesdk"), review.getData());
        assertTrue((review.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // An empty link starts no activity.
        Yodo1GameUtils.openReviewPage("");
        assertNull(shadowOf(activity).getNextStartedActivity());

        String url = server.getBaseUrl() + "/olc/license/news.html";
        // Each JSON field becomes a string extra, so the number 3 arrives as "3".
        Yodo1GameUtils.openWebPage(url, new JSONObject().put("title", "News").put("page", 3).toString());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Yodo1WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
        assertEquals("News", web.getStringExtra("title"));
        assertEquals("3", web.getStringExtra("page"));
        // Building the web activity from the captured Intent shows that its first content child is
        // a WebView that loaded the url.
        Yodo1WebActivity page = Robolectric.buildActivity(Yodo1WebActivity.class, web).setup().get();
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals(url, shadowOf((android.webkit.WebView) content.getChildAt(0)).getLastLoadedUrl());

        // Extras that are not JSON: the page still opens, with the url only.
        Yodo1GameUtils.openWebPage(url, "not json");
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, plain.getStringExtra("url"));
        // Non-JSON extras are dropped, leaving url as the only extra.
        assertEquals(1, plain.getExtras().size());
    }

    @Test
    public void regionListAndGameUpdateComeFromTheServer() throws Exception {
        // Two regions under EU, and an update entry for this app key.
        server.putRegion("EU", "DE", "Germany");
        server.putRegion("EU", "FR", "France");
        server.setGameUpdate(SdkTestSupport.APP_KEY, "2.3.0", server.getBaseUrl() + "/dl/game.apk");

        Yodo1GameUtils.getRegionList("EU", callback);
        SdkTestSupport.await(() -> results.size() == 1);
        assertEquals(Yodo1ResultCallback.ResultCode.Success, results.get(0)[0]);
        String regions = (String) results.get(0)[1];
        assertTrue(regions, regions.contains("Germany") && regions.contains("FR"));

        Yodo1GameUtils.getGameUpdataInfo(callback);
        SdkTestSupport.await(() -> results.size() == 2);
        assertEquals(Yodo1ResultCallback.ResultCode.Success, results.get(1)[0]);
        // The update fields are nested under "data" in the returned JSON text.
        JSONObject update = new JSONObject((String) results.get(1)[1]).getJSONObject("data");
        assertEquals("2.3.0", update.getString("version"));
        assertEquals(server.getBaseUrl() + "/dl/game.apk", update.getString("download_url"));

        // The user center down: Failed.
        server.stop();
        Yodo1GameUtils.getRegionList("EU", callback);
        SdkTestSupport.await(() -> results.size() == 3);
        assertEquals(Yodo1ResultCallback.ResultCode.Failed, results.get(2)[0]);
    }
}
