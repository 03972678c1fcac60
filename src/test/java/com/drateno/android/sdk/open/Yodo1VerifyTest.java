/*
 * Redeems activation codes against the stub server in two ways: through Yodo1Verify with a Java
 * callback, and through the Unity bridge, which answers with a UnityPlayer message. setUp clears
 * recorded Unity messages, starts the server, launches and initialises an activity, and hands it
 * to the bridge. Each code gets a System.nanoTime suffix, so codes from other tests or runs cannot
 * collide.
 */
package com.drateno.android.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Activation codes: Yodo1Verify and Unity's verifyActivationcode (7001). */
@RunWith(RobolectricTestRunner.class)
public class Yodo1VerifyTest {

    private Yodo1ServerStub server;
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        UnityPlayer.messages.clear();
        server = SdkTestSupport.startServer();
        Activity activity = SdkTestSupport.launchAndInit();
        Yodo1BridgeUtils.gamesdk().onCreate(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until exactly one more outcome has been recorded. Each entry holds resultCode, id,
     * error, reward and describe, in that order.
     */
    private void verify(String code) {
        int before = results.size();
        Yodo1Verify.verifyActivationcode(code, (resultCode, id, error, reward, describe) ->
                results.add(new Object[]{resultCode, id, error, reward, describe}));
        SdkTestSupport.await(() -> results.size() == before + 1);
    }

    @Test
    public void unityRedeemsACodeFor7001WithItsReward() throws Exception {
        String code = "GIFT-" + System.nanoTime();
        server.addActivationCode(code, new JSONObject().put("gold", 250));
        // The Unity call names a receiver object and a method, which come back as the first two
        // fields of the message. The third field is JSON.
        Yodo1BridgeUtils.utils().verifyActivationcode(code, "Shop", "OnCode");
        SdkTestSupport.await(() -> !UnityPlayer.messages.isEmpty());
        String[] m = UnityPlayer.messages.get(0);
        assertEquals("Shop", m[0]);
        assertEquals("OnCode", m[1]);
        JSONObject json = new JSONObject(m[2]);
        // The key is read as "resulType" and its value is 7001, the activation-code result.
        assertEquals(7001, json.getInt("resulType"));
        assertEquals(Yodo1ResultCallback.ResultCode.Success.value(), json.getInt("code"));
        assertEquals(250, json.getJSONObject("reward").getInt("gold"));
        // The reward description includes both the code and the app key.
        assertTrue(json.getString("rewardDes").contains(code));
        assertTrue(json.getString("rewardDes").contains(SdkTestSupport.APP_KEY));
    }

    @Test
    public void refusedCodesAndNoNetworkFail() throws Exception {
        String code = "ONCE-" + System.nanoTime();
        server.addActivationCode(code, new JSONObject().put("gems", 5));
        verify(code);
        assertEquals(Yodo1ResultCallback.ResultCode.Success, results.get(0)[0]);
        // A successful redemption carries error id 0.
        assertEquals(0, results.get(0)[1]);

        // Used once already, and unknown: the server's refusal code.
        verify(code);
        assertEquals(Yodo1ResultCallback.ResultCode.Failed, results.get(1)[0]);
        assertEquals(2002, results.get(1)[1]);
        assertNull(results.get(1)[3]);
        verify("NOPE-" + System.nanoTime());
        assertEquals(Yodo1ResultCallback.ResultCode.Failed, results.get(2)[0]);
        assertEquals(2001, results.get(2)[1]);

        // Without the network permission nothing is sent and the answer is a failure.
        int sent = server.getRequests().size();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        String fresh = "LATER-" + System.nanoTime();
        server.addActivationCode(fresh, new JSONObject().put("gems", 1));
        verify(fresh);
        assertEquals(Yodo1ResultCallback.ResultCode.Failed, results.get(3)[0]);
        assertNull(results.get(3)[3]);
        assertEquals(sent, server.getRequests().size());
    }
}
