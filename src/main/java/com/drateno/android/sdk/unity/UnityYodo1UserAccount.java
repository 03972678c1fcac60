/*
 * Routes calls from Unity for account, leaderboard, achievement, cloud-save and video-capture
 * features to Yodo1UserCenter and Yodo1UserCenterLocal, and turns their results into JSON strings
 * sent back through UnityYodo1SDK.unitySendMessage. Account calls store the target object and
 * method in static fields, and the listener that init registers at construction answers them
 * later. Achievement-step and cloud-load calls carry their own target inside an anonymous
 * callback. Account calls use the activity captured once in the constructor, while the other calls
 * fetch it from UnityYodo1SDK each time and do nothing when it is null.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.local.Yodo1UserCenterLocal;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.bridge.interfaces.Yodo1UserAccountInterface;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between Unity calls and the Drateno user center. Every login, switch, logout and register
 * result goes back to the one game object and method stored last, so a later call redirects the
 * replies of an earlier call still in progress.
 */
public class UnityYodo1UserAccount implements Yodo1UserAccountInterface {

    /**
     * Created lazily by getInstance, but the constructor is public too, so other code can build
     * more instances, and each one runs init again.
     */
    private static UnityYodo1UserAccount instance;

    /**
     * Read from UnityYodo1SDK only in the constructor; if it was null then, logout, sumbitUser and
     * isLogin skip their work until another instance is built.
     */
    private static Activity activity;
    /**
     * Together with callbackName, this is the Unity target for the listener set up in init; both
     * are static, so all instances share them and they hold whatever the last account call wrote.
     */
    private static String gameObjcetName;
    private static String callbackName;

    /**
     * Only the first call creates the instance, and that construction fetches the activity and
     * registers the account listener.
     */
    public static UnityYodo1UserAccount getInstance(){
        if(instance == null) {
            instance = new UnityYodo1UserAccount();
        }
        return instance;
    }
    /**
     * 构造方法，同时对监听进行初始化。
     */
    public UnityYodo1UserAccount() {
        // Taken before init, so the listener and later account calls see the activity that was
        // current at construction time.
        activity = UnityYodo1SDK.getActivity();
        init();
    }

