/*
 * Drives Yodo1ShareLocal sharing inside Robolectric and checks what reaches the game callback, the
 * started Intent and the files on disk. Each test launches a fresh activity, fakes installed apps
 * through the shadow PackageManager, and records every callback as a "code|msg|type" string in the
 * shared results list. Sharing finishes asynchronously, so each check first waits through
 * SdkTestSupport.await. A request with one platform goes straight to the target app, and a request
 * with several opens a chooser dialog. The poster test calls getYodo1Poster directly and inspects
 * the JPEG it writes.
 */
package com.drateno.android.sdk.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drateno.share.ShareAdapterBase;
import com.drateno.share.Yodo1ShareAdapterFactory;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;
import com.drateno.testing.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sharing through Yodo1ShareLocal: the Drateno adapter, its dialog, and the Android system share. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1ShareLocalTest {

    /**
     * Each test gets its own activity in setUp, so the started-activity queue and latest dialog
     * that the tests read come only from that test's work.
     */
    private Activity activity;
    /**
     * Callback outcomes in arrival order. The index a test reads equals the number of shares it
     * had already awaited, so results.get(1) is the second share's outcome.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = SdkTestSupport.launch();
    }

    /**
     * Registers a bare PackageInfo with no activities declared, which is enough for the SDK's
     * installed-app check to see the package. Once checkActivities(true) is set, an Intent aimed
     * at an activity in such a package cannot be resolved.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * resultsBefore must be the number of outcomes already collected, because the wait ends as
     * soon as the list grows past it. Pass 0 for a test's first share and 1 for its second.
     */
    private void share(ChannelShareInfo info, int resultsBefore) {
        Yodo1ShareLocal.share(activity, info, (code, msg, type) -> results.add(code + "|" + msg + "|" + type));
        SdkTestSupport.await(() -> results.size() > resultsBefore);
    }

    /**
     * ORs each type's getValue into one platform mask. For example, TencentQQ plus SinaWeibo gives
     * two platforms and brings up the dialog. With no types the mask stays 0, which the
     * no-platform failure test relies on.
     */
    private static ChannelShareInfo info(Yodo1SNSType... types) {
        int platforms = 0;
        for (Yodo1SNSType type : types) {
            platforms |= type.getValue();
        }
        ChannelShareInfo info = new ChannelShareInfo();
        info.setshareplatform(platforms);
        info.setShareTitle("Drateno");
        return info;
    }

    /** The first view under root whose TextView (or descendant) shows text. */
    private static View findByText(View root, String text) {
        // contentEquals compares character content, so styled CharSequence text also matches. The
        // search is depth first with children in index order, and it returns null when nothing
        // matches. Callers dereference the result directly, so a missing label fails the test with
        // a NullPointerException.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shareToOnePlatformSendsThePosterToTheTargetApp() {
        // Only the target package is installed and a single platform is set, so the share goes
        // straight to the app. Compositing is turned on with a URL and QR text, and the SDK stores
        // the resulting poster path back into info, which is read through getImgPath below.
        install("com.twitter.android");
        ChannelShareInfo info = info(Yodo1SNSType.Yodo1SNSTypeTwitter);
        info.setNeedCompositeImg(true);
        info.setShareUrl("https://example.org/game");
        info.setQrText("Scan to play");

        share(info, 0);

        // Success is reported as code 1 with an empty message and the chosen platform's type name.
        assertEquals("1||Yodo1SNSTypeTwitter", results.get(0));
        File poster = new File(info.getImgPath());
        assertTrue(poster.isFile());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals("com.twitter.android", sent.getComponent().getPackageName());
        assertEquals("com.twitter.composer.ComposerActivity", sent.getComponent().getClassName());
        // The poster is handed over as a content URI under the app's ".fileprovider" authority,
        // not as a file path. The read-grant flag lets the receiving app open it, and the last
        // path segment matches the poster's file name.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", stream.getAuthority());
        assertEquals(poster.getName(), stream.getLastPathSegment());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareToSeveralPlatformsOpensTheDialogAndSharesThePickedOne() {
        // Only Weibo is installed, yet the dialog still lists QQ.
        install("com.sina.weibo");
        ChannelShareInfo info = info(Yodo1SNSType.Yodo1SNSTypeTencentQQ, Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
        info.setShareText("Come and play");

        Yodo1ShareLocal.share(activity, info, (code, msg, type) -> results.add(code + "|" + msg + "|" + type));
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findByText(root, "QQ"));
        ((View) findByText(root, "Weibo").getParent()).performClick();
        // The pick is clicked on the Weibo label's parent view rather than on the TextView, and
        // that pick closes the dialog.
        SdkTestSupport.await(() -> !dialog.isShowing());

        // A text share reports success once the system share is started with the text.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("com.sina.weibo", sent.getComponent().getPackageName());
        assertEquals("Come and play", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Exactly one outcome is recorded, and it is for the chosen platform.
        assertEquals(List.of("1||Yodo1SNSTypeSinaWeibo"), results);
    }

    @Test
    public void cancellingTheDialogReportsCancel() {
        // Neither app is installed, but two platforms are still enough to bring up the dialog.
        Yodo1ShareLocal.share(activity, info(Yodo1SNSType.Yodo1SNSTypeFacebook, Yodo1SNSType.Yodo1SNSTypeInstagram),
                (code, msg, type) -> results.add(code + "|" + msg + "|" + type));
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findByText(dialog.getWindow().getDecorView(), "Cancel").performClick();
        SdkTestSupport.await(() -> !results.isEmpty());

        // Cancel reports code 0 with message "cancel" and type Yodo1SNSTypeNone, and no activity
        // is started.
        assertEquals("0|cancel|Yodo1SNSTypeNone", results.get(0));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aMissingTargetAppFailsWithAToast() {
        // No package is installed for Facebook, so the share fails with code 2 and a toast that
        // names the app.
        share(info(Yodo1SNSType.Yodo1SNSTypeFacebook), 0);
        assertEquals("2|The app to share to is not installed|Yodo1SNSTypeFacebook", results.get(0));
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());

        // The second call passes 1 because the first failure is already in results. For this type
        // the toast shows the generic message instead of an app name.
        share(info(Yodo1SNSType.Yodo1SNSTypeWeixinMoments), 1);
        assertEquals("2|The app to share to is not installed|Yodo1SNSTypeWeixinMoments", results.get(1));
        assertEquals("The app to share to is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failuresReportedToTheGame() {
        // No platform chosen.
        share(info(), 0);
        // With an empty platform mask the reported type is null.
        assertEquals("2|没有可以用于分享的客户端平台|null", results.get(0));

        // The app is installed but its share screen can't be started.
        install("com.instagram.android");
        // checkActivities(true) makes Robolectric refuse to start activities that no installed
        // package declares. The Instagram share screen therefore cannot start, and the SDK reports
        // "Share failed".
        shadowOf(activity.getApplication()).checkActivities(true);
        ChannelShareInfo info = info(Yodo1SNSType.Yodo1SNSTypeInstagram);
        info.setNeedCompositeImg(true);
        share(info, 1);
        assertEquals("2|Share failed|Yodo1SNSTypeInstagram", results.get(1));
    }

    @Test
    public void aShareWithNoCallbackAndNoAdapterForThePlatformEndsQuietly() {
        // As in a build whose share_code leaves out AndroidSystem.
        Map<String, ShareAdapterBase> adapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        // Taking AndroidSystem out of the factory's adapter map leaves no adapter to handle
        // Facebook. The finally block puts it back even when an assertion fails.
        ShareAdapterBase system = adapters.remove("AndroidSystem");
        try {
            Yodo1ShareLocal.share(activity, info(Yodo1SNSType.Yodo1SNSTypeFacebook), null);
            // With a null callback there is no outcome to wait for, so the condition is true from
            // the start. The check is only that no activity was started.
            SdkTestSupport.await(() -> true);
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            adapters.put("AndroidSystem", system);
        }
    }

    @Test
    public void posterIsWrittenAsTheOnlyPictureFile() throws Exception {
        // A leftover old.jpg in the pictures directory must be removed, so the new poster ends up
        // as the only file there.
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File old = new File(pictures, "old.jpg");
        assertTrue(old.createNewFile());
        File background = new File(activity.getCacheDir(), "background.png");
        // The background is a 300x400 blue PNG written to the cache directory.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(background)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String path = Yodo1ShareLocal.getYodo1Poster(activity, background.getPath(), null, "Drateno",
                "https://example.org/game", "Scan to play", Yodo1SNSType.Yodo1SNSTypeWeixinContacts);

        File poster = new File(path);
        assertEquals(pictures, poster.getParentFile());
        assertTrue(poster.getName().startsWith("drateno_poster") && poster.getName().endsWith(".jpg"));
        assertFalse(old.exists());
        assertEquals(1, pictures.listFiles().length);
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and decodes no
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(poster)) {
            assertEquals(2, in.read(head));
        }
        // The first two bytes are combined big-endian, so 0xFF followed by 0xD8 gives 0xFFD8.
        assertEquals("JPEG start of image", 0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        // The width stays at the background's 300. The height must exceed 400 because of the bar
        // added underneath.
        assertEquals(300, options.outWidth);
        // The background keeps its size; a bar with the QR code is added under it.
        assertTrue(options.outHeight > 400);
    }
}
