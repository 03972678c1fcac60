/*
 * Runs a Robolectric test that starts a local server stub and launches the app from its splash
 * activity. It then drives the started game activity first as a Unity game would, through the
 * bridge, and then as a Cocos game would, through the Cocos statics, printing every reply. Unity
 * replies pile up in the static UnityPlayer.messages list and Cocos replies in
 * ShadowCocosYodo1SDK.calls. Each wait checks a running total, so the waits must run in the order
 * the calls are made. Waiting means idling the main looper in a loop that gives up after ten
 * seconds.
 */
package com.drateno.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.Adapter;

import com.drateno.android.sdk.cocos.CocosYodo1Payment;
import com.drateno.android.sdk.cocos.CocosYodo1SDK;
import com.drateno.android.sdk.cocos.CocosYodo1UI;
import com.drateno.android.sdk.cocos.ShadowCocosYodo1SDK;
import com.drateno.android.sdk.view.SplashActivity1;
import com.drateno.android.sdk.view.Yodo1CashierGridViewAdapter;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.stubs.server.OpsHosts;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: launches the app from its manifest under Robolectric and plays the game
 * engine's part, calling the bridge as Unity's scripts do and the Cocos statics as Cocos does,
 * printing each answer. Run by name: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCocosYodo1SDK.class, instrumentedPackages = "com.drateno.android.sdk.cocos")
public class GameExample {

    /**
     * The same key is given to the bridge's initWithConfig and to CocosYodo1SDK.initSDK.
     */
    private static final String APP_KEY = "example-app-key";

    @Test
    public void play() throws Exception {
        Yodo1ServerStub server = new Yodo1ServerStub();
        // The stub must be started before OpsHosts.pointAt reads it, and it is stopped in the
        // finally block even when a step throws.
        server.start();
        OpsHosts.pointAt(server);
        // Grants INTERNET on the shadow application before any activity is built, so permission
        // checks made during setup find it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Registers the code WELCOME with the payload {"gold":100}, which verifyActivationcode
        // asks for later.
        server.addActivationCode("WELCOME", new JSONObject().put("gold", 100));
        try {
            // The launcher starts the main activity that DRATENO_MAIN_CLASS names.
            SplashActivity1 splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
            // This is the intent the splash activity started; if it started none, this is null and
            // the next line throws.
            Intent main = shadowOf(splash).getNextStartedActivity();
            say("launcher started " + main.getComponent().getClassName());
            // Builds the activity from the class name in that intent and passes the intent along,
            // so the game activity sees the launcher's extras.
            Activity game = Robolectric.buildActivity(
                    Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main)
                    .setup().get();

            // Unity runs first, and the Cocos part reuses the same game activity.
            unity(game);
            cocos(game);
        } finally {
            server.stop();
        }
    }

    /** What a Unity game's scripts call, through the bridge. */
    private void unity(Activity game) throws Exception {
        Yodo1BridgeUtils.gamesdk().onCreate(game);
        Yodo1BridgeUtils.gamesdk().initWithConfig(new JSONObject()
                .put("appKey", APP_KEY).put("regionCode", "").toString());
        // Runs the work that init posted to the main looper before the utils getters are read.
        idle();
        say("device id: " + Yodo1BridgeUtils.utils().getDeviceId());
        say("version: " + Yodo1BridgeUtils.utils().getVersion());
        say("sdk code: " + Yodo1BridgeUtils.utils().getSdkcode());
        say("publish channel: " + Yodo1BridgeUtils.utils().getPublishChannelCode());

        Yodo1BridgeUtils.account().login(1, "", "GameObject", "OnLogin");
        // Each bridge call here is expected to add exactly one message, so the target count goes
        // up by one after each call.
        waitForMessages(1);
        Yodo1BridgeUtils.payment().requestProductsData("GameObject", "OnProducts");
        waitForMessages(2);
        Yodo1BridgeUtils.utils().verifyActivationcode("WELCOME", "GameObject", "OnCode");
        waitForMessages(3);
        Yodo1BridgeUtils.impubicProtect().indentifyUser("player-1", "GameObject", "OnProtect");
        waitForMessages(4);
        Yodo1BridgeUtils.impubicProtect().createImpubicProtectSystem(15, "GameObject", "OnProtect");
        waitForMessages(5);
        Yodo1BridgeUtils.impubicProtect().queryImpubicProtectConfig("GameObject", "OnProtect");
        waitForMessages(6);

        // The cashier: the player picks the first pay type and does not pay.
        Yodo1BridgeUtils.payment().purchase("{\"payType\":[1,2,3]}", "coin_60", "GameObject", "OnPay");
        // The purchase starts the pay activity through the application, so the cashier is built
        // from the intent taken here.
        Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Yodo1PayActivity cashier = Robolectric.buildActivity(Yodo1PayActivity.class, sheet).setup().get();
        // The grid's view id is looked up by its resource name through RR.id, and its adapter
        // items are PayTypeBean objects.
        Adapter items = ((AdapterView<?>) cashier.findViewById(RR.id(cashier, "cashier_gv_btns"))).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            say("cashier offers " + ((Yodo1CashierGridViewAdapter.PayTypeBean) items.getItem(i)).name);
        }
        // Pressing pay without finishing a payment should still send one reply, the seventh.
        cashier.findViewById(RR.id(cashier, "btn_cashier_pay")).performClick();
        waitForMessages(7);
        // The player picks the chat-app wallet for coin_300 and does not pay either.
        Yodo1BridgeUtils.payment().purchase("{\"payType\":[1]}", "coin_300", "GameObject", "OnPay");
        // No cashier activity is built for this purchase; the test only waits for the eighth
        // message.
        waitForMessages(8);
        Yodo1BridgeUtils.impubicProtect().queryPlayerRemainingCost("GameObject", "OnProtect");
        waitForMessages(9);
        Yodo1BridgeUtils.utils().exit("GameObject", "OnExit");
        idle();
        // Declines the exit dialog that exit showed, and the bridge is expected to report that as
        // the tenth message.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        waitForMessages(10);
        // Each message is a string array printed as object.method payload.
        for (String[] m : UnityPlayer.messages) {
            say("unity <- " + m[0] + "." + m[1] + " " + m[2]);
        }
    }

    /** What a Cocos game calls, through the Cocos statics; the natives answer to the shadow. */
    private void cocos(Activity game) throws Exception {
        CocosYodo1SDK.initSDK(game, APP_KEY);
        idle();
        CocosYodo1Payment.requestProducts();
        // Waits until the shadowed natives have recorded any call at all, which here is the
        // products reply.
        waitFor(() -> !ShadowCocosYodo1SDK.calls.isEmpty());
        CocosYodo1UI.exitGame();
        idle();
        // This time exit is confirmed, and the wait below looks for a recorded call whose text
        // starts with "exit".
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowCocosYodo1SDK.calls.stream().anyMatch(c -> c.startsWith("exit")));
        for (String c : ShadowCocosYodo1SDK.calls) {
            say("cocos <- " + c);
        }
    }

    /**
     * Assumes the most recent dialog is an AlertDialog; any other dialog type fails the cast. It
     * idles afterwards so the click's posted work runs.
     */
    private static void clickLatestDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static void waitForMessages(int count) {
        waitFor(() -> UnityPlayer.messages.size() >= count);
    }

    /**
     * Returns when the condition holds, when ten seconds pass, or on interrupt, and it never
     * throws on timeout. A slow step therefore lets the test carry on and print whatever replies
     * have arrived.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String line) {
        System.out.println("[GameExample] " + line);
    }
}
