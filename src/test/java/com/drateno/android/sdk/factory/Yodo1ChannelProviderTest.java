/*
 * Checks what creating Yodo1ChannelProvider switches on. The Y_SDK_LOG meta-data or a marker file
 * in external storage can turn on the SDK log. Yodo1OPSBuilder's URLs move to test hosts only when
 * the online config lists this device as a test device. Each setupContentProvider call creates the
 * provider again, so it re-reads these inputs. YLog holds its flags statically, so they are reset
 * before and after every test.
 */
package com.drateno.android.sdk.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class Yodo1ChannelProviderTest {

    private Yodo1ServerStub server;

    @Before
    public void setUp() throws Exception {
        // YLog keeps its flags across tests, so both are cleared here and again in tearDown.
        YLog.setDebugMode(false);
        YLog.setOnLog(false);
        server = SdkTestSupport.startServer();
    }

    @After
    public void tearDown() {
        YLog.setDebugMode(false);
        YLog.setOnLog(false);
        server.stop();
    }

    /**
     * Writes straight into the installed package's meta-data through the package manager shadow,
     * so the next provider created sees the new value.
     */
    private static void setLogMetaData(String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("Y_SDK_LOG", value);
    }

    /** Fetches the online config until the SDK holds the server's current one (a late answer to
     * the fetch initSDK started may replace a newer one). */
    private void fetchOnlineConfig() {
        // A fresh key for each call, so a value left by an earlier fetch cannot satisfy the wait.
        String key = "fetch_" + UUID.randomUUID();
        server.putConfigParam(key, "done");
        // true means the last fetch has answered, so the poll starts a new fetch. Any answer,
        // success or not, allows the next one.
        boolean[] answered = {true};
        SdkTestSupport.await(() -> {
            if (answered[0]) {
                answered[0] = false;
                Yodo1OnlineConfig.getInstance().getOnlineConfig((status, message) -> answered[0] = true);
            }
            // The wait ends only when the config the SDK holds contains this call's key. An answer
            // alone is not enough, because a late answer to an older fetch could have replaced the
            // newer config.
            return "done".equals(Yodo1OnlineConfig.getInstance().getConfigParam(key, null));
        });
    }

    @Test
    public void metaDataSwitchesTheLogOnAndATestDeviceGetsTestHosts() {
        SdkTestSupport.launchAndInit();
        fetchOnlineConfig();
        // The login URL as set by init on a device that is not a test device, kept to compare
        // against after the provider runs.
        String userCenter = Yodo1OPSBuilder.getInstance().getChannelLoginUrl();

        setLogMetaData("true");
        Robolectric.setupContentProvider(Yodo1ChannelProvider.class);
        assertTrue(YLog.isOnDebug());
        // The log meta-data alone turns logging on but leaves the hosts as they were.
        assertEquals("not a test device: hosts kept", userCenter, Yodo1OPSBuilder.getInstance().getChannelLoginUrl());

        // Registers this device's id on the server and refetches the config, so the provider next
        // finds the device on the test list.
        server.addTestDevice(Yodo1DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        fetchOnlineConfig();
        Robolectric.setupContentProvider(Yodo1ChannelProvider.class);
        assertEquals("https://ucap-test.vendor.example/uc_ap/channel/login", Yodo1OPSBuilder.getInstance().getChannelLoginUrl());
        // The order-id URL moves to the test payment host as well as the login URL.
        assertTrue(Yodo1OPSBuilder.getInstance().getGeneratorOrderId().startsWith("https://payment-test.vendor.example/payment/"));
    }

    @Test
    public void markerFileSwitchesTheLogOn() throws Exception {
        Robolectric.setupContentProvider(Yodo1ChannelProvider.class);
        // Before any marker file exists, the manifest's value keeps the log off.
        assertFalse("manifest says false and there is no marker file", YLog.isOnDebug());

        File marker = new File(Environment.getExternalStorageDirectory(), ".yodo1ads");
        // Writes the JSON flag into the marker file. The finally block deletes the file, so later
        // tests start without it.
        Files.write(marker.toPath(), "{\"openYodo1Log\":true}".getBytes(StandardCharsets.UTF_8));
        try {
            Robolectric.setupContentProvider(Yodo1ChannelProvider.class);
            assertTrue(YLog.isOnDebug());
        } finally {
            marker.delete();
        }
    }
}