    /**
     * 登录接口,同时传入游戏对象名称和回调方法。
     *
     * @param loginType
     * @param extra
     */
    @Override
    public void login(int loginType,String extra,String gameObjcetName,String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- login ...v:" + loginType +
                " e:" + extra +
                " o:" + gameObjcetName +
                " c:" + callbackName);
        // The target is stored before the user center call, so it is already in place even if the
        // result arrives at once.
        UnityYodo1UserAccount.gameObjcetName = gameObjcetName;
        UnityYodo1UserAccount.callbackName = callbackName;
        //Unity传回来的类型参数1:设备登录;其他：渠道登录
        LoginType type = LoginType.Channel;
        // Maps the Unity code: 1 becomes Device, and any other value, for example 0 or 3, becomes
        // Channel.
        if(loginType == 1) {
            type = LoginType.Device;
        } else{
            type = LoginType.Channel;
        }
        Yodo1UserCenter.login(activity, type, extra);
    }

    /**
     * 切换账户接口,同时传入游戏对象名称和回调方法。
     *
     * @param accountType
     * @param extra
     * @param gameObjcetName
     * @param callbackName
     */
    @Override
    public void changeAccount(int accountType,String extra,String gameObjcetName,String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- changeAccount ..." +
                "l:" + accountType +
                " e:" + extra +
                " g:" + gameObjcetName +
                " c:" + callbackName);
        UnityYodo1UserAccount.gameObjcetName = gameObjcetName;
        UnityYodo1UserAccount.callbackName = callbackName;
        //Unity传回来的类型参数:1:游客登录;2：谷歌登录;其他：渠道登录
        LoginType type = LoginType.Channel;
        // Maps 1 to Device, 2 to Google and anything else, such as 5, to Channel before asking the
        // user center to switch.
        switch (accountType) {
            case 1:
                type = LoginType.Device;
                break;
            case 2:
                type = LoginType.Google;
                break;
            default:
                type = LoginType.Channel;
                break;
        }
        Yodo1UserCenter.changeAccount(activity, type, extra);
    }

    /**
     * 登出接口,同时传入游戏对象名称和回调方法。
     *
     * @param gameObjcetName
     * @param callbackName
     */
    @Override
    public void logout(String gameObjcetName,String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- logout ..." +
                "g:" + gameObjcetName +
                " c:" + callbackName);
        UnityYodo1UserAccount.gameObjcetName = gameObjcetName;
        UnityYodo1UserAccount.callbackName = callbackName;
        // The target is stored even when no activity exists, so a later result from another call
        // still goes to this object and method.
        if (activity != null)
        Yodo1UserCenter.logout(activity);
    }

    /**
     * 提交游戏角色信息给sdk
     */
    @Override
    public void sumbitUser(String json) {
        YLog.i("Yodo1SDK, Unity call Android --- sumbitUser，" +
                " json : " + json);
        // The JSON from Unity is parsed into a User before the activity check, so parsing runs
        // even when nothing is submitted.
        User user = User.getEntry(json);
        if (activity != null)
            Yodo1UserCenter.sumbitUser(activity, user);
    }

    /**
     * 检查账户是否登录。
     *
     * @return true为已登录，false为未登录
     */
    @Override
    public boolean isLogin() {
        YLog.i("Yodo1SDK, Unity call Android --- isLogin ...");
        boolean isLogined = false;
        // Reports false without asking the user center when no activity was captured.
        if (activity != null) {
            isLogined = Yodo1UserCenter.isLogin();
        }
        return isLogined;
    }

    /**
     * 玩家账号登陆
     *
     * @param gameObjcetName 游戏对象（大多是BtnObj）
     * @param callbackName Unity的回调方法
     */
    @Override
    public void login(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- login ..." +
                "g:" + gameObjcetName +
                " c:" + callbackName);
        UnityYodo1UserAccount.gameObjcetName = gameObjcetName;
        UnityYodo1UserAccount.callbackName = callbackName;
        // This overload passes no login type or extra data, so the user center decides how to log
        // in.
        Yodo1UserCenter.login(activity);
    }

    /**
     * 玩家账号切换
     *
     * @param gameObjcetName 游戏对象（大多是BtnObj）
     * @param callbackName Unity的回调方法
     */
    @Override
    public void changeAccount(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- changeAccount ..." +
                "g:" + gameObjcetName +
                " c:" + callbackName);
        UnityYodo1UserAccount.gameObjcetName = gameObjcetName;
        UnityYodo1UserAccount.callbackName = callbackName;
        Yodo1UserCenter.changeAccount(activity);
    }

    /**
     * 玩家游戏排行榜调用
     *
     */
    @Override
    public void leaderboardsOpen() {
        YLog.i("Yodo1SDK, Unity call Android --- leaderboardsOpen ...");
        // Leaderboard and achievement calls use the current activity from UnityYodo1SDK rather
        // than the captured static one.
        if (UnityYodo1SDK.getActivity() != null)
            Yodo1UserCenterLocal.openLeaderboards(UnityYodo1SDK.getActivity());
    }

    /**
     * 玩家游戏排行榜修改成绩
     *
     * @param scoreId
     * @param score
     */
    @Override
    public void updateScore(String scoreId, long score) {
        YLog.i("Yodo1SDK, Unity call Android --- updateScore ..." +
                "scoreId:" + scoreId);
        // Only non-null ids with a score above zero are sent; a score of 0 or -5, for example, is
        // dropped and nothing is reported back.
        if (scoreId != null && UnityYodo1SDK.getActivity() != null && score > 0)
            Yodo1UserCenterLocal.updateScore(UnityYodo1SDK.getActivity(), scoreId, score);
    }

    /**
     * 玩家游戏成就调用
     *
     */
    @Override
    public void achievementsOpen() {
        YLog.i("Yodo1SDK, Unity call Android --- achievementsOpen ...");
        if (UnityYodo1SDK.getActivity() != null)
            Yodo1UserCenterLocal.achievementsOpen(UnityYodo1SDK.getActivity());
    }

    /**
     * 玩家游戏成就完成调用
     *
     * @param str
     */
    @Override
    public void achievementsUnlock(String str) {
        YLog.i("Yodo1SDK, Unity call Android --- achievementsOpen , str = " + str);
        if (UnityYodo1SDK.getActivity() != null)
            Yodo1UserCenterLocal.achievementsUnlock(UnityYodo1SDK.getActivity(), str);
    }

    /**
     * 玩家游戏成就完成调用(带游戏成就进度)
     *
     * @param achievementStr
     * @param step
     */
    @Override
    public void achievementsUnlock(String achievementStr, int step) {
        YLog.i("Yodo1SDK, Unity call Android --- achievementsUnlock ..." +
                "achievementStr:" + achievementStr);
        if (UnityYodo1SDK.getActivity() != null)
            Yodo1UserCenterLocal.achievementsUnlock(UnityYodo1SDK.getActivity(), achievementStr, step);
    }

    /**
     * 成就进度回调
     *
     * @param gameObjcetName
     * @param callbackName
     */
    @Override
    public void getAchievementSteps(final String gameObjcetName, final String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- getAchievementSteps ..." +
                "gameObjcetName:" + gameObjcetName);
        if (UnityYodo1SDK.getActivity() != null) {
            // The target names are final captures, so this reply goes to this method's caller no
            // matter what later account calls store; the JSON holds code.value() and the raw data
            // string.
            Yodo1UserCenterLocal.getAchievementSteps(UnityYodo1SDK.getActivity(), new Yodo1ResultCallback() {
                @Override
                public void onResult(ResultCode code, String data) {
                    UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(code, data));
                }

            });
        }
    }

    /**
     * 保存玩家数据
     *
     * @param key
     * @param value
     */
    @Override
    public void saveToCloud(String key, String value) {
        YLog.i("Yodo1SDK, Unity call Android --- saveToCloud ...");
        // Without a channel login the save is dropped silently, whereas loadToCloud reports a
        // failure to Unity.
        if (!isConnected()) {
            return;
        }

        if (UnityYodo1SDK.getActivity() != null) {
            Yodo1UserCenterLocal.saveToCloud(UnityYodo1SDK.getActivity(), key, value);
        }
    }

    /**
     * 读取玩家数据
     *
     * @param saveKey
     * @param gameObjcetName
     * @param callbackName
     */
    @Override
    public void loadToCloud(final String saveKey, final String gameObjcetName, final String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- loadToCloud ...");
        if (!isConnected()) {
            // Failure is sent as code 2 with an empty value and the requested key, the same shape
            // used for every failed load below.
            UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertCloudResultToJsonString(2, "", saveKey));
            return;
        }

        if (UnityYodo1SDK.getActivity() != null) {
            Yodo1UserCenterLocal.loadToCloud(UnityYodo1SDK.getActivity(), saveKey, new Yodo1ResultCallback() {
                @Override
                public void onResult(ResultCode code, String saveValue) {
                    // Any code other than Success is reported as code 2, and the returned value is
                    // discarded.
                    if (ResultCode.Success == code) {
                        UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertCloudResultToJsonString(1, saveValue, saveKey));
                    } else {
                        UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertCloudResultToJsonString(2, "", saveKey));
                    }
                }
            });
        } else {
            UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertCloudResultToJsonString(2, "", saveKey));
        }
    }

    /**
     * 录制视频
     *
     */
    @Override
    public void showRecordVideo() {
        YLog.i("Yodo1SDK, Unity call Android --- showRecordVideo ...");
        // Video recording and capture support are always queried with LoginType.Google.
        if (UnityYodo1SDK.getActivity() != null)
            Yodo1UserCenterLocal.showRecordVideo(UnityYodo1SDK.getActivity(), LoginType.Google);
    }

    /**
     * 是否支持录制视频
     *
     */
    @Override
    public boolean isCaptureSupported() {
        YLog.i("Yodo1SDK, Unity call Android --- isCaptureSupported ...");
        if (UnityYodo1SDK.getActivity() != null)
            return Yodo1UserCenterLocal.isCaptureSupported(UnityYodo1SDK.getActivity(), LoginType.Google);
        // When there is no activity, capture is reported as unsupported.
        return false;
    }

    /**
     * 监听初始化,通过监听向Unity发送消息。
     *
     */
    private void init() {
        // Each of the four callbacks reads the static target fields when it runs, not when init
        // ran, so replies follow the latest stored target.
        Yodo1UserCenter.setListener(new Yodo1AccountListener() {

            @Override
            public void onLogin(LoginType loginType, Yodo1ResultCallback.ResultCode code, int errorCode) {
                // On success the user is fetched from the user center at callback time and
                // error_code is forced to 0; on failure no data object is added.
                if (code == Yodo1ResultCallback.ResultCode.Success) {
                    // 3001 marks a login result; switch uses 3003, logout 3002 and register 3004.
                    UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(3001, code.value(), 0, Yodo1UserCenter.getUser()));
                } else {
                    UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(3001, code.value(), errorCode, null));
                }
            }

            @Override
            public void onSwitchAccount(LoginType loginType, Yodo1ResultCallback.ResultCode code, int errorCode) {
                if (code == Yodo1ResultCallback.ResultCode.Success) {
                    UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(3003, code.value(), 0, Yodo1UserCenter.getUser()));
                } else {
                    UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(3003, code.value(), errorCode, null));
                }

            }

            @Override
            public void onLogout(Yodo1ResultCallback.ResultCode code, int errorCode) {
                // Logout and register never attach user data, whatever the outcome.
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(3002, code.value(), errorCode, null));
            }

            @Override
            public void onRegist(Yodo1ResultCallback.ResultCode code, int errorCode) {
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(3004, code.value(), errorCode, null));
            }

        });
    }

    /**
     * Counts as connected only when an activity exists and the user center reports a channel
     * login.
     */
    private static boolean isConnected() {
        boolean isIsConnected = false;
        if (UnityYodo1SDK.getActivity() != null)
            isIsConnected = Yodo1UserCenterLocal.isLoginByChannel(UnityYodo1SDK.getActivity());
        YLog.i("Yodo1SDK,isConnected:" + isIsConnected);
        return isIsConnected;
    }

    /**
     * Builds the account reply: an optional data object with eight user fields, plus resulType,
     * error_code and code.
     */
    private static String convertResultToJsonString(int resultType, int code, int errorcode, User user) {
        String resultStr = "";
        try {
            JSONObject content = new JSONObject();
            if (user != null) {
                JSONObject data = new JSONObject();
                data.put("playerId", user.getPlayerId());
                data.put("userId", user.getOpsUid());
                data.put("nickName", user.getNickName());
                data.put("level", user.getLevel());
                data.put("age", user.getAge());
                data.put("gender", user.getGender());
                data.put("gameServerId", user.getGameServerId());
                data.put("thirdpartyChannel", user.getThirdpartyChannel());
                content.put("data", data);
            }
            // The key is spelled resulType here and in the cloud reply; changing it changes the
            // JSON that Unity receives.
            content.put("resulType", resultType);
            content.put("error_code", errorcode);
            // When the result code is 0, the error code fills code as well: code 0 with errorcode
            // 12 gives code 12 and error_code 12, while code 1 with errorcode 12 gives code 1.
            if (code == 0)
                content.put("code", errorcode);
            else
                content.put("code", code);

            resultStr = content.toString();
        } catch (JSONException e) {
            // On a JSON error the message is logged and an empty string is returned, which the
            // callers still send to Unity.
            YLog.i("convertResultToJsonString", e);
        }
        return resultStr;
    }

    private static String convertResultToJsonString(Yodo1ResultCallback.ResultCode code, String data) {
        String resultStr = "";
        try {
            JSONObject content = new JSONObject();
            content.put("code", code.value());
            content.put("data", data);
            resultStr = content.toString();
        } catch (Exception e) {
            YLog.i("convertResultToJsonString", e);
        }
        return resultStr;
    }

    /**
     * Builds the cloud-load reply under resulType 6001, where loadToCloud sets code 1 when the
     * value was loaded and 2 when it was not.
     */
    private static String convertCloudResultToJsonString(int code, String value, String key) {
        String resultStr = "";
        try {
            JSONObject content = new JSONObject();
            content.put("resulType", 6001);
            content.put("code", code);
            // Android's JSONObject.put removes the key when the value is null, so a null saveValue
            // leaves saveValue out of the reply.
            content.put("saveValue", value);
            content.put("saveName", key);
            resultStr = content.toString();
        } catch (JSONException e) {
            YLog.i("convertCloudResultToJsonString", e);
        }
        return resultStr;
    }
}
