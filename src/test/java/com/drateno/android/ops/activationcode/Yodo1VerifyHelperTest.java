package com.drateno.android.ops.activationcode;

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

@RunWith(RobolectricTestRunner.class)
public class Yodo1VerifyHelperTest {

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

    private static JSONObject verify(String code) throws Exception {
        Yodo1OpsCallback.ResultCode[] result = new Yodo1OpsCallback.ResultCode[1];
        String[] msg = new String[1];
        Yodo1VerifyHelper.getInstance().VerifyActivationcode("Drateno", code, (c, m) -> {
            msg[0] = m;
            result[0] = c;
        });
        SdkTestSupport.await(() -> result[0] != null);
        assertEquals(Yodo1OpsCallback.ResultCode.Success, result[0]);
        return new JSONObject(msg[0]);
    }

    @Test
    public void activationCodeGivesItsRewardOnce() throws Exception {
        server.addActivationCode("WELCOME-7", new JSONObject().put("gold", 70));

        JSONObject first = verify("WELCOME-7");
        assertEquals(0, first.getInt("error_code"));
        assertEquals(70, first.getJSONObject("data").getJSONObject("reward").getInt("gold"));
        assertTrue(first.getJSONObject("data").getString("describe").contains(SdkTestSupport.APP_KEY));

        assertEquals(2002, verify("WELCOME-7").getInt("error_code"));
        assertEquals(2001, verify("NO-SUCH-CODE").getInt("error_code"));
    }
}
