package com.drateno.android.ops.impubicprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class Yodo1OpsImpubicProtectHelperTest {

    private static final String KEY = SdkTestSupport.APP_KEY;

    private Yodo1ServerStub server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        SdkTestSupport.launchAndInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the request; returns the reply, with "ok" set to whether the callback said Success. */
    private static JSONObject call(Consumer<Yodo1OpsCallback> request) throws Exception {
        Object[] result = new Object[2];
        request.accept((code, msg) -> {
            result[1] = msg;
            result[0] = code;
        });
        SdkTestSupport.await(() -> result[0] != null);
        return new JSONObject((String) result[1]).put("ok", result[0] == Yodo1OpsCallback.ResultCode.Success);
    }

    @Test
    public void minorPlaytimeCountsDownAndPaymentsOverTheLimitAreRefused() throws Exception {
        Yodo1OpsImpubicProtectHelper ops = Yodo1OpsImpubicProtectHelper.getInstance();
        String yid = "Y-" + System.nanoTime();

        JSONObject before = call(cb -> ops.queryPlayedRemainingResources(KEY, "1.0", "Drateno", yid, 15, 0, 0, cb));
        assertTrue(before.getBoolean("ok"));
        long remaining = before.getJSONObject("data").getLong("remaining_time");
        assertTrue(remaining > 600);

        JSONObject played = call(cb -> ops.notifyPlayerRemainingTime(KEY, "1.0", "Drateno", yid, 15, 600, 0, cb));
        assertEquals(600, played.getJSONObject("data").getLong("played_time"));
        assertEquals(remaining - 600, played.getJSONObject("data").getLong("remaining_time"));

        long left = before.getJSONObject("data").getLong("remaining_cost");
        JSONObject tooMuch = call(cb -> ops.queryPlayerRemainingMoney(KEY, "1.0", "Drateno", yid, 15, (int) left + 1, "", 0, cb));
        assertEquals(false, tooMuch.getBoolean("ok"));
        assertEquals(3001, tooMuch.getInt("error_code"));
    }
}
