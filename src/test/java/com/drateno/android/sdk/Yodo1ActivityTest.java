package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.android.sdk.callback.Yodo1ImpubicProtectListener;
import com.drateno.android.sdk.cocos.CocosYodo1SDK;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1ImpubicProtect;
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

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Yodo1ActivityTest {

    private Yodo1ServerStub server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idleMinutes(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void activityLifecycleReachesTheSdk() {
        ActivityController<Yodo1Activity> controller = Robolectric.buildActivity(Yodo1Activity.class).setup();
        Yodo1Activity activity = controller.get();
        assertSame(activity, Yodo1Builder.getInstance().getActivity());
        assertTrue(Yodo1CoreHelper.getInstance().isForeground());

        Yodo1Game.initSDK(activity, SdkTestSupport.APP_KEY);
        final AtomicInteger ticks = new AtomicInteger();
        Yodo1ImpubicProtect.startPlaytimeKeeper(activity, new Yodo1ImpubicProtectListener() {
            @Override
            public void onConsumePlaytime(long playedTime, long remainingTime) {
                ticks.incrementAndGet();
            }

            @Override
            public void onPlaytimeOver(int code, String msg, long playedTime) {
            }

            @Override
            public void onRemainTimeTips(String title, String content) {
            }
        });
        // The keeper reports once a minute while the game is in front.
        SdkTestSupport.await(() -> {
            idleMinutes(1);
            return ticks.get() > 0;
        });

        controller.pause().stop();
        assertFalse(Yodo1CoreHelper.getInstance().isForeground());
        int ticksAtStop = ticks.get();
        idleMinutes(5);
        assertEquals("the keeper pauses on stop", ticksAtStop, ticks.get());

        controller.destroy();
        assertNull(Yodo1Builder.getInstance().getActivity());
    }

    @Test
    public void unityAndCocosForwardTheLifecycle() {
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
        CocosYodo1SDK.initSDK(cocosActivity, SdkTestSupport.APP_KEY);
        assertSame(cocosActivity, Yodo1Builder.getInstance().getActivity());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        CocosYodo1SDK.onResume(other);
        assertSame(other, Yodo1Builder.getInstance().getActivity());
        CocosYodo1SDK.onDestroy(other);
        assertNull(Yodo1Builder.getInstance().getActivity());
    }
}
