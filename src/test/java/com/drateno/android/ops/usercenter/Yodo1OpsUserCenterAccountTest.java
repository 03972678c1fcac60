/*
 * Exercises the user center's account calls against the test server: phone registration, password
 * update and login; guest device login converted to a named account and then a phone account,
 * followed by local replace and transfer; real-name verification and sensor binding; and refusals.
 * Before each test it starts the server, launches and initialises the SDK, and reads the app key
 * and region that every call passes.
 */
package com.drateno.android.ops.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.local.Yodo1UserCenterLocal;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The account area's user-center calls (phone, guest conversion, real-name, sensor), answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1OpsUserCenterAccountTest {

    private static final String CHANNEL = "Drateno";

    private Yodo1ServerStub server;
    private Activity main;
    /**
     * A singleton, so account state it keeps, such as user data, is shared across the tests.
     */
    private final Yodo1OpsUserCenter uc = Yodo1OpsUserCenter.getInstance();
    private String key;
    private String region;
    /**
     * Points at the box of the most recent callback(), which awaitAnswer reads. Only one request
     * may be in flight, because a new callback() before waiting would make awaitAnswer watch the
     * newer box.
     */
    private String[] answer;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        main = SdkTestSupport.launchAndInit();
        key = Yodo1OPSBuilder.getInstance().getGameAppKey();
        region = Yodo1OPSBuilder.getInstance().getGameRegionCode();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Yodo1OpsCallback callback() {
        final String[] box = new String[2];
        answer = box;
        return (code, msg) -> {
            // msg is stored before the code name, which is the slot the wait polls.
            box[1] = msg;
            box[0] = code.name();
        };
    }

    /** Waits for the answer; checks its result code and returns its "data" (or the whole reply). */
    private JSONObject awaitAnswer(Yodo1OpsCallback.ResultCode expected) throws Exception {
        final String[] box = answer;
        SdkTestSupport.await(() -> box[0] != null);
        // The reply text is the assertion message, so a wrong result code shows what the server
        // said.
        assertEquals(box[1], expected.name(), box[0]);
        JSONObject reply = new JSONObject(box[1]);
        // Lets callers read fields such as uid or error_code whether or not the reply wraps them
        // in data.
        return reply.has("data") ? reply.getJSONObject("data") : reply;
    }

    private String sendCode(String phone) throws Exception {
        uc.userCenterGetVerificationCode(phone, key, region, CHANNEL, "1", "86", callback());
        assertEquals(phone, awaitAnswer(Yodo1OpsCallback.ResultCode.Success).getString("phonenumber"));
        // Reads the code the server recorded for that phone, so no message delivery is needed.
        return server.getVerificationCode(phone);
    }

    @Test
    public void phoneRegisterPasswordUpdateAndLogin() throws Exception {
        String phone = "13800001111";
        // Java evaluates arguments left to right. sendCode, with its own callback() and wait,
        // finishes before the final callback() creates this request's box.
        uc.userCenterGameUserRegisterForPhonenumber(phone, "first-pw", sendCode(phone), key, region, CHANNEL, callback());
        String uid = awaitAnswer(Yodo1OpsCallback.ResultCode.Success).getString("uid");

        uc.userCenterUpdatePwd(phone, "second-pw", sendCode(phone), key, region, CHANNEL, callback());
        assertEquals(uid, awaitAnswer(Yodo1OpsCallback.ResultCode.Success).getString("uid"));

        uc.userCenterGameUserLogin(phone, "second-pw", key, region, CHANNEL, callback());
        JSONObject login = awaitAnswer(Yodo1OpsCallback.ResultCode.Success);
        assertEquals(uid, login.getString("uid"));
        // A successful login also updates the user data the singleton keeps, so its yid matches
        // the reply.
        assertEquals(login.getString("yid"), uc.getUserData().getYid());
    }

    @Test
    public void guestAccountConvertsAndMovesToThisDevice() throws Exception {
        String device = Yodo1GameUtils.getDeviceId(main);
        uc.userCenterDeviceLogin(device, key, region, CHANNEL, callback());
        String uid = awaitAnswer(Yodo1OpsCallback.ResultCode.Success).getString("uid");

        // Conversion keeps the account: logging in with the new name and password returns the
        // guest's uid.
        uc.userCenterDeviceConvert(uid, device, key, region, CHANNEL, "guest-named", "guest-pw", callback());
        awaitAnswer(Yodo1OpsCallback.ResultCode.Success);
        uc.userCenterGameUserLogin("guest-named", "guest-pw", key, region, CHANNEL, callback());
        assertEquals(uid, awaitAnswer(Yodo1OpsCallback.ResultCode.Success).getString("uid"));

        String phone = "13900002222";
        uc.userCenterGameUserConvertForPhonenumber(uid, device, phone, "phone-pw", sendCode(phone), key, region,
                CHANNEL, callback());
        // After the phone conversion, the phone number becomes the account's username.
        assertEquals(phone, awaitAnswer(Yodo1OpsCallback.ResultCode.Success).getString("username"));

        String[] replaced = new String[1];
        String[] transferred = new String[1];
        Yodo1ResultCallback replace = (code, msg) -> replaced[0] = code + " " + msg;
        Yodo1ResultCallback transfer = (code, msg) -> transferred[0] = code + " " + msg;
        // Both local calls are issued before waiting. Each writes its own slot, so they may finish
        // in either order.
        Yodo1UserCenterLocal.guestUserConvertReplace(main, uid, replace);
        Yodo1UserCenterLocal.guestUserConvertTransfer(main, uid, transfer);
        SdkTestSupport.await(() -> replaced[0] != null && transferred[0] != null);
        // The text is code + " " + msg, for example "Success {...}". It must start with Success
        // and carry the guest's uid in its JSON.
        assertTrue(replaced[0], replaced[0].startsWith("Success") && replaced[0].contains("\"uid\":\"" + uid + "\""));
        assertTrue(transferred[0], transferred[0].startsWith("Success") && transferred[0].contains("\"uid\":\"" + uid + "\""));
    }

    @Test
    public void realNameAndSensorBind() throws Exception {
        uc.userCenterGameUserRegister("realname-user", "real-pw1", key, region, CHANNEL, callback());
        String yid = awaitAnswer(Yodo1OpsCallback.ResultCode.Success).getString("yid");

        // Deriving the birth year from the current year keeps the age at 20 whenever the test
        // runs. The id number is then 6 + 4 + 4 + 4 = 18 characters.
        int born = Calendar.getInstance().get(Calendar.YEAR) - 20;
        uc.userCenterVerifiedUserInfo(yid, "1", "110101" + born + "0101123X", "Li Lei", callback());
        awaitAnswer(Yodo1OpsCallback.ResultCode.Success);

        uc.sendSensorID(yid, "anon-77", callback());
        awaitAnswer(Yodo1OpsCallback.ResultCode.Success);
    }

    @Test
    public void refusals() throws Exception {
        uc.userCenterGameUserRegister("ab", "long-enough", key, region, CHANNEL, callback());
        // A two-character username is refused with -1022, and the short password below with -1024.
        assertEquals(-1022, awaitAnswer(Yodo1OpsCallback.ResultCode.Failed).getInt("error_code"));
        uc.userCenterGameUserRegister("long-enough", "pw", key, region, CHANNEL, callback());
        assertEquals(-1024, awaitAnswer(Yodo1OpsCallback.ResultCode.Failed).getInt("error_code"));
        // Proves both refusals were decided without a request. This has to be checked before the
        // valid registration below, which does send that request.
        assertFalse(server.getRequests().contains("POST /uc_ap/gameuser/register"));

        uc.userCenterGameUserRegister("taken-name", "taken-pw", key, region, CHANNEL, callback());
        awaitAnswer(Yodo1OpsCallback.ResultCode.Success);
        uc.userCenterGameUserLogin("taken-name", "other-pw", key, region, CHANNEL, callback());
        // The name exists but the password is wrong: 1004.
        assertEquals(1004, awaitAnswer(Yodo1OpsCallback.ResultCode.Failed).getInt("error_code"));

        String phone = "13700003333";
        String code = sendCode(phone);
        // Appending a digit guarantees the code no longer matches, giving 1005.
        uc.userCenterGameUserRegisterForPhonenumber(phone, "phone-pw", code + "1", key, region, CHANNEL, callback());
        assertEquals(1005, awaitAnswer(Yodo1OpsCallback.ResultCode.Failed).getInt("error_code"));

        // Without the network permission nothing is sent: 10104.
        int sent = server.getRequests().size();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        GameUserLoginRequest request = new GameUserLoginRequest();
        request.setUsername("nobody");
        request.setPassword("x");
        Yodo1SDKResponse[] response = new Yodo1SDKResponse[1];
        // Goes through Yodo1UserCenterHelper directly, which answers with a Yodo1SDKResponse
        // rather than a result code.
        Yodo1UserCenterHelper.getInstance().gameUserLogin(request, r -> response[0] = r);
        SdkTestSupport.await(() -> response[0] != null);
        assertFalse(response[0].isSuccess());
        assertEquals(10104, response[0].getErrorCode());
        assertEquals(sent, server.getRequests().size());
    }
}
