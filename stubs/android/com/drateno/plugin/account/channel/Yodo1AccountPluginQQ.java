// A stand-in for the QQ sign-in account plug-in (the QQ sign-in service is not served here), loaded
// by AccountPluginFactory for account_code QQ. It signs in only the QQ account a test sets through
// setAccount; with none, the sign-in answers cancel. The SDK calls only getChannelCode, login and
// the lifecycle; the other members the plug-in base requires do nothing.
package com.drateno.plugin.account.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.plugin.account.AccountPluginCallback;
import com.drateno.plugin.account.Yodo1AccountPluginBase;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1AccountPluginQQ extends Yodo1AccountPluginBase {

    private static String openId;
    private static String accessToken;

    /** Test hook: the QQ account that signs in (its open id and access token); null for none. */
    public static void setAccount(String id, String token) {
        openId = id;
        accessToken = token;
    }

    @Override
    public String getChannelCode() {
        return "QQ";
    }

    @Override
    public void login(Activity activity, boolean isSilent, String loginType, AccountPluginCallback callback) {
        if (openId == null) {
            callback.onResult(2, 0, "cancel");
            return;
        }
        try {
            callback.onResult(1, 0, new JSONObject().put("uid", openId).put("token", accessToken).put("extra", "").toString());
        } catch (JSONException e) {
            callback.onResult(0, 0, e.toString());
        }
    }

    @Override
    public void logout(Activity activity, AccountPluginCallback callback) {
    }

    @Override
    public boolean isLoggin(Context context) {
        return false;
    }

    @Override
    public void openLeaderboards(Activity activity) {
    }

    @Override
    public void openAssignLeaderboards(Activity activity, String leaderboardId) {
    }

    @Override
    public void updateScore(Activity activity, String leaderboardId, long score) {
    }

    @Override
    public void getAchievementSteps(Activity activity, AccountPluginCallback callback) {
    }

    @Override
    public void achievementsUnlock(Activity activity, String achievementId, int steps) {
    }

    @Override
    public void achievementsOpen(Activity activity) {
    }

    @Override
    public void loadToCloud(Context context, String saveName, AccountPluginCallback callback) {
    }

    @Override
    public void saveToCloud(Context context, String saveName, String saveValue) {
    }

    @Override
    public void showVideo(Activity activity) {
    }

    @Override
    public boolean isCaptureSupported(Activity activity) {
        return false;
    }

    @Override
    public boolean isOverlayVisible(Activity activity) {
        return false;
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }
}
