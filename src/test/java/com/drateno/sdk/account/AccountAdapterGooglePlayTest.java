/*
 * Exercises the GooglePlay channel's account features through the Unity bridge, under an
 * application whose basic.properties names the GooglePlay channel. Before each test, a fresh
 * server stub starts, the Unity message queue is cleared, and a random Google account is set on
 * the device. The SDK is then created and initialised on a plain activity. Answers arrive as JSON
 * messages to UnityPlayer and are picked out by resulType: 3001 for login, 3002 for logout and
 * 6001 for cloud load. Screens the SDK opens are read from the activity's shadow after idling the
 * main looper, then compared with the intent the Games or GoogleSignIn client hands out.
 */
package com.drateno.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.unity.UnityYodo1UserAccount;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1UserAccountInterface;
import com.drateno.sdk.basic.SdkConfigGoogle;
import com.drateno.sdk.channel.GooglePlayBuildApplication;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

/** The GooglePlay channel's account jobs, as a Unity game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GooglePlayBuildApplication.class)
public class AccountAdapterGooglePlayTest {

    private Yodo1ServerStub server;
    private Activity game;
    private Yodo1UserAccountInterface account;
    /**
     * Random for each test, so scores and user ids seen in one test cannot come from another.
     */
    private String googleId;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        // Otherwise awaitResult could match a leftover answer from an earlier test, since it takes
        // the first message of the wanted type.
        UnityPlayer.messages.clear();
        googleId = "g-" + UUID.randomUUID();
        GoogleSignIn.setDeviceAccount(googleId, googleId + "@example.com");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1BridgeUtils.gamesdk().onCreate(game);
        Yodo1BridgeUtils.gamesdk().initSDK(SdkTestSupport.APP_KEY);
        // A fresh Unity account binds the shared account listener to this test's game; the
        // bridge's singleton keeps the first test's.
        account = new UnityYodo1UserAccount();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in through the Unity account and returns the user center's userId from the 3001 answer,
     * where code 1 means success.
     */
    private String signIn() throws Exception {
        account.login(0, "", "Account", "OnResult");
        JSONObject login = SdkTestSupport.awaitResult(3001);
        assertEquals(1, login.getInt("code"));
        return login.getJSONObject("data").getString("userId");
    }

    /**
     * Idling first lets posted work start its screen, and getNextStartedActivityForResult consumes
     * that intent, so each call sees the next started screen.
     */
    private ShadowActivity.IntentForResult nextScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(game).getNextStartedActivityForResult();
    }

    /**
     * filterEquals compares action, data, type, component and categories but not extras.
     */
    private void assertOpened(Task<Intent> handed) {
        assertTrue(handed.getResult().filterEquals(nextScreen().intent));
    }

    @Test
    public void googleLoginAndLogout() throws Exception {
        String userId = signIn();
        assertTrue(account.isLogin());
        assertEquals(googleId, SdkConfigGoogle.userid);

        account.logout("Account", "OnResult");
        assertEquals(1, SdkTestSupport.awaitResult(3002).getInt("code"));
        assertFalse(account.isLogin());

        // The user center knows the player by the Google account: another one is another user.
        GoogleSignIn.setDeviceAccount("g-" + UUID.randomUUID(), "second@example.com");
        // A different Google id yields a different userId, and the count of two channel logins
        // shows that each sign-in reached the server.
        assertNotEquals(userId, signIn());
        assertEquals(2, server.getRequests().stream().filter(r -> r.endsWith("/uc_ap/channel/login")).count());
    }

    /** Through the Java facade, whose screens open on the activity it is given. */
    @Test
    public void signInScreenCancelledThenCompleted() throws Exception {
        // With no device account, login opens Google's sign-in screen, which is checked against
        // the client's sign-in intent.
        GoogleSignIn.setDeviceAccount(null, null);
        Yodo1UserCenter.login(game, LoginType.Channel, "");
        ShadowActivity.IntentForResult screen = nextScreen();
        assertTrue(GoogleSignIn.getClient(game, null).getSignInIntent().filterEquals(screen.intent));

        // The player backs out of Google's sign-in screen.
        Yodo1BridgeUtils.gamesdk().onActivityResult(game, screen.requestCode, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in answers with error_code 11, and no channel login request is sent.
        assertEquals(11, SdkTestSupport.awaitResult(3001).getInt("error_code"));
        assertFalse(account.isLogin());
        assertFalse(server.getRequests().contains("POST /uc_ap/channel/login"));

        // Next time the player signs in on that screen.
        Yodo1UserCenter.login(game, LoginType.Channel, "");
        screen = nextScreen();
        // The account is set only after the screen opened, as the one the player picks there; the
        // RESULT_OK return then completes the login with it.
        GoogleSignIn.setDeviceAccount(googleId, "player@example.com");
        Yodo1BridgeUtils.gamesdk().onActivityResult(game, screen.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(1, SdkTestSupport.awaitResult(3001).getInt("code"));
        assertEquals(googleId, SdkConfigGoogle.userid);
    }

    @Test
    public void leaderboardsAndAchievements() throws Exception {
        // Before sign-in the score is not sent, and the Games client reports -1 for a leaderboard
        // with no score.
        account.updateScore("lb_distance", 900);
        assertEquals("not signed in: nothing sent", -1, Games.getScore(googleId, "lb_distance"));

        signIn();
        account.updateScore("lb_distance", 1200);
        assertEquals(1200, Games.getScore(googleId, "lb_distance"));
        // The achievement gets 3 steps. The step query answers as the next message whatever its
        // type (awaitResult(0)), and its data is itself a JSON string, so it is parsed a second
        // time.
        account.achievementsUnlock("ach_runner", 3);
        account.achievementsUnlock("ach_first_win");
        account.getAchievementSteps("Account", "OnSteps");
        JSONObject data = new JSONObject(SdkTestSupport.awaitResult(0).getString("data"));
        assertEquals(3, data.getInt("ach_runner"));
        assertTrue(data.has("ach_first_win"));
        account.leaderboardsOpen();
        assertOpened(Games.getLeaderboardsClient(game, GoogleSignIn.getLastSignedInAccount(game)).getAllLeaderboardsIntent());
        account.achievementsOpen();
        assertOpened(Games.getAchievementsClient(game, GoogleSignIn.getLastSignedInAccount(game)).getAchievementsIntent());
    }

    @Test
    public void cloudSaveAndLoad() throws Exception {
        account.loadToCloud("slot1", "Account", "OnCloud");
        // Loading before sign-in answers code 2 instead of 1.
        assertEquals("not signed in", 2, SdkTestSupport.awaitResult(6001).getInt("code"));

        signIn();
        String progress = "level=7;coins=" + googleId.length();
        account.saveToCloud("slot1", progress);
        // Idles so the save's work on the main looper completes before the load reads the slot.
        shadowOf(Looper.getMainLooper()).idle();
        account.loadToCloud("slot1", "Account", "OnCloud");
        JSONObject loaded = SdkTestSupport.awaitResult(6001);
        assertEquals(1, loaded.getInt("code"));
        assertEquals("slot1", loaded.getString("saveName"));
        assertEquals(progress, loaded.getString("saveValue"));
        // The load closed the saved game it read, so the next load opens it again.
        account.loadToCloud("slot1", "Account", "OnCloud");
        assertEquals(progress, SdkTestSupport.awaitResult(6001).getString("saveValue"));
    }

    @Test
    public void captureOverlay() throws Exception {
        signIn();
        // Capture support is found asynchronously, so the test waits for it before asking for the
        // overlay.
        SdkTestSupport.await(account::isCaptureSupported);
        account.showRecordVideo();
        assertOpened(Games.getVideosClient(game, null).getCaptureOverlayIntent());
    }
}
