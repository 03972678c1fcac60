package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The sample bridge implementations: what the bridge hands out when no engine implementation
 * loads. Share has none, so the bridge always gives the sample; this build carries the Unity
 * classes for the other interfaces, so their samples are driven directly, with the sample game SDK
 * holding the activity their dialogs open on.
 */
@RunWith(RobolectricTestRunner.class)
public class Yodo1SampleBridgeTest {

    @Before
    public void setUp() {
        // The sample game SDK keeps this activity for the sample dialogs to open on; the Unity
        // message list is static and cleared for each test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Yodo1SampleGameSDK().onCreate(activity);
        UnityPlayer.messages.clear();
    }

    /** Presses a button of the dialog now showing and returns the message it sent to the game. */
    private static String[] press(int button) {
        // The message sent is removed from the list, so each press sees only its own answer.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the send the click posted before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return UnityPlayer.messages.remove(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void shareHasOnlyTheSampleAndItsDialogAnswers() {
        // A Unity build: only the Unity game SDK is handed the game's activity.
        Yodo1SampleGameSDK.activity = null;
        Yodo1BridgeUtils.gamesdk().onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(Yodo1BridgeUtils.share() instanceof Yodo1SampleShare);
        Yodo1BridgeUtils.share().share("Social", "OnShare", "{}");
        // Positive answers code 1 and negative code 0; resulType 4001 and snsType 1 stay the same,
        // and the key is spelled resulType as it stands.
        assertArrayEquals(new String[]{"Social", "OnShare", "{\"resulType\":4001,\"code\":1,\"snsType\":1}"},
                press(DialogInterface.BUTTON_POSITIVE));
        Yodo1BridgeUtils.share().share("Social", "OnShare", "{}");
        assertEquals("{\"resulType\":4001,\"code\":0,\"snsType\":1}", press(DialogInterface.BUTTON_NEGATIVE)[2]);
    }

    @Test
    public void sampleDialogsAnswerTheGame() {
        Yodo1SampleAccount account = new Yodo1SampleAccount();
        account.login("Account", "OnLogin");
        // Negative on login answers code 0 with error_code 11.
        assertEquals("{\"resulType\":3001,\"code\":0,\"error_code\":11}", press(DialogInterface.BUTTON_NEGATIVE)[2]);

        Yodo1SamplePayment payment = new Yodo1SamplePayment();
        payment.purchase("coin_60", "Shop", "OnPay");
        // Neutral on purchase answers code 2.
        assertTrue(press(DialogInterface.BUTTON_NEUTRAL)[2].startsWith("{\"resulType\":2001,\"code\":2,"));
        // delivery notices go to the receiver of the last purchase
        payment.sendGoods("1000000");
        String[] sent = press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Shop", sent[0]);
        assertEquals("OnPay", sent[1]);
        assertTrue(sent[2].startsWith("{\"resulType\":2013,\"code\":1,"));

        new Yodo1SampleGameUtils().showAlert("Title", "Text", "Yes", "No", "Later", "Game", "OnAlert");
        // The alert's neutral button answers with the plain string "2", not JSON.
        assertEquals("2", press(DialogInterface.BUTTON_NEUTRAL)[2]);

        // called as the interface orders it: game object, method, region
        new Yodo1SampleGameUtils().showUserPrivateInfoUI("Privacy", "OnPrivacy", "CN");
        // The sample answer is fixed: age 18, not a child, accepted.
        assertArrayEquals(new String[]{"Privacy", "OnPrivacy", "{\"resulType\":8001,\"age\":18,\"isChild\":false,\"accept\":true}"},
                press(DialogInterface.BUTTON_POSITIVE));

        new Yodo1SampleImpublicProtect().indentifyUser("player-1", "Protect", "OnProtect");
        // Identifying a user answers with age 17, type 3, level 0.
        assertEquals("{\"resulType\":9001,\"code\":0,\"data\":{\"age\":17,\"type\":3,\"level\":0}}",
                press(DialogInterface.BUTTON_POSITIVE)[2]);
    }

    @Test
    public void messageFirstOverloadsShowTheMessageAndLabelEachButton() {
        List<String> pressed = new ArrayList<>();
        // Listeners and labels go in pairs: (A, "Yes") on positive, (B, "No") on negative, so
        // pressing negative must record B.
        SampleDialogCallback.showDialog("Body", (d, w) -> pressed.add("A"), "Yes", (d, w) -> pressed.add("B"), "No", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Body", shadowOf(dialog).getMessage().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        SampleDialogCallback.showDialog("Body2", (d, w) -> pressed.add("A2"), "OK", null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Body2", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each press ran only its own button's listener, in the order pressed.
        assertEquals(List.of("B", "A2"), pressed);
    }
}
