/*
 * Exercises Yodo1Game entry points against a stub server that is started before each test and
 * stopped after it. The tests cover SDK initialisation, the exit confirmation dialog, and the
 * more-games, community and BBS calls from both Java and the Unity bridge. assertInitialized takes
 * the server and an init action as arguments, so it can check any way of calling initSDK. The
 * channel test temporarily puts a ShowcaseChannel under the current channel code in the factory's
 * adapter map, then restores the shipped adapter in a finally block.
 */
package com.drateno.android.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.unity.UnityYodo1Utils;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1UtilsInterface;
import com.drateno.gamesdk.R;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.channel.ChannelAdapterDrateno;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class Yodo1GameTest {

    private Yodo1ServerStub server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Checks what initSDK(key, region) left behind, and waits for the online config it fetched. */
    public static void assertInitialized(Yodo1ServerStub server, Runnable init, String key, String region) {
        // The random parameter name means only a config fetched from this stub server during this
        // run can satisfy the final wait. That wait therefore proves the online config request
        // went out and was applied.
        String param = "param_" + UUID.randomUUID();
        server.putConfigParam(param, key);
        init.run();
        // The key and region must reach both Yodo1Builder and Yodo1OPSBuilder, and both builders
        // must report the same publish channel code.
        assertEquals(key, Yodo1Builder.getInstance().getGameAppkey());
        assertEquals(region, Yodo1Builder.getInstance().getRegionCode());
        Yodo1OPSBuilder ops = Yodo1OPSBuilder.getInstance();
        assertEquals(key, ops.getGameAppKey());
        assertEquals(region, ops.getGameRegionCode());
        assertEquals(Yodo1Builder.getInstance().getPublishChannelCode(), ops.getGamePublishChannelCode());
        SdkTestSupport.await(() -> key.equals(Yodo1OnlineConfig.getInstance().getConfigParam(param, null)));
    }

    @Test
    public void initSdkFromJava() {
        Activity activity = SdkTestSupport.launch();
        assertInitialized(server, () -> Yodo1Game.initSDK(activity, "java-key", "US"), "java-key", "US");
    }

    private static AlertDialog showExit(Activity activity, List<Integer> results) {
        Yodo1Game.exit(activity, (status, errorCode, params) -> results.add(status));
        // Idling the main looper runs the posted work, so the dialog is already showing when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void exitConfirmedOrCancelled() {
        Activity activity = SdkTestSupport.launch();
        List<Integer> results = new ArrayList<>();

        AlertDialog dialog = showExit(activity, results);
        assertEquals(activity.getString(R.string.drateno_string_exit_title), shadowOf(dialog).getTitle().toString());
        // The positive button reports status 1 and dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        showExit(activity, results).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        dialog = showExit(activity, results);
        // A Back key press cancels the dialog, and the callback reports that like the negative
        // button.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // One confirm followed by two declines gives the statuses 1, 2 and 2.
        assertEquals(List.of(1, 2, 2), results);
    }

    /** A channel whose UI part has more games, a community and a BBS; it records what is opened. */
    public static class ShowcaseUI extends UIAdapterBase {
        /**
         * Static so the test can read what an adapter instance created by the SDK recorded. It
         * outlives each test, so it is cleared before use.
         */
        static final List<String> opened = new ArrayList<>();

        @Override
        public boolean hasMoreGame() {
            return true;
        }

        @Override
        public boolean hasCommunity() {
            return true;
        }

        @Override
        public void moreGame(Activity activity) {
            opened.add("moreGame");
        }

        @Override
        public void openCommunity(Activity activity, ChannelSDKCallback callback) {
            // Status 1 is what the test expects to receive through the community callback.
            opened.add("community");
            if (callback != null) {
                callback.onResult(1, 0, "");
            }
        }

        @Override
        public void openBBS(Activity activity) {
            opened.add("bbs");
        }
    }

    /**
     * Differs from the shipped Drateno channel only in the UI adapter class it names.
     */
    public static class ShowcaseChannel extends ChannelAdapterDrateno {
        @Override
        public Class<?> getUIAdapterClass() {
            return ShowcaseUI.class;
        }
    }

    @Test
    public void moreGamesCommunityAndBbsGoToTheChannelUi() {
        Activity activity = SdkTestSupport.launch();
        // The bridge is given the activity before the Unity utilities are fetched and used.
        Yodo1BridgeUtils.gamesdk().onCreate(activity);
        Yodo1UtilsInterface unity = Yodo1BridgeUtils.utils();
        assertTrue(unity instanceof UnityYodo1Utils);
        // The shipped channel has none of them.
        assertFalse(Yodo1Game.hasMoreGame() || Yodo1Game.hasCommunity() || unity.hasMoreGame() || unity.hasCommunity());

        String code = Yodo1Builder.getInstance().getChannelCode();
        Map<String, ChannelAdapterBase> adapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        // put returns the adapter previously stored under this channel code, which the finally
        // block restores.
        ChannelAdapterBase shipped = adapters.put(code, new ShowcaseChannel());
        ShowcaseUI.opened.clear();
        try {
            assertTrue(Yodo1Game.hasMoreGame() && Yodo1Game.hasCommunity() && unity.hasMoreGame() && unity.hasCommunity());
            List<Integer> community = new ArrayList<>();
            Yodo1Game.moreGame(activity);
            Yodo1Game.openCommunity(activity, (status, errorCode, params) -> community.add(status));
            Yodo1Game.openBBS(activity);
            unity.moreGame();
            unity.openCommunity();
            unity.openBBS();
            shadowOf(Looper.getMainLooper()).idle();
            // After the looper idles, each of the three Java calls and the three Unity calls has
            // reached ShowcaseUI exactly once, in call order.
            assertEquals(List.of("moreGame", "community", "bbs", "moreGame", "community", "bbs"), ShowcaseUI.opened);
            assertEquals(List.of(1), community);
        } finally {
            adapters.put(code, shipped);
        }
    }
}
