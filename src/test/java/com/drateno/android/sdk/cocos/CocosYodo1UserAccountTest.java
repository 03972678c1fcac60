/*
 * Checks that CocosYodo1UserAccount.submitUser, called as the native side would call it, sets the
 * player id in Yodo1UserCenter and passes it on to TalkingDataGA's account call. The server is
 * started inside the test, and the finally block stops it even when an assertion fails.
 */
package com.drateno.android.sdk.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.testing.SdkTestSupport;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CocosYodo1UserAccountTest {

    @Test
    public void submitUserFromNativeSetsThePlayer() throws Exception {
        Yodo1ServerStub server = SdkTestSupport.startServer();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            CocosYodo1SDK.initSDK(game, SdkTestSupport.APP_KEY);
            CocosYodo1UserAccount.submitUser("cocos-42");
            // The player is set asynchronously, so the test polls until the id shows up.
            SdkTestSupport.await(() -> "cocos-42".equals(Yodo1UserCenter.getUser().getPlayerId()));
            // TalkingDataGA records each call as a line of text, so the account id is checked by
            // string.
            assertTrue(TalkingDataGA.getRecordedCalls().contains("TDGAAccount.setAccount cocos-42"));
        } finally {
            server.stop();
        }
    }
}
