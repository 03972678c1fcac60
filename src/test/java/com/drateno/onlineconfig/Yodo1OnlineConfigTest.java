/*
 * Checks that online configuration comes from the server stub. The test seeds a parameter and this
 * device's id on the stub, then initialises the config singleton with the test app key. It
 * requests the config and runs the main looper until the callback stores a status. It then checks
 * the raw reply JSON, the parameter lookup with its default, and the test-device flag.
 */
package com.drateno.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Yodo1OnlineConfigTest {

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
    public void onlineParametersAndTestDeviceComeFromTheServer() throws Exception {
        Activity activity = SdkTestSupport.launch();
        // The nanoTime suffix gives each run its own parameter name, so the value found can only
        // be the one put just below.
        String param = "Platform_Param_" + System.nanoTime();
        server.putConfigParam(param, "on");
        server.addTestDevice(Yodo1DeviceUtils.getDeviceId(activity));

        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        config.init(activity, SdkTestSupport.APP_KEY);
        Object[] result = new Object[2];
        // The status is stored after the reply, so once await sees result[0] set, result[1] is
        // already filled.
        config.getOnlineConfig((status, reply) -> {
            result[1] = reply;
            result[0] = status;
        });
        SdkTestSupport.await(() -> result[0] != null);

        assertEquals(0, result[0]);
        assertEquals("on", new JSONObject((String) result[1]).getJSONObject("data").getJSONObject("config").getString(param));
        assertEquals("on", config.getConfigParam(param, "off"));
        assertEquals("off", config.getConfigParam(param + "_absent", "off"));
        assertTrue(config.isTestDevice());
    }
}
