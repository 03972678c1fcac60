/*
 * Calls the utility bridge as Unity scripts would, after handing a Robolectric activity to the
 * bridge's game SDK. The getter test seeds device values through Robolectric (the secure
 * ANDROID_ID, the SIM operator and the SIM country), then reads them back along with app
 * meta-data, config parameters and channel values. The alert test opens dialogs, clicks each
 * button in turn and checks the string that button sends through UnityPlayer.messages. setUp
 * clears the messages first, so replies can be read by index from zero.
 */
package com.drateno.android.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1UtilsInterface;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.testing.SdkTestSupport;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Game utilities as Unity's scripts call them through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class UnityYodo1UtilsTest {

    private Activity activity;
    private Yodo1UtilsInterface utils;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1BridgeUtils.gamesdk().onCreate(activity);
        utils = Yodo1BridgeUtils.utils();
    }

    @Test
    public void gettersAnswerFromTheAppAndTheDevice() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With this operator code getSIM answers "2"; with an empty operator it answers "0".
        shadowOf(tm).setSimOperator("46001");
        shadowOf(tm).setSimCountryIso("jp");

        assertEquals("a1b2c3", utils.getDeviceId());
        assertEquals("2", utils.getSIM());
        // The country ISO is set as "jp" and comes back upper-cased as "JP".
        assertEquals("JP", utils.getCountryCode());
        assertEquals("1.0.0", utils.getVersion());
        // A meta-data key that is present returns its string value, while a missing one returns
        // null.
        assertEquals("false", utils.getMetaValueForKey("Y_SDK_LOG"));
        assertNull(utils.getMetaValueForKey("NO_SUCH_KEY"));
        assertEquals("9.1.0", utils.getConfigParameter("sdk_version"));
        // A missing config parameter returns the four-letter string "null", not a null reference.
        assertEquals("null", utils.getConfigParameter("no_such_key"));
        assertEquals("Drateno", utils.getPublishChannelCode());
        // The game is told the mode the SDK acts on.
        assertEquals(Yodo1SdkUtils.getSdkMode(), utils.getSdkcode());
        assertEquals("Drateno", Yodo1GameUtils.getChannelCode());
        assertFalse(utils.IsChineseMainland("CN"));
        assertEquals(TalkingDataGA.getDeviceId(activity), utils.getTalkingDataDeviceId());

        // No SIM at all.
        shadowOf(tm).setSimOperator("");
        assertEquals("0", utils.getSIM());
    }

    @Test
    public void alertButtonsAnswerOneTwoZero() {
        // The three arrays run in parallel. Round i clicks buttons[i], checks that its label is
        // labels[i] and expects expected[i] as the payload: positive "1", neutral "2" and negative
        // "0". In showAlert the fifth argument, "Later", becomes the neutral label.
        String[] labels = {"Yes", "Later", "No"};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        String[] expected = {"1", "2", "0"};
        for (int i = 0; i < buttons.length; i++) {
            utils.showAlert("Title", "Message", "Yes", "No", "Later", "Dialogs", "OnAlert");
            // A new dialog is opened each round; because the previous one was dismissed, isShowing
            // tells the fresh dialog apart from the old one.
            SdkTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(labels[i], dialog.getButton(buttons[i]).getText().toString());
            dialog.getButton(buttons[i]).performClick();
            SdkTestSupport.await(() -> !dialog.isShowing());
            // The reply to the i-th click is expected at index i, because setUp emptied the list
            // and each earlier round left its own reply.
            String[] m = UnityPlayer.messages.get(i);
            assertEquals("Dialogs", m[0]);
            assertEquals("OnAlert", m[1]);
            assertEquals(expected[i], m[2]);
        }

        // A button without a label is left out.
        utils.showAlert("Title", "Message", "Yes", "", null, "Dialogs", "OnAlert");
        SdkTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An empty string and a null label both leave their buttons GONE.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }
}
