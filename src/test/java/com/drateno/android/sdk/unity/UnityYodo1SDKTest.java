/*
 * Checks the Unity bridge's SDK entry points against the server stub: init with a key and region,
 * init from a JSON config, and the exit dialog, whose choice goes back to Unity as a JSON code.
 */
package com.drateno.android.sdk.unity;

import static com.drateno.android.sdk.open.Yodo1GameTest.assertInitialized;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityYodo1SDKTest {

    private Yodo1ServerStub server;
    private Activity unityActivity;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        // Clears messages from earlier tests, so only this test's exit replies are compared.
        UnityPlayer.messages.clear();
        // The Unity activity hands its onCreate to the bridge, as the game's Unity activity does.
        unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1BridgeUtils.gamesdk().onCreate(unityActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initSdkFromUnity() {
        Yodo1SDKInterface sdk = Yodo1BridgeUtils.gamesdk();
        assertInitialized(server, () -> sdk.initSDK("unity-key", "CN"), "unity-key", "CN");
        // The JSON form carries the key and region as appKey and regionCode.
        assertInitialized(server, () -> sdk.initWithConfig("{\"appKey\":\"unity-key-3\",\"regionCode\":\"JP\"}"),
                "unity-key-3", "JP");
    }

    private void exitWith(int button) {
        Yodo1BridgeUtils.utils().exit("GameManager", "OnExit");
        // The first idle lets the posted dialog show before it is read; the second delivers the
        // reply that the click sends.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitFromUnityConfirmedOrCancelled() {
        exitWith(DialogInterface.BUTTON_POSITIVE);
        exitWith(DialogInterface.BUTTON_NEGATIVE);
        List<String> got = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            got.add(String.join(" ", m));
        }
        // Each message joins object, method and payload: confirming sends code 1 and cancelling
        // sends code 2, in that order.
        assertEquals(List.of("GameManager OnExit {\"code\":1}", "GameManager OnExit {\"code\":2}"), got);
    }
}
