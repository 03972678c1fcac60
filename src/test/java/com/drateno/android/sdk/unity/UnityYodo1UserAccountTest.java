/*
 * Drives the account bridge the way a Unity game would, against a server stub started for each
 * test, and reads every reply from UnityPlayer.messages as a JSON payload sent to the Account
 * object's OnResult method. setUp hands the activity to the bridge's game SDK and initialises it
 * with the test app key. It then calls logout once so that later Java-side logins know where to
 * reply, and clears the messages. nextMessage waits for a reply and takes the oldest one, so
 * replies are read in the order they arrived. The tests expect result type 3001 after a login,
 * 3003 after changeAccount and 3002 after logout.
 */
package com.drateno.android.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.local.Yodo1UserCenterLocal;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1UserAccountInterface;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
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

import java.util.Map;

/**
 * The account jobs as a Unity game runs them: its activity hands itself to the bridge, then calls
 * the account bridge; the answers come back as UnitySendMessage calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityYodo1UserAccountTest {

    /**
     * Started in setUp and stopped in tearDown; its getRequests record lets tests check which
     * endpoints the SDK called.
     */
    private Yodo1ServerStub server;
    private Yodo1UserAccountInterface account;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1BridgeUtils.gamesdk().onCreate(game);
        Yodo1BridgeUtils.gamesdk().initSDK(SdkTestSupport.APP_KEY);
        account = Yodo1BridgeUtils.account();
        // Also names the reply target for the Java-side logins below.
        account.logout("Account", "OnResult");
        // The logout above queues a reply of its own, and clearing it here means each test's first
        // nextMessage returns that test's own reply.
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits through SdkTestSupport.await until a message is queued, then removes index 0, where
     * m[0], m[1] and m[2] are the target object, the method and the JSON text; a wrong target
     * fails before any parsing.
     */
    private JSONObject nextMessage() throws Exception {
        SdkTestSupport.await(() -> !UnityPlayer.messages.isEmpty());
        String[] m = UnityPlayer.messages.remove(0);
        assertEquals("Account", m[0]);
        assertEquals("OnResult", m[1]);
        return new JSONObject(m[2]);
    }

    @Test
    public void deviceLoginSwitchAndLogout() throws Exception {
        // Login type 1 with an empty extra string; the reply's userId must equal the user center's
        // OPS uid, and the recorded POST to /uc_ap/device/login shows the device path was taken.
        account.login(1, "", "Account", "OnResult");
        JSONObject login = nextMessage();
        assertEquals(3001, login.getInt("resulType"));
        assertEquals(1, login.getInt("code"));
        String userId = login.getJSONObject("data").getString("userId");
        assertEquals(Yodo1UserCenter.getUser().getOpsUid(), userId);
        assertTrue(account.isLogin());
        assertTrue(server.getRequests().contains("POST /uc_ap/device/login"));

        // The same device signs in as the same user again.
        account.changeAccount(1, "", "Account", "OnResult");
        JSONObject change = nextMessage();
        assertEquals(3003, change.getInt("resulType"));
        assertEquals(userId, change.getJSONObject("data").getString("userId"));

        // After the switch the user is still signed in, so this logout answers with code 1 and
        // isLogin turns false.
        account.logout("Account", "OnResult");
        JSONObject logout = nextMessage();
        assertEquals(3002, logout.getInt("resulType"));
        assertEquals(1, logout.getInt("code"));
        assertFalse(account.isLogin());
    }

    @Test
    public void switchWithNoOneLoggedInAnswersCode12() throws Exception {
        // With nobody signed in the switch answers at once with error_code 12 and no data object,
        // and the device login endpoint is not called.
        account.changeAccount(1, "", "Account", "OnResult");
        JSONObject change = nextMessage();
        assertEquals(3003, change.getInt("resulType"));
        assertEquals(12, change.getInt("error_code"));
        assertFalse(change.has("data"));
        assertFalse(server.getRequests().contains("POST /uc_ap/device/login"));
    }

    @Test
    public void dratenoLoginRefusedThenAccepted() throws Exception {
        // A one-element array lets the callback store the uid, because a lambda can only capture
        // effectively final locals.
        String[] uid = new String[1];
        // Registers the account on the stub first; the regex keeps only the value of "uid" from
        // the JSON text in msg, and await blocks until that asynchronous callback has run.
        Yodo1OpsUserCenter.getInstance().userCenterGameUserRegister("unityplayer", "right-pw",
                Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                "Drateno", (code, msg) -> uid[0] = msg.replaceAll(".*\"uid\":\"(\\w+)\".*", "$1"));
        SdkTestSupport.await(() -> uid[0] != null);

        // A wrong password comes back as a login reply (3001) with error_code 1004 and leaves the
        // bridge signed out.
        Yodo1UserCenterLocal.loginDrateno("unityplayer", "wrong-pw");
        JSONObject refused = nextMessage();
        assertEquals(3001, refused.getInt("resulType"));
        assertEquals(1004, refused.getInt("error_code"));
        assertFalse(account.isLogin());

        // The right password then succeeds, and its userId is the uid the registration returned.
        Yodo1UserCenterLocal.loginDrateno("unityplayer", "right-pw");
        JSONObject accepted = nextMessage();
        assertEquals(1, accepted.getInt("code"));
        assertEquals(uid[0], accepted.getJSONObject("data").getString("userId"));
    }

    @Test
    public void loginOpsOnAChannelCodeWithNoAdapter() throws Exception {
        Map<String, ChannelAdapterBase> adapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        // Removing the Drateno entry from the factory's live map makes loginOps run with no
        // adapter for that channel; the finally puts it back so later tests see the full map.
        ChannelAdapterBase shipped = adapters.remove("Drateno");
        try {
            Yodo1AccountHelper.getInstance().loginOps(game, false, "channel-token", "channel-uid", "");
            JSONObject login = nextMessage();
            assertEquals(3001, login.getInt("resulType"));
            assertEquals(1, login.getInt("code"));
        } finally {
            adapters.put("Drateno", shipped);
        }
    }

    @Test
    public void sumbitUserMergesTheRole() throws Exception {
        // The second submit carries only level, and the assertions show the fields it omits keep
        // their earlier values while level becomes 13.
        account.sumbitUser("{\"playerId\":\"hero-7\",\"nickName\":\"Hero\",\"level\":12,\"gameServerId\":\"s3\"}");
        account.sumbitUser("{\"level\":13}");
        assertEquals("hero-7", Yodo1UserCenter.getUser().getPlayerId());
        assertEquals("Hero", Yodo1UserCenter.getUser().getNickName());
        assertEquals(13, Yodo1UserCenter.getUser().getLevel());
        assertEquals("s3", Yodo1UserCenter.getUser().getGameServerId());
    }
}
