/*
 * Drives two QQ logins through the user center after a full launch and initSDK. The first runs
 * with no account set on the QQ channel plug-in and expects Cancel. The second runs with an open
 * id and token and expects Success, a POST to the channel login endpoint on the stub, and a
 * logged-in user whose origin is QQ. The listener records each login answer as "channel code
 * result" so the awaits can count answers. The finally block logs out and stops the server whether
 * or not an assertion failed.
 */
package com.drateno.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.plugin.account.channel.Yodo1AccountPluginQQ;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountPluginFactoryTest {

    @Test
    public void qqLoginGoesThroughThePluginOfAccountCodeAndTheChannelLogin() throws Exception {
        Yodo1ServerStub server = SdkTestSupport.startServer();
        // The app start has already loaded the plug-ins that account_code names.
        Activity game = SdkTestSupport.launchAndInit();
        // Written by the listener on the main looper and read by await's conditions, which idle
        // that looper on the test thread.
        final List<String> got = new ArrayList<>();
        Yodo1UserCenter.setListener(new Yodo1AccountListener() {
            @Override
            public void onLogin(LoginType loginType, Yodo1ResultCallback.ResultCode code, int errorCode) {
                got.add(loginType.getChannelCode() + " " + code);
            }

            @Override
            public void onSwitchAccount(LoginType loginType, Yodo1ResultCallback.ResultCode code, int errorCode) {
            }

            @Override
            public void onLogout(Yodo1ResultCallback.ResultCode code, int errorCode) {
            }

            @Override
            public void onRegist(Yodo1ResultCallback.ResultCode code, int errorCode) {
            }
        });
        try {
            // With a null id and token, the first login is expected to answer Cancel.
            Yodo1AccountPluginQQ.setAccount(null, null);
            Yodo1UserCenter.login(game, LoginType.QQ, "");
            SdkTestSupport.await(() -> got.size() == 1);
            assertEquals("QQ Cancel", got.get(0));

            Yodo1AccountPluginQQ.setAccount("qq-open-id", "qq-token");
            Yodo1UserCenter.login(game, LoginType.QQ, "");
            SdkTestSupport.await(() -> got.size() == 2);
            assertEquals("QQ Success", got.get(1));
            // The stub records requests as "METHOD path", so this shows the successful login
            // reached the channel login endpoint.
            assertTrue(server.getRequests().contains("POST /uc_ap/channel/login"));
            assertTrue(Yodo1UserCenter.isLogin());
            assertEquals("QQ", Yodo1UserCenter.getUser().getFrom());
        } finally {
            Yodo1UserCenter.logout(game);
            server.stop();
        }
    }
}
