/*
 * Checks that Yodo1HttpManage.post sends three kinds of failure to onFailure with the expected
 * code: an error_code inside an HTTP 200 reply, an HTTP 400 refusal, and no server at all. Each
 * test starts a server through SdkTestSupport and stops it afterwards.
 */
package com.drateno.android.ops.net;

import static org.junit.Assert.assertEquals;

import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Yodo1HttpManageTest {

    private Yodo1ServerStub server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Posts the body and returns {code} of the onFailure call (0 on onSuccess). */
    private static Object[] postExpectingFailure(String url, JSONObject body) {
        // A one-element slot the anonymous listener can write. Null means no callback yet.
        // onSuccess stores 0 so that a success is told apart from the failure codes asserted
        // below.
        Object[] failure = new Object[1];
        Yodo1HttpManage.getInstance().post(url, body, new HttpStringListener() {
            @Override
            public void onSuccess(int statusCode, String error, JSONObject responseRoot) {
                failure[0] = 0;
            }

            @Override
            public void onFailure(int statusCode, String error) {
                failure[0] = statusCode;
            }
        });
        // Reads the slot only after one of the two callbacks has filled it.
        SdkTestSupport.await(() -> failure[0] != null);
        return failure;
    }

    @Test
    public void serverErrorCodesAndNetworkFailuresReachOnFailure() throws Exception {
        Yodo1OPSBuilder hosts = Yodo1OPSBuilder.getInstance();
        JSONObject noAppKey = new JSONObject().put("device_id", "dev-1");

        // error_code inside an HTTP 200 reply (online config without the game's app key)
        Object[] config = postExpectingFailure(hosts.getOnlineConfigUrl(), noAppKey);
        // The HTTP status here is 200, yet 1001 arrives as onFailure's code. The error_code from
        // the body is what reaches the listener.
        assertEquals(1001, config[0]);

        // a user-center refusal: HTTP 400 carrying the error_code
        Object[] login = postExpectingFailure(hosts.getDeviceLoginUrl(), new JSONObject().put("data", new JSONObject()));
        assertEquals(1001, login[0]);

        // no server at all
        server.stop();
        Object[] down = postExpectingFailure(hosts.getOnlineConfigUrl(), noAppKey);
        // With the server stopped the connection itself fails, and onFailure reports -1.
        assertEquals(-1, down[0]);
    }
}
