/*
 * Base type for share adapters: the default members do nothing or return fixed values (null share
 * code, false for hasShowShare, true for isShaareAPIInstalled), and a subclass replaces the ones
 * it supports. shareTo picks an adapter by SNS type. It looks up codes in Yodo1ShareAdapterFactory
 * in a fixed order and hands the call to the first adapter it finds. Lookups only succeed after
 * the factory's initShareAdapters has filled its map, so that call must come first.
 */
package com.drateno.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drateno.sdk.kit.YLog;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

/**
 * @desc 分享插件接口
 */
public class ShareAdapterBase implements ShareLifecycle {

    /**
     * Null here means the factory's initShareAdapters, which skips adapters with an empty code,
     * never registers a class that keeps this default.
     */
    public String getShareCode() {
        return null;
    }

    /**
     * Default does nothing, so a caller's callback is never invoked unless a subclass overrides
     * this.
     */
    public void showShare(Activity activity, ChannelShareInfo info, Yodo1ShareCallback callBack) {

    }

    /**
     * Routes a share by platform to the first loaded adapter in a fixed preference order. A
     * platform with no adapter at all, or an unlisted type, ends in callBack.onResult(2, ...) when
     * callBack is not null.
     */
    public void shareTo(Activity activity, Yodo1SNSType type, ChannelShareInfo info, Yodo1ShareCallback callBack) {
        YLog.i("yodo1share, ShareAdapterBase call shareTo " + type);

        // Both Weixin types try "TXWX", then "WECHAT", then "AndroidSystem". They stop at the
        // first adapter present, and that adapter gets the same type, info and callBack unchanged.
        if (type == Yodo1SNSType.Yodo1SNSTypeWeixinContacts || type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {

            ShareAdapterBase shareBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("TXWX");
            if (shareBase != null) { //默认首选 腾讯
                shareBase.shareTo(activity, type, info, callBack);
                return;
            }

            YLog.i("微信渠道的分享插件没有引入 " + type + ", 尝试微信SDK ...");

            shareBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("WECHAT");
            if (shareBase != null) { //可选 微信
                shareBase.shareTo(activity, type, info, callBack);
                return;
            }

            YLog.i("微信SDK的分享插件没有引入 " + type + ", 尝试系统分享 ...");

            shareBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("AndroidSystem");
            if (shareBase != null) {
                shareBase.shareTo(activity, type, info, callBack);
                return;
            }

            YLog.i("系统分享插件没有引入 " + type);
            // Result code 2 marks a failed share. With a null callBack the failure is only logged
            // and the caller gets no signal.
            if (callBack != null)
                callBack.onResult(2, "分享插件没有引入", type);
            return;

        } else if (type == Yodo1SNSType.Yodo1SNSTypeTencentQQ) {

            // QQ has a shorter chain than Weixin: "TXWX", then straight to "AndroidSystem", with
            // no "WECHAT" step.
            ShareAdapterBase shareBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("TXWX");
            if (shareBase != null) {//默认首选 腾讯
                YLog.i("yodo1share, ShareAdapterBase call TXWX");
                shareBase.shareTo(activity, type, info, callBack);
                return;
            }

            YLog.i("分享插件没有引入 " + type);

            shareBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("AndroidSystem");
            if (shareBase != null) {
                shareBase.shareTo(activity, type, info, callBack);
                return;
            }

            YLog.i("系统分享插件没有引入 " + type);
            if (callBack != null)
                callBack.onResult(2, "分享插件没有引入", type);
            return;

        } else if (type == Yodo1SNSType.Yodo1SNSTypeSinaWeibo) {

            // Weibo tries only "SINA" and then "AndroidSystem"; "TXWX" is never consulted for this
            // type.
            ShareAdapterBase shareBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("SINA");
            if (shareBase != null) { //默认首选 sina
                YLog.i("yodo1share, ShareAdapterBase call Sina");
                shareBase.shareTo(activity, type, info, callBack);
                return;
            }

            YLog.i("分享插件没有引入 , 尝试系统分享" + type);

            shareBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("AndroidSystem");
            if (shareBase != null) {
                shareBase.shareTo(activity, type, info, callBack);
                return;
            }

            YLog.i("系统分享插件没有引入 " + type);
            if (callBack != null)
                callBack.onResult(2, "分享插件没有引入", type);
            return;

        } else if (type == Yodo1SNSType.Yodo1SNSTypeFacebook
                || type == Yodo1SNSType.Yodo1SNSTypeTwitter
                || type == Yodo1SNSType.Yodo1SNSTypeInstagram) {

            // These three types go only to the "AndroidSystem" adapter, so without it they always
            // fail with code 2.
            ShareAdapterBase shareBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("AndroidSystem");
            if (shareBase != null) {
                shareBase.shareTo(activity, type, info, callBack);
                return;
            }

            YLog.i("系统分享插件没有引入 " + type);
            if (callBack != null)
                callBack.onResult(2, "分享插件没有引入", type);
            return;
        }

        // Reached for any type outside the branches above, including a null type, since every ==
        // test then fails. It uses the same code 2 but a different message from the
        // missing-adapter case.
        if (callBack != null)
            callBack.onResult(2, "不支持该渠道分享", type);
    }

    /**
     * Defaults to false; only a subclass can report true.
     */
    public boolean hasShowShare() {
        return false;
    }

    /**
     * Each lifecycle hook from here to onActivityResult is an empty default, so a subclass
     * overrides only the hooks it needs.
     */
    @Override
    public void onStart(Activity activity) {

    }


    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }


    /**
     * Default reports true, so an adapter that does not override this is treated as installed.
     */
    public boolean isShaareAPIInstalled(){
        return true;
    }
}
