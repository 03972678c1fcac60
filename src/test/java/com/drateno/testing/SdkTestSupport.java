package com.drateno.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.drateno.android.sdk.Yodo1Activity;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.stubs.server.OpsHosts;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: starts the server stand-in, points the SDK's hosts at it, opens the main
 * activity as the launcher does, and waits for answers that come back on the main looper.
 */
public final class SdkTestSupport {

    public static final String APP_KEY = "test-app-key";

    private SdkTestSupport() {
    }

    /** Starts a server stand-in on a free port and points every SDK host at it. */
    public static Yodo1ServerStub startServer() throws Exception {
        Yodo1ServerStub server = new Yodo1ServerStub();
        server.start();
        OpsHosts.pointAt(server);
        // Robolectric grants no permissions by default; SDK code that checks INTERNET would
        // otherwise see it denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        return server;
    }

    /** The main activity, created and resumed (the application has already started). */
    public static Activity launch() {
        return Robolectric.buildActivity(Yodo1Activity.class).setup().get();
    }

    /** The main activity with initSDK done, as a game does on start. */
    public static Activity launchAndInit() {
        Activity activity = launch();
        Yodo1Game.initSDK(activity, APP_KEY);
        return activity;
    }

    /** As await, while the payment server has every order it holds paid (the wallet's payment
     * reaching it). */
    public static void awaitPaying(Yodo1ServerStub server, BooleanSupplier condition) {
        await(() -> {
            // Every poll marks all orders paid, including orders created after the wait began.
            server.getOrderIds().forEach(server::markPaid);
            return condition.getAsBoolean();
        });
    }

    /** The next message to the game whose resulType is the given one (0: the next message). */
    public static JSONObject awaitResult(int resulType) {
        JSONObject[] found = new JSONObject[1];
        await(() -> {
            // Answers may be added from other threads, so the list is read and changed under its
            // own lock.
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    try {
                        JSONObject json = new JSONObject(m[2]);
                        // 0 matches any JSON message. Messages that are not JSON are skipped and
                        // stay in the list.
                        if (resulType == 0 || json.optInt("resulType") == resulType) {
                            // Returning right after the remove ends the loop, so the changed list
                            // is never iterated again.
                            UnityPlayer.messages.remove(m);
                            found[0] = json;
                            return true;
                        }
                    } catch (Exception notJson) {
                        // not an answer to this test
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time. The condition is checked after each idle, before the
        // timeout assertion, so a last success still counts.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks posted to the main looper, where the SDK delivers its callbacks, on
            // this test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
