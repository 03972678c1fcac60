/*
 * Connects the Google Play channel's lifecycle to its pay and account adapters.
 * onCreateApplication stores the configured publish key and takes both adapters from the channel
 * adapter registered as "GooglePlay"; onCreate then initialises both, onActivityResult goes to the
 * account adapter and onDestroy to the pay adapter. onCreateApplication therefore has to run
 * first, and an adapter that is missing or of another type stays null and is skipped.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.sdk.account.AccountAdapterGooglePlay;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.pay.PayAdapterGooglePlay;

/**
 * Google SDK 基本函数调用
 * 1.当前渠道初始化时机
 * 2.当前渠道生命周期回调
 * 3.当前渠道参数配置
 *
 */

public class BasicAdapterGooglePlay extends BasicAdapterBase {

    /**
     * Both fields stay null until onCreateApplication finds adapters of the matching types, and
     * nothing here clears them.
     */
    private PayAdapterGooglePlay payAdapter;
    private AccountAdapterGooglePlay accountAdapter;


    @Override
    public void onCreate(Activity activity) {
        // Account is initialised before pay; a null field skips its init silently.
        if (accountAdapter != null) {
            accountAdapter.init(activity);
        }
        if (payAdapter != null) {
            payAdapter.init(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (payAdapter != null) {
            // The pay adapter is destroyed but the field keeps its reference, and the account
            // adapter gets no destroy call here.
            payAdapter.destroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        if (accountAdapter != null) {
            accountAdapter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onCreateApplication(Application application) {
        //初始化google publish key
        SdkConfigGoogle.GOOGLE_PUBLISH_KEY = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(SdkConfigGoogle.KEY_GOOGLE_PUBLISH_KEY);
        // The returned channel adapter is dereferenced without a null check, so "GooglePlay" must
        // already be registered with the factory.
        ChannelAdapterBase channelAdapterGooglePlay = ChannelAdapterFactory.getInstance().getChannelAdapter("GooglePlay");
        // instanceof is false for null as well as for other types, so either case only logs and
        // leaves the field unset.
        if (channelAdapterGooglePlay.getPayAdapter() instanceof PayAdapterGooglePlay) {
            YLog.i("ChannelAdapterGooglePlayGoogle getPayAdapter");
            payAdapter = (PayAdapterGooglePlay) channelAdapterGooglePlay.getPayAdapter();
        } else {
            YLog.i("ChannelAdapterGooglePlayGoogle no payAdapter.");
        }
        if (channelAdapterGooglePlay.getAccountAdapter() instanceof AccountAdapterGooglePlay) {
            YLog.i("ChannelAdapterGooglePlayGoogle getAccountAdapter");
            accountAdapter = (AccountAdapterGooglePlay) channelAdapterGooglePlay.getAccountAdapter();
        } else {
            YLog.i("ChannelAdapterGooglePlayGoogle no accountAdapter.");
        }
    }

    @Override
    public void attachBaseContextApplication(Application application,
                                             Context context) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

}
