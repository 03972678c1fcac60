/*
 * Drives the consent flow of Yodo1Game.showUserPrivateInfoUI and the agreement update query
 * against the server started in setUp. Answers come back two ways: through a Java callback, or
 * through the bridge's utils as UnityPlayer messages. The server's consent switch, child age limit
 * and licence versions decide whether the age dialog, the agreement dialog or no dialog shows. The
 * stored age, agreed versions and links under Yodo1UIHelper's keys are checked after each step.
 * Dialogs appear asynchronously, so tests wait for a new showing dialog and then click its views,
 * found by resource name.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.view.seekbar.RangeSeekBar;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Consent UI (showUserPrivateInfoUI) and the agreement update query, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1UIHelperTest {

    private Yodo1ServerStub server;
    private Activity activity;
    /**
     * Each consent callback's (age, isChild, accept) triple, in call order. Tests count the
     * entries to know that an answer has arrived.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // UnityPlayer.messages is static, so it is cleared before each test.
        UnityPlayer.messages.clear();
        server = SdkTestSupport.startServer();
        activity = SdkTestSupport.launchAndInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void showConsent() {
        Yodo1Game.showUserPrivateInfoUI(activity, SdkTestSupport.APP_KEY,
                (age, isChild, accept) -> answers.add(new Object[]{age, isChild, accept}));
    }

    /**
     * Waits for a showing dialog other than previous, so an older dialog still recorded as the
     * latest is not taken for the new one.
     */
    private Dialog awaitDialog(Dialog previous) {
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private <T extends View> T view(Dialog dialog, String id) {
        // Ids are resolved at runtime from resource names through RR.
        return dialog.findViewById(RR.id(activity, id));
    }

    /** Drags the age bar's thumb (ages 0 to 100) to the given age and lets go. */
    private static void dragTo(RangeSeekBar bar, int age) {
        // The thumb's travel is inset by the padding plus a 10 dp radius on each side, and age
        // maps linearly over [start, end]. For example, width 320, no padding and density 1 give
        // start 10 and end 310, so age 12 lands at 10 + 300 × 12 / 100 = 46.
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        float start = bar.getPaddingLeft() + radius;
        float end = bar.getWidth() - bar.getPaddingRight() - radius;
        float x = start + (end - start) * age / 100f;
        long t = SystemClock.uptimeMillis();
        // Presses at the left end and releases at x, so the bar takes the release position as the
        // chosen age.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private String pref(String key) {
        return Yodo1SharedPreferences.getString(activity, key);
    }

    @Test
    public void ageDialogThenReConsentWhenVersionsChange() {
        // Switch on with a child age limit of 14, so age 12 below is reported as a child.
        server.setConsent(true, 14);
        server.setLicenseVersions("2.0", "3.0");
        showConsent();
        Dialog age = awaitDialog(null);
        // The licence info request must have reached the server before the dialog showed.
        assertTrue(server.getRequests().contains("POST /olc/config/userLicense/getInfo"));

        // Confirming before an age is chosen only asks for one.
        view(age, "drateno_dialog_uc_confrim").performClick();
        assertEquals(RR.stringTo(activity, "drateno_string_uc_selectage"), ShadowToast.getTextOfLatestToast());
        // The dialog stays open and no answer is recorded.
        assertTrue(age.isShowing());

        RangeSeekBar bar = view(age, "drateno_dialog_uc_seekbar");
        dragTo(bar, 12);
        assertEquals("12", ((TextView) view(age, "drateno_dialog_uc_year")).getText().toString());
        view(age, "drateno_dialog_uc_confrim").performClick();
        assertFalse(age.isShowing());
        assertEquals(1, answers.size());
        assertEquals(12, answers.get(0)[0]);
        // 12 is below the limit of 14, so isChild is true.
        assertEquals(true, answers.get(0)[1]);
        // Preferences are written after the answer, asynchronously, so the test waits for the
        // stored age first.
        SdkTestSupport.await(() -> "12".equals(pref(Yodo1UIHelper.USERCONTENT_AGE)));
        assertEquals("2.0", pref(Yodo1UIHelper.TERMSAGREEMENT));
        assertEquals("3.0", pref(Yodo1UIHelper.PLOICYAGREEMENT));
        // The terms link is built from the server's base URL, the app key and the terms version.
        assertEquals(server.getBaseUrl() + "/olc/license/terms_en.html?game_appkey=" + SdkTestSupport.APP_KEY
                + "&version=2.0", pref(Yodo1UIHelper.TERMSAGREEMENT_LINK));
        assertTrue(pref(Yodo1UIHelper.PLOICYAGREEMENT_LINK).contains("/privacy_en.html"));

        // Same versions: answered at once from the stored age.
        showConsent();
        SdkTestSupport.await(() -> answers.size() == 2);
        assertEquals(12, answers.get(1)[0]);
        // No new dialog appeared: the latest one is still the age dialog.
        assertSame(age, ShadowDialog.getLatestDialog());

        // A new privacy version: the agreement dialog, then the stored age again.
        server.setLicenseVersions("2.0", "3.1");
        showConsent();
        // Only the privacy version changed, from 3.0 to 3.1, and the agreement dialog appears.
        Dialog agreement = awaitDialog(age);
        view(agreement, "drateno_dialog_agree_confrim").performClick();
        // Agreeing answers straight away with the stored age 12. The age dialog is not shown
        // again.
        assertEquals(3, answers.size());
        assertEquals(12, answers.get(2)[0]);
        SdkTestSupport.await(() -> "3.1".equals(pref(Yodo1UIHelper.PLOICYAGREEMENT)));

        // Server down: answered from the stored age, and the versions agreed to are kept.
        server.stop();
        showConsent();
        SdkTestSupport.await(() -> answers.size() == 4);
        // With the server stopped no dialog appears, and the stored 3.1 is not overwritten.
        assertSame(agreement, ShadowDialog.getLatestDialog());
        assertEquals("3.1", pref(Yodo1UIHelper.PLOICYAGREEMENT));
    }

    @Test
    public void oldPolicyKeyAsksOnceEvenWithTheSwitchOff() {
        // The switch is off, but a value under the old key PLOICYAGREEMENT2 still brings up the
        // agreement dialog.
        server.setConsent(false, 16);
        Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT2, "1");
        showConsent();
        Dialog agreement = awaitDialog(null);
        view(agreement, "drateno_dialog_agree_confrim").performClick();
        // The second call shows no dialog and is answered directly.
        showConsent();
        SdkTestSupport.await(() -> answers.size() == 2);
        assertSame(agreement, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unityGets8001AtOnceWhenOffAndAsksWithTheSdkAppKey() throws Exception {
        // With the switch off, the bridge path answers 8001 at once with age 100, not a child and
        // accepted. It shows no dialog and stores no age.
        server.setConsent(false, 16);
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1BridgeUtils.gamesdk().onCreate(unity);
        // Arguments are game object, callback method and region.
        Yodo1BridgeUtils.utils().showUserPrivateInfoUI("Consent", "OnConsent", "CN");
        SdkTestSupport.await(() -> !UnityPlayer.messages.isEmpty());
        String[] m = UnityPlayer.messages.get(0);
        assertEquals("Consent", m[0]);
        JSONObject json = new JSONObject(m[2]);
        assertEquals(8001, json.getInt("resulType"));
        assertEquals(100, json.getInt("age"));
        assertFalse(json.getBoolean("isChild"));
        assertTrue(json.getBoolean("accept"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", Yodo1SharedPreferences.getString(unity, Yodo1UIHelper.USERCONTENT_AGE));

        // Switch on: the licence server is asked with the app key the SDK was started with.
        server.setConsent(true, 16);
        Yodo1BridgeUtils.utils().showUserPrivateInfoUI("Consent", "OnConsent", "CN");
        Dialog age = awaitDialog(null);
        dragTo(view(age, "drateno_dialog_uc_seekbar"), 30);
        view(age, "drateno_dialog_uc_confrim").performClick();
        SdkTestSupport.await(() -> UnityPlayer.messages.size() == 2);
        // The terms link carries the app key the SDK was initialized with in setUp, because the
        // bridge call passes no key.
        assertTrue(pref(Yodo1UIHelper.TERMSAGREEMENT_LINK).contains("?game_appkey=" + SdkTestSupport.APP_KEY + "&"));
    }

    @Test
    public void licenceServerDownFallsBackToBundledLinks() {
        // With the server stopped before the request, the age dialog still shows and the answer is
        // still given.
        server.stop();
        showConsent();
        Dialog age = awaitDialog(null);
        dragTo(view(age, "drateno_dialog_uc_seekbar"), 30);
        view(age, "drateno_dialog_uc_confrim").performClick();
        assertEquals(30, answers.get(0)[0]);
        // Age 30 is reported as not a child.
        assertEquals(false, answers.get(0)[1]);
        // Without server versions, the stored terms version falls back to 1.0 and both links to
        // bundled addresses.
        SdkTestSupport.await(() -> "1.0".equals(pref(Yodo1UIHelper.TERMSAGREEMENT)));
        assertTrue(pref(Yodo1UIHelper.TERMSAGREEMENT_LINK).startsWith("https://policy-host.example/terms_of_Service_en.html?"));
        assertTrue(pref(Yodo1UIHelper.PLOICYAGREEMENT_LINK).startsWith("https://policy-host.example/privacy_policy_en.html?"));
    }

    @Test
    public void agreementUpdateQueryAndUnity8002() throws Exception {
        // Child age limit 13 with terms version 5.0 and privacy version 6.0.
        server.setConsent(true, 13);
        server.setLicenseVersions("5.0", "6.0");
        List<Object[]> got = new ArrayList<>();
        Yodo1QueryUserAgreementCallback cb = (isUpdate, limit, terms, privacy) -> got.add(new Object[]{isUpdate, limit, terms, privacy});

        // Nothing stored yet: an update, and the versions are recorded.
        Yodo1Game.queryUserAgreementHasUpdate(activity, cb);
        SdkTestSupport.await(() -> got.size() == 1);
        // The first query, with nothing stored, reports an update, the limit and the terms link,
        // and stores the versions.
        assertEquals(true, got.get(0)[0]);
        assertEquals(13, got.get(0)[1]);
        assertTrue(((String) got.get(0)[2]).contains("/terms_en.html"));
        assertEquals("5.0", pref(Yodo1UIHelper.TERMSAGREEMENT));

        // Unity, same versions: no update.
        Yodo1BridgeUtils.gamesdk().onCreate(activity);
        Yodo1BridgeUtils.utils().queryUserAgreementHasUpdate("Consent", "OnUpdate");
        SdkTestSupport.await(() -> !UnityPlayer.messages.isEmpty());
        JSONObject json = new JSONObject(UnityPlayer.messages.get(0)[2]);
        // With the same versions as stored, the 8002 message's data reports is_update false,
        // together with the limit and the privacy link.
        assertEquals(8002, json.getInt("resulType"));
        JSONObject data = json.getJSONObject("data");
        assertFalse(data.getBoolean("is_update"));
        assertEquals(13, data.getInt("child_age_limit"));
        assertTrue(data.getString("url_privacy").contains("/privacy_en.html"));

        // The terms change: an update again, with the new version stored.
        server.setLicenseVersions("5.1", "6.0");
        // Only the terms version changed, so the query reports an update and stores 5.1.
        Yodo1BridgeUtils.utils().queryUserAgreementHasUpdate("Consent", "OnUpdate");
        SdkTestSupport.await(() -> UnityPlayer.messages.size() == 2);
        assertTrue(new JSONObject(UnityPlayer.messages.get(1)[2]).getJSONObject("data").getBoolean("is_update"));
        assertEquals("5.1", pref(Yodo1UIHelper.TERMSAGREEMENT));
    }
}
