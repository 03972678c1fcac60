/*
 * Tests the Drateno login screen end to end. A user is first registered directly through the ops
 * user center. Yodo1UserCenter.login then makes the main activity start Yodo1AccountActivity for
 * the Drateno request code. The test builds that activity from the same intent, types into its
 * fields and clicks login, then hands the screen's result back to the main activity by hand. A
 * listener records each account callback as a string, so assertions can compare whole sequences.
 */
package com.drateno.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The Drateno login screen as a Channel login on the Drateno build reaches it: AccountAdapterDrateno
 * starts it for result, its answer goes back to the main activity and on to BasicAdapterDrateno.
 */
@RunWith(RobolectricTestRunner.class)
public class Yodo1AccountActivityTest {

    private Yodo1ServerStub server;
    private Activity main;
    /**
     * Filled by listener callbacks on the main looper; cleared in setUp after the logout, so each
     * test starts signed out with no recorded answers.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        main = SdkTestSupport.launchAndInit();
        Yodo1UserCenter.setListener(new Yodo1AccountListener() {
            public void onLogin(LoginType t, Yodo1ResultCallback.ResultCode c, int e) {
                results.add("login " + (t == null ? null : t.getChannelCode()) + " " + c + " " + e);
            }

            public void onSwitchAccount(LoginType t, Yodo1ResultCallback.ResultCode c, int e) {
                results.add("switch " + (t == null ? null : t.getChannelCode()) + " " + c + " " + e);
            }

            public void onLogout(Yodo1ResultCallback.ResultCode c, int e) {
                results.add("logout " + c + " " + e);
            }

            public void onRegist(Yodo1ResultCallback.ResultCode c, int e) {
                results.add("regist " + c + " " + e);
            }
        });
        Yodo1UserCenter.logout(main);
        results.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers without the screen and extracts the uid from the reply text. The regex replaces
     * the whole reply with the word after "uid":", so a reply lacking that field comes back
     * unchanged.
     */
    private String register(String name, String password) {
        String[] reply = new String[1];
        Yodo1OpsUserCenter.getInstance().userCenterGameUserRegister(name, password,
                Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                "Drateno", (code, msg) -> reply[0] = msg);
        SdkTestSupport.await(() -> reply[0] != null);
        return reply[0].replaceAll(".*\"uid\":\"(\\w+)\".*", "$1");
    }

    /** The screen the main activity started for request 2020. */
    private Intent startedScreen() {
        // Waits because the screen is started from posted work; peek leaves the intent in place
        // for the get below.
        SdkTestSupport.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AccountAdapterDrateno.DRATENO_LOGIN_REQUEST_CODE, started.requestCode);
        return started.intent;
    }

    /**
     * The started screen is not run on its own, so it is built from the intent the main activity
     * sent, filled in by resource ids looked up through RR, and submitted with a click.
     */
    private Yodo1AccountActivity fillIn(Intent request, String name, String password) {
        Yodo1AccountActivity screen = Robolectric.buildActivity(Yodo1AccountActivity.class, request).setup().get();
        ((EditText) screen.findViewById(RR.id(screen, "drateno_account_username"))).setText(name);
        ((EditText) screen.findViewById(RR.id(screen, "drateno_account_password"))).setText(password);
        screen.findViewById(RR.id(screen, "drateno_account_login")).performClick();
        return screen;
    }

    /**
     * Passes the screen's result code and intent to the main activity as a finished activity's
     * result would arrive, then runs the looper until the listener has an answer.
     */
    private void deliver(Intent request, Yodo1AccountActivity screen) {
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        SdkTestSupport.await(() -> !results.isEmpty());
    }

    @Test
    public void loginOnTheScreenSignsTheGameUserIn() {
        String uid = register("screenuser", "pass-1234");

        Yodo1UserCenter.login(main);
        Intent request = startedScreen();
        Yodo1AccountActivity screen = fillIn(request, "screenuser", "pass-1234");
        // The screen finishes only after the server answers the login, so the test waits for that.
        SdkTestSupport.await(screen::isFinishing);
        assertEquals(Yodo1AccountActivity.RESULT_LOGIN_SUCCESS, shadowOf(screen).getResultCode());
        deliver(request, screen);

        assertEquals("[login Drateno Success 0]", results.toString());
        assertTrue(Yodo1UserCenter.isLogin());
        assertEquals(uid, Yodo1UserCenter.getUser().getOpsUid());
        assertEquals("Drateno", Yodo1UserCenter.getUser().getFrom());
    }

    @Test
    public void wrongPasswordKeepsTheScreenAndBackCancels() {
        register("screenuser2", "pass-1234");

        Yodo1UserCenter.login(main);
        Intent request = startedScreen();
        Yodo1AccountActivity screen = fillIn(request, "screenuser2", "pass-9999");
        // With a wrong password, the screen shows the server's error 1004 in a toast and stays
        // open.
        SdkTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed (1004)", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Back sets RESULT_LOGIN_CANCEL, which reaches the listener as one login answer ending in
        // Cancel with error 1, whatever channel code it carries.
        screen.onBackPressed();
        assertEquals(Yodo1AccountActivity.RESULT_LOGIN_CANCEL, shadowOf(screen).getResultCode());
        deliver(request, screen);
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("login ") && results.get(0).endsWith(" Cancel 1"));
        assertFalse(Yodo1UserCenter.isLogin());
    }

    @Test
    public void screenClosedWithoutAResultAnswersTheLogin() {
        Yodo1UserCenter.login(main);
        Intent request = startedScreen();
        // RESULT_CANCELED with no data, as when the screen closes without setting a result,
        // reaches the listener as Failed with error 11 rather than Cancel.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        SdkTestSupport.await(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("login ") && results.get(0).endsWith(" Failed 11"));
    }

    @Test
    public void switchFromDeviceToChannelLogsOutAndOpensOneLoginScreen() {
        // Device login opens no screen, so its answer is awaited and dropped.
        Yodo1UserCenter.login(main, LoginType.Device, "");
        SdkTestSupport.await(() -> !results.isEmpty());
        results.clear();

        // Switching from a device login logs out first, and the null check after startedScreen
        // shows that only one login screen was started.
        Yodo1UserCenter.changeAccount(main);
        startedScreen();
        assertEquals("[logout Success 0]", results.toString());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertFalse(Yodo1UserCenter.isLogin());
    }
}
