// A stand-in for Google Play Games services v1's VideosClient (not served here), used by
// AccountAdapterGooglePlay: the capture overlay's Intent and whether capture is supported, which
// needs the platform's screen capture (MediaProjection, Android 5.0 / API 21 and later).
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class VideosClient {
    VideosClient() {
    }

    public Task<Intent> getCaptureOverlayIntent() {
        return Tasks.forResult(new Intent("stand-in.google.games.CAPTURE_OVERLAY"));
    }

    public Task<Boolean> isCaptureSupported() {
        return Tasks.forResult(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }
}
