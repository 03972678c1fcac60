/*
 * Checks that activity lifecycle events reach the SDK's shared state, whether they come from
 * Yodo1Activity itself or are forwarded through the bridge's game SDK and CocosYodo1SDK. The
 * shared state is the activity held by Yodo1Builder and the foreground flag in Yodo1CoreHelper.
 * Both are singletons, so each test walks every activity through to destroy and ends with the held
 * activity null. A fresh server is started for each test and stopped after it.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.android.sdk.cocos.CocosYodo1SDK;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class Yodo1ActivityTest {

    /**
     * The server the SDK talks to while a test runs. It is started in setUp and stopped in
     * tearDown so that no test leaves it running.
     */
    private Yodo1ServerStub server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void activityLifecycleReachesTheSdk() {
        // setup() drives create, start and resume, so the activity is expected to be both
        // registered and in the foreground by the next assertions.
        ActivityController<Yodo1Activity> controller = Robolectric.buildActivity(Yodo1Activity.class).setup();
        Yodo1Activity activity = controller.get();
        assertSame(activity, Yodo1Builder.getInstance().getActivity());
        assertTrue(Yodo1CoreHelper.getInstance().isForeground());

        // The foreground flag is checked only after stop, not between pause and stop.
        controller.pause().stop();
        assertFalse(Yodo1CoreHelper.getInstance().isForeground());
        controller.destroy();
        // Destroying the only registered activity must release the builder's reference to it.
        assertNull(Yodo1Builder.getInstance().getActivity());
    }

    @Test
    public void unityAndCocosForwardTheLifecycle() {
        // In this build the bridge hands out UnityYodo1SDK, as Yodo1Application1Test checks. A
        // plain Activity is used, so the SDK learns of it only through the forwarded calls below.
        Yodo1SDKInterface unity = Yodo1BridgeUtils.gamesdk();
        Activity unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
        unity.onCreate(unityActivity);
        unity.onStart(unityActivity);
        assertSame(unityActivity, UnityYodo1SDK.getActivity());
        assertSame(unityActivity, Yodo1Builder.getInstance().getActivity());
        assertTrue(Yodo1CoreHelper.getInstance().isForeground());
        unity.onStop(unityActivity);
        assertFalse(Yodo1CoreHelper.getInstance().isForeground());
        unity.onDestroy(unityActivity);
        assertNull(Yodo1Builder.getInstance().getActivity());

        Activity cocosActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // initSDK registers the activity as the current one, just as onCreate does on the bridge
        // path.
        CocosYodo1SDK.initSDK(cocosActivity, SdkTestSupport.APP_KEY);
        assertSame(cocosActivity, Yodo1Builder.getInstance().getActivity());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming a second activity makes it the current one.
        CocosYodo1SDK.onResume(other);
        assertSame(other, Yodo1Builder.getInstance().getActivity());
        // Destroying the older activity keeps the one in front.
        CocosYodo1SDK.onDestroy(cocosActivity);
        assertSame(other, Yodo1Builder.getInstance().getActivity());
        // Only destroying the activity in front clears the builder's reference.
        CocosYodo1SDK.onDestroy(other);
        assertNull(Yodo1Builder.getInstance().getActivity());
    }
}
