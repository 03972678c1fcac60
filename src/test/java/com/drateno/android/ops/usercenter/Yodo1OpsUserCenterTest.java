package com.drateno.android.ops.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Yodo1OpsUserCenterTest {

    private Yodo1ServerStub server;

    private static class Result implements Yodo1OpsCallback {
        ResultCode code;
        String msg;

        @Override
        public void onResult(ResultCode resultCode, String msg) {
            this.code = resultCode;
            this.msg = msg;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        SdkTestSupport.launchAndInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Result call(java.util.function.Consumer<Result> request) {
        Result r = new Result();
        request.accept(r);
        SdkTestSupport.await(() -> r.code != null);
        return r;
    }

    @Test
    public void registeredGameUserLogsInAndTheNameCannotBeTakenAgain() throws Exception {
        Yodo1OpsUserCenter uc = Yodo1OpsUserCenter.getInstance();
        String name = "player_" + System.nanoTime();

        Result reg = call(r -> uc.userCenterGameUserRegister(name, "secret1", SdkTestSupport.APP_KEY, "CN", "Drateno", r));
        assertEquals(Yodo1OpsCallback.ResultCode.Success, reg.code);
        JSONObject regData = new JSONObject(reg.msg).getJSONObject("data");
        assertEquals(1, regData.getInt("isnewuser"));

        Result login = call(r -> uc.userCenterGameUserLogin(name, "secret1", SdkTestSupport.APP_KEY, "CN", "Drateno", r));
        assertEquals(Yodo1OpsCallback.ResultCode.Success, login.code);
        JSONObject data = new JSONObject(login.msg).getJSONObject("data");
        assertEquals(regData.getString("uid"), data.getString("uid"));
        assertEquals(0, data.getInt("isnewuser"));
        assertFalse(data.getString("token").isEmpty());
        assertEquals(data.getString("uid"), uc.getUserData().getUid());
        assertEquals(data.getString("yid"), uc.getUserData().getYid());

        Result again = call(r -> uc.userCenterGameUserRegister(name, "other22", SdkTestSupport.APP_KEY, "CN", "Drateno", r));
        assertEquals(Yodo1OpsCallback.ResultCode.Failed, again.code);
        assertEquals(1002, new JSONObject(again.msg).getInt("error_code"));
    }

    @Test
    public void withoutNetworkPermissionTheRequestIsRefusedWith10104() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        GameUserLoginRequest request = new GameUserLoginRequest();
        request.setUsername("nobody");
        request.setPassword("x");
        Yodo1SDKResponse[] response = new Yodo1SDKResponse[1];
        Yodo1UserCenterHelper.getInstance().gameUserLogin(request, r -> response[0] = r);
        SdkTestSupport.await(() -> response[0] != null);

        assertFalse(response[0].isSuccess());
        assertEquals(10104, response[0].getErrorCode());
        assertNull(response[0].getResponseString());
        assertFalse(server.getRequests().contains("POST /uc_ap/gameuser/login"));
    }
}
