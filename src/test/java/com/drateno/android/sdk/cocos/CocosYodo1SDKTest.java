/*
 * Checks that CocosYodo1SDK.initSDK starts the SDK with the app key it is given. It also checks
 * that CocosYodo1UI.exitGame passes the exit dialog's answer to the native side, which
 * ShadowCocosYodo1SDK records. setUp clears that record and builds a fresh activity for each test.
 */
package com.drateno.android.sdk.cocos;

import static com.drateno.android.sdk.open.Yodo1GameTest.assertInitialized;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCocosYodo1SDK.class, instrumentedPackages = "com.drateno.android.sdk.cocos")
public class CocosYodo1SDKTest {

    private Yodo1ServerStub server;
    private Activity cocosActivity;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        ShadowCocosYodo1SDK.calls.clear();
        cocosActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initSdkThenExitConfirmedOrCancelled() {
        // assertInitialized from Yodo1GameTest runs the given init and checks the result against
        // the server with the key "cocos-key".
        assertInitialized(server, () -> CocosYodo1SDK.initSDK(cocosActivity, "cocos-key"), "cocos-key", "");

        // Confirm is pressed first, then cancel, each on a dialog opened anew by exitGame. The
        // looper is idled after each step so the dialog shows and its answer is delivered.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            CocosYodo1UI.exitGame();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The positive button is reported as state 1 and the negative as state 2, in the order
        // pressed.
        assertEquals(List.of("exit(1)", "exit(2)"), ShadowCocosYodo1SDK.calls);
    }
}
