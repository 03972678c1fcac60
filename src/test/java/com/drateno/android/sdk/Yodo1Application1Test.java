/*
 * Checks what Yodo1Application1 does at process start. In the main process it hands the bridge
 * UnityYodo1SDK, fills Yodo1Builder from the bundled basic config, registers channel and share
 * adapters, and stores the sensor's anonymous id. In a process whose name carries a suffix it does
 * none of this. Robolectric creates the application from the manifest before each test, so the
 * first test only inspects the resulting state. The second test resets that state and calls
 * onCreate again under a changed process list.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.share.Yodo1ShareAdapterFactory;
import com.drateno.sensor.Yodo1Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Yodo1Application1Test {

    /**
     * The preferences file where the sensor keeps its anonymous id. Tests read it directly to see
     * whether start-up wrote it.
     */
    private static SharedPreferences sensorPrefs(Application app) {
        return app.getSharedPreferences("drateno_sensor", Context.MODE_PRIVATE);
    }

    /** Robolectric has created Yodo1Application1 from the manifest, as Android does on start. */
    @Test
    public void startSetsUpTheSdkInTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Yodo1Application1);
        assertTrue(Yodo1BridgeUtils.gamesdk() instanceof UnityYodo1SDK);

        Yodo1Builder builder = Yodo1Builder.getInstance();
        Yodo1PropertiesUtils properties = Yodo1PropertiesUtils.getInstance();
        assertSame(app, builder.getApplication());
        // Both codes must equal the values Yodo1PropertiesUtils reads from the basic config.
        assertEquals(properties.getBasicConfigValue("channel_code"), builder.getChannelCode());
        assertEquals(properties.getBasicConfigValue("publish_code"), builder.getPublishChannelCode());
        // A non-null adapter shows that one was registered under the builder's channel code.
        assertNotNull(ChannelAdapterFactory.getInstance().getChannelAdapter(builder.getChannelCode()));
        String shareCode = properties.getBasicConfigValue("share_code");
        assertTrue(Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().containsKey(shareCode));
        assertNotNull(Yodo1Sensor.getAnonymousId());
        // The id held in memory must also have been written to the sensor preferences.
        assertEquals(Yodo1Sensor.getAnonymousId(), sensorPrefs(app).getString("anonymous_id", null));
    }

    @Test
    public void aSecondaryProcessSkipsTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The only running process reported is this pid, named "<package>:push", so the
        // application finds itself in a secondary process.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null)));
        // The builder's application and the stored id are cleared first, so any rerun of start-up
        // would show in the assertions below.
        Yodo1Builder.getInstance().setApplication(null);
        sensorPrefs(app).edit().clear().commit();

        // onCreate is run a second time by hand. Under the secondary process name it must leave
        // both values untouched.
        app.onCreate();

        assertNull(Yodo1Builder.getInstance().getApplication());
        assertFalse(sensorPrefs(app).contains("anonymous_id"));
    }
}
