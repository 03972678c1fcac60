/*
 * Connects the account layer to Google Play Games: sign-in, sign-out, leaderboards, achievements,
 * snapshot cloud saves and the screen recording overlay. init must build the GoogleSignInClient
 * before login can run. login tries a silent sign-in and falls back to the sign-in UI, whose
 * result the host must forward to onActivityResult. Each method that calls a games client, apart
 * from isCaptureSupport, first checks for a last signed-in account and then gets a fresh client
 * for it. Results arrive asynchronously through the callbacks, so a method's boolean return does
 * not report the outcome.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.basic.SdkConfigGoogle;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountAdapterGooglePlay extends AccountAdapterBase {
    /**
     * These are request codes for startActivityForResult. They differ from each other so that
     * onActivityResult can tell which screen returned.
     */
    private static final int RC_CODE_LEADERBOARD = 2001;
    private static final int RC_CODE_ACHIEVEMENT = 2002;
	private static final int RC_SIGN_IN = 2003;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 2004;
    private static final int RC_CODE_COULD = 2005;
    private static final int RESULT_SHOW_VIDEO = 1001;

    /**
     * Cached answer from isCaptureSupport. It stays false until that asynchronous check succeeds
     * after a sign-in.
     */
    private boolean isCaptureSupported = false;
    /**
     * Replaced on each login call. Both the silent sign-in listener and onActivityResult use it
     * after the sign-in UI.
     */
    private ChannelSDKLoginCallback loginCallback;
    private ChannelSDKCallback couldCallback;
    /**
     * Built by init. While it is null, login returns false without doing anything.
     */
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    public boolean isLoggin(Context context) {
        // Being signed in means Play services still remembers an account from an earlier sign-in;
        // this is a synchronous, local check.
        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return null != account;
    }

    @Override
    public boolean login(final Activity activity, boolean show, String orientation, final ChannelSDKLoginCallback doCallback) {
        this.loginCallback = doCallback;

        // 检测谷歌商店版本更新
        if (!checkPlayServices(activity)) {
            YLog.i("ChannelAdapterGooglePlayThe Google service needs to be updated");
        }

        if (mGoogleSignInClient == null) {
            YLog.i("ChannelAdapterGooglePlayGoogleSignInClient is null.");
            return false;
        }

        // Silent sign-in needs no UI when the player has signed in before. Otherwise the sign-in
        // screen is launched with RC_SIGN_IN.
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        task.addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    // 未使用显式登录的静默登录操作，可以直接得到登录的用户信息。
                    GoogleSignInAccount signInAccount = task.getResult();
                    YLog.i("ChannelAdapterGooglePlaysilentSignIn successful, " + signInAccount.getAccount().toString());
                    SdkConfigGoogle.userid = signInAccount.getId();
                    // Continue with sign-in.
                    if (loginCallback != null) {
                        // The Google account id is passed as both of the first two arguments of
                        // onLogin, and is also kept in SdkConfigGoogle.userid.
                        loginCallback.onLogin(signInAccount.getId(), signInAccount.getId(), "");
                    }
                    // Capture support is checked only once an account exists, because the videos
                    // client is built from it.
                    isCaptureSupport(activity);
                } else {
                    // Player will need to sign-in explicitly using via UI.
                    Intent intent = mGoogleSignInClient.getSignInIntent();
                    activity.startActivityForResult(intent, RC_SIGN_IN);
                    YLog.i("ChannelAdapterGooglePlaysilentSignIn failed, need to sign-in explicitly using via UI");
                }
            }
        });
        // Returns false even while sign-in is under way; the outcome comes only through
        // loginCallback.
        return false;
    }

    @Override
    public boolean logout(Activity activity, final ChannelSDKCallback callback) {
        // Signs out with a client built from the default games options rather than with
        // mGoogleSignInClient.
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                YLog.i("ChannelAdapterGooglePlaysignOut successful");
                // The callback reports 1 when the task completes, whether or not the sign-out
                // itself succeeded. The method returns false.
                callback.onResult(1, 0, "");
            }
        });
        return false;
    }

    @Override
    public void submitUser(Activity activity, User user) {
        super.submitUser(activity, user);
    }

    @Override
    public boolean openAssignLeaderboards(final Activity activity, String assignLeaderboards) {
    	YLog.i("ChannelAdapterGooglePlayopenAssignLeaderboards: "+assignLeaderboards);

        // Leaderboard screens need a signed-in account; without one, nothing is shown and false is
        // returned.
        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlayNot logged in, need to log in first");
            return false;
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // true only means the intent request was issued. A failure to get the intent is just
        // logged, and errors from startActivityForResult are caught inside the listener.
        Games.getLeaderboardsClient(activity, account)
                .getLeaderboardIntent(assignLeaderboards)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            activity.startActivityForResult(intent, RC_CODE_LEADERBOARD);
                        } catch (Exception e) {
                            YLog.i("ChannelAdapterGooglePlay", e);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(final Exception e) {
                        YLog.i("ChannelAdapterGooglePlayopenAssignLeaderboards failed... " + e.getMessage());
                    }
                });
        return true;
    }

    @Override
    public boolean openLeaderboards(final Activity activity) {
        YLog.i("ChannelAdapterGooglePlayopenLeaderboards...");

        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlayNot logged in, need to log in first");
            return false;
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // Same flow as openAssignLeaderboards, but the intent lists every leaderboard.
        Games.getLeaderboardsClient(activity, account)
                .getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            activity.startActivityForResult(intent, RC_CODE_LEADERBOARD);
                        } catch (Exception e) {
                            YLog.i("ChannelAdapterGooglePlay", e);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(final Exception e) {
                        YLog.i("ChannelAdapterGooglePlayopenLeaderboards failed... " + e.getMessage());
                    }
                });
        return true;
    }

    @Override
    public boolean updateScore(Activity activity, String id, long score) {
        YLog.i("ChannelAdapterGooglePlayupdateScore... id: " + id + ", score: " + score);

        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlayNot logged in, need to log in first");
            return false;
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // submitScore gives no result here, so true does not confirm that the score was accepted.
        Games.getLeaderboardsClient(activity, account).submitScore(id, score);
        return true;
    }

    @Override
    public boolean achievementsUnlock(Activity activity, String achievement, int step) {
        YLog.i("ChannelAdapterGooglePlayachievementsUnlock... achievement: " + achievement + ", step: " + step);

        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlayNot logged in, need to log in first");
            return false;
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // A step of 0 or more is added to an incremental achievement; for example, step 3 advances
        // it by 3. A negative step, such as -1, unlocks the achievement outright.
        if (step >= 0) {
            Games.getAchievementsClient(activity, account).increment(achievement, step);
        } else {
            Games.getAchievementsClient(activity, account).unlock(achievement);
        }
        return true;
    }

    @Override
    public boolean achievementsOpen(final Activity activity) {
        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlayNot logged in, need to log in first");
            return false;
        }

        YLog.i("ChannelAdapterGooglePlayachievementsOpen...");

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);

        Games.getAchievementsClient(activity, account)
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, RC_CODE_ACHIEVEMENT);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        YLog.i("ChannelAdapterGooglePlayGoogle,  achievementsOpen  failed ： " + e.getMessage());
                    }
                });
        return true;
    }

    @Override
    public boolean getAchievementSteps(Activity activity, final ChannelSDKCallback callback) {
        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlayNot logged in, need to log in first");
            // The callback always answers: 0 with an empty string when not signed in or when
            // loading fails, and 1 with a JSON string on success.
            callback.onResult(0, 0, "");
            return false;
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // load(false) lets Play Games answer from its cache instead of forcing a reload.
        Games.getAchievementsClient(activity, account).load(false)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                    @Override
                    public void onSuccess(AnnotatedData<AchievementBuffer> achievementBufferAnnotatedData) {
                        AchievementBuffer buffer = achievementBufferAnnotatedData.get();
                        // Maps each achievement id to its current step count, for example
                        // {"ach_a":3,"ach_b":0}. The buffer is released after the loop because it
                        // holds data that must be freed explicitly.
                        Map<String, Integer> steps = new HashMap<>();
                        for (Achievement achievement : buffer) {
                            steps.put(achievement.getAchievementId(), achievement.getCurrentSteps());
                        }
                        buffer.release();
                        callback.onResult(1, 0, new JSONObject(steps).toString());
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                YLog.i("ChannelAdapterGooglePlayGoogle getAchievementSteps Failed : " + e.getMessage());
                callback.onResult(0, 0, "");
            }
        });
        return true;
    }

    @Override
    public boolean saveToCloud(final Context context, String saveName, final String value) {
        YLog.i("ChannelAdapterGooglePlaysaveToCloud...");

        if (!isLoggin(context)) {
            YLog.i("ChannelAdapterGooglePlayNot logged in, need to log in first");
            return false;
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(context, account);
        // The true flag makes open create the named snapshot if it does not exist. Conflicts
        // resolve to the most recently modified copy.
        snapshotsClient.open(saveName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        YLog.i("ChannelAdapterGooglePlayError while opening Snapshot... " + e.getMessage());
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        Snapshot snapshot = task.getResult().getData();
                        // getBytes uses the platform default charset, which is UTF-8 on Android.
                        // That matches the new String decoding in loadToCloud.
                        byte[] dataBytes = value.getBytes();
                        snapshot.getSnapshotContents().writeBytes(dataBytes);
                        // The empty metadata change replaces only the contents and leaves the
                        // snapshot's metadata fields unset by this call.
                        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                .build();
                        //  MUST close snapshot

                        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
                        // commitAndClose both saves the snapshot and releases it; its completion
                        // is only logged.
                        Games.getSnapshotsClient(context, account).commitAndClose(snapshot, metadataChange)
                                .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                    @Override
                                    public void onComplete(Task<SnapshotMetadata> task) {
                                        YLog.i("ChannelAdapterGooglePlayCommitAndClose complete, closing");

                                    }
                                });
                        // Returns null, so onSuccess below receives null. That listener and
                        // onComplete fire when this continuation ends, not when the commit
                        // finishes.
                        return null;
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        YLog.i("ChannelAdapterGooglePlaySnapshot onSuccess");
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(Task<byte[]> task) {
                        YLog.i("ChannelAdapterGooglePlaySnapshot onComplete");
                    }
                });
        // Returns false even after the save has started, so the caller gets no success signal.
        return false;
    }

    @Override
    public boolean loadToCloud(final Context context, String loadName, final ChannelSDKCallback callback) {
        couldCallback = callback;
        if (!isLoggin(context)) {
            YLog.i("ChannelAdapterGooglePlayNot logged in, need to log in first");
            // When not signed in, the callback answers 0 with an empty string and nothing is
            // opened.
            callback.onResult(0, 0, "");
            return false;
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(context, account);
        // With create set to true, an unknown name is created rather than reported as missing.
        // Conflicts again resolve to the most recently modified copy.
        snapshotsClient.open(loadName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        YLog.i("ChannelAdapterGooglePlayError while opening Snapshot... " + e.getMessage());
                        // On a failed open this listener answers 0. The continuation then fails at
                        // getResult before it reaches the callback, so the callback is not called
                        // a second time.
                        callback.onResult(0, 0, "");
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        Snapshot snapshot = task.getResult().getData();
                        try {
                            byte[] dataBytes = snapshot.getSnapshotContents().readFully();
                            String text = new String(dataBytes);
                            // On success the whole contents come back decoded as a String; for
                            // example, "lvl=5" written by saveToCloud is returned as "lvl=5".
                            callback.onResult(1, 0, text);
                        } catch (Exception e) {
                            YLog.i("ChannelAdapterGooglePlayError while reading Snapshot.");
                            callback.onResult(0, 0, "");
                        }
                        // Opened only to read: it must be closed, or later opens of the same name
                        // cannot go ahead.
                        snapshotsClient.discardAndClose(snapshot);
                        return null;
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(Task<byte[]> task) {

                    }
                });

        // true means the load was started; the data itself arrives through callback.
        return true;
    }

    @Override
    public void screenRecording(final Activity activity) {
        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlayNot logged in, need to log in first");
            return;
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // Opens the Play Games capture overlay with RESULT_SHOW_VIDEO. onActivityResult only logs
        // what comes back.
        Games.getVideosClient(activity, account)
                .getCaptureOverlayIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        YLog.i("ChannelAdapterGooglePlayScreen recording...");
                        activity.startActivityForResult(intent, RESULT_SHOW_VIDEO);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        YLog.i("ChannelAdapterGooglePlayScreen recording failed... " + e.getMessage());
                    }
                });
    }

    @Override
    public boolean isCaptureSupported(Activity activity) {
        // Reads the flag cached by isCaptureSupport and makes no call of its own, so it answers
        // false until a sign-in has completed that check.
        return isCaptureSupported;
    }

    @Override
    public boolean isOverlayVisible(Activity activity) {
        // Overlay visibility is not tracked; this always answers false.
        return false;
    }


	    @Override
	    public boolean hasSupport() {
	        return true;
	    }

    /**
     * Runs after each successful sign-in, whether silent or through the UI. There is no failure
     * listener, so a failed check leaves the previous value in place.
     */
    public void isCaptureSupport(Activity activity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        Games.getVideosClient(activity, account)
                .isCaptureSupported()
                .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isSupport) {
                        YLog.i("ChannelAdapterGooglePlay" + (isSupport ? "Support" : "Not support") + " screen recording");
                        AccountAdapterGooglePlay.this.isCaptureSupported = isSupport;
                    }
                });
    }

    /**
     * Must run before login. The app-folder Drive scope is the one snapshot saves use, and
     * requestId makes getId return the id that is reported as the user id.
     */
    public void init(Activity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .requestEmail() // Used to show connected account
                .requestId()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

    }

    /**
     * The host activity must forward its results here; otherwise the explicit sign-in never
     * reaches loginCallback.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YLog.i("ChannelAdapterGooglePlayonActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        try {
            if (requestCode == RC_SIGN_IN) {
                // For the sign-in UI result, success follows the same steps as silent sign-in. Any
                // other status reports onFailed with code 0.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                Status status = result.getStatus();
                YLog.i("ChannelAdapterGooglePlay LoginResult code:" + status.getStatusCode() + " msg:" + status.getStatusMessage());
                if (result.isSuccess()) {
                    // The signed in account is stored in the result.
                    GoogleSignInAccount signInAccount = result.getSignInAccount();
                    YLog.i("ChannelAdapterGooglePlayLogin successful, " + signInAccount.getAccount().toString());
                    SdkConfigGoogle.userid = signInAccount.getId();
                    // Continue with sign-in pipeline
                    if (loginCallback != null) {
                        loginCallback.onLogin(signInAccount.getId(), signInAccount.getId(), "");
                    }
                    isCaptureSupport(activity);
                } else {
                    if (loginCallback != null) {
                        loginCallback.onFailed(0, "");
                    }
                }
            } else if (requestCode == RC_CODE_LEADERBOARD || requestCode == RC_CODE_ACHIEVEMENT) {
            } else {
                if (resultCode == Activity.RESULT_OK && requestCode == RC_CODE_COULD) {
                    if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                        SnapshotMetadata snapshotMetadata = data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                        String currentSaveName = snapshotMetadata.getUniqueName();
                    } else if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
                        // Create a new snapshot named with a unique string
                        String unique = new BigInteger(281, new Random()).toString(13);
                        String currentSaveName = "snapshotTemp-" + unique;
                    }
                } else if (resultCode == Activity.RESULT_OK && requestCode == RESULT_SHOW_VIDEO) {
                    // Screen recording results are only logged, including the "result" extra when
                    // it is non-empty.
                    if (data != null) {
                        YLog.i("ChannelAdapterGooglePlayScreen recording: " + data.toString());
                        Bundle bundle = data.getExtras();
                        String result = bundle.getString("result");
                        if (!TextUtils.isEmpty(result)) {
                            YLog.i("ChannelAdapterGooglePlayScreen recording, result: " + result);

                        }
                    } else {
                        YLog.i("ChannelAdapterGooglePlayScreen recording, data is null");
                    }
                } else if (resultCode == Activity.RESULT_OK && requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
                    YLog.i("ChannelAdapterGooglePlayPLAY_SERVICES_RESOLUTION_REQUEST");
                }
            }

        } catch (Exception e) {
            // Any exception raised while reading a result is logged here and not passed back to
            // the host.
            YLog.i("ChannelAdapterGooglePlayonActivityResult " + e.getMessage());
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A problem the user can fix also shows the
     * Play services dialog; its result returns with PLAY_SERVICES_RESOLUTION_REQUEST and is only
     * logged.
     */
    private boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }
}
