package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKImpubicProtectTimerCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;

/**
 * 账号相关功能开放接口
 *
 */
public class AccountAdapterBase {

    /**
     * Default does nothing; subclasses override to hand the current user to their channel.
     */
    public void submitUser(Activity activity, User user) {

    }

    /**
     * 自动登陆 (不做任何处理)
     *
     * @param activity 上下文
     */
    public boolean loginCallback(Activity activity, boolean fromOfflineToOnline, String message, int hasntDelete, String platform) {
        // Returning false tells the caller this channel did not handle the login result, so the
        // default path applies.
        return false;
    }

    /**
     * 保存用户的登录信息 (不做任何处理)
     *
     * @param activity 上下文
     * @param userinfo 用户信息
     */
    public boolean saveLoginUserInfo(Activity activity, User userinfo, String token) {
        return false;
    }

    /**
     * 登陆渠道(不做任何处理)
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public boolean login(Activity activity, boolean isSilent, String localToken, ChannelSDKLoginCallback callback) {
        return false;
    }

    /**
     * 登出渠道(默认调用登出成功)
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public boolean logout(Activity activity, ChannelSDKCallback callback) {
        // The callback gets code 1 so callers treat logout as successful, yet the method still
        // returns false because the channel did nothing.
        if (callback != null) {
            callback.onResult(1, 0, "渠道没有实现登出方法, 默认成功");
        }
        return false;
    }

    /**
     * 是否已经登陆渠道(不做任何处理)
     *
     * @param activity 上下文
     */
    public boolean isLoggin(Context activity) {
        // Without an override every caller sees the user as not logged in to the channel.
        return false;
    }

    /**
     * 是否支持该方法(不做任何处理)
     */
    public boolean hasSupport() {
        // Defaults to false, so features gated on this stay off until a subclass overrides it.
        return false;
    }

    /**
     * 渠道成就开发(不做任何处理)
     *
     * @param activity 上下文
     */
    public boolean achievementsOpen(Activity activity) {
        return false;
    }

    /**
     * 渠道成就解锁(不做任何处理)
     *
     * @param activity 上下文
     * @param id       成就ID
     * @param num      成就个数
     */
    public boolean achievementsUnlock(Activity activity, String id, int num) {
        // The achievement is not reported anywhere; false tells the caller the unlock was not
        // forwarded.
        return false;
    }

    /**
     * 进度成就解锁(不做任何处理)
     *
     * @param activity 上下文
     */
    public boolean getAchievementSteps(Activity activity, ChannelSDKCallback callback) {
        // The callback is never called here, so callers must rely on the false return rather than
        // wait for a result.
        return false;
    }

    /**
     * 打开渠道全部排行榜(不做任何处理)
     *
     * @param activity 上下文
     */
    public boolean openLeaderboards(Activity activity) {
        return false;
    }

    /**
     * 打开渠道指定排行榜(不做任何处理)
     *
     * @param activity 上下文
     * @param id       成就ID
     */
    public boolean openAssignLeaderboards(Activity activity, String id) {
        return false;
    }

    /**
     * 更新渠道排行榜(不做任何处理)
     *
     * @param activity 上下文
     * @param id       成就ID
     * @param score    分数
     */
    public boolean updateScore(Activity activity, String id, long score) {
        return false;
    }

    /**
     * 用户身份验证(不做任何处理)
     *
     * @param activity     上下文
     * @param phoneNumbers 手机号
     */
    public boolean indentifyUser(Activity activity, String phoneNumbers, final ChannelSDKIndentifyUserCallback callback) {
        // The callback is left uncalled; a caller waiting on it will get no answer unless a
        // subclass overrides this.
        return false;
    }


    /**
     * 未成年保护系统开启
     */
    public boolean startImpubicProtectKeeper(Activity activity) {
        return false;
    }

    /**
     * 未成年保护系统结束
     */
    public boolean endImpubicProtectKeeper(Activity activity) {
        return false;
    }


    /**
     * 未成年保护系统初始化
     */
    public boolean initImpubicProtectSystem(Activity activity, ChannelSDKImpubicProtectTimerCallback callback, Yodo1ResultCallback impubicProtectCallback) {
        // Neither callback is stored or called, so no minor-protection timer runs by default.
        return false;
    }


    /**
     * 保存信息到渠道云
     */
    public boolean saveToCloud(Context activity, String name, String content) {
        // Nothing is saved; false tells the caller the channel cloud did not accept the content.
        return false;
    }


    /**
     * 从渠道云加载信息
     */
    public boolean loadToCloud(Context activity, String name, ChannelSDKCallback callback) {
        // The callback is never called on this default path, so the false return is the only
        // signal.
        return false;
    }


    /**
     * 是否触发全屏录屏
     */
    public boolean isCaptureSupported(Activity context) {
        return false;
    }


    /**
     * 触发渠道悬浮按钮
     */
    public boolean isOverlayVisible(Activity context) {
        return false;
    }


    /**
     * 主动触发全屏录屏
     */
    public void screenRecording(Activity activity) {
    }



    /**
     * Null, not an empty array, means the channel asks for no extra login permissions; callers
     * must check for null.
     */
    public String[] getLoginPermissions(){
        return null;
    }



}
