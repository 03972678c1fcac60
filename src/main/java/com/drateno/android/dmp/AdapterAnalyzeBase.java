/*
 * Base class for analytics plugins. Subclasses must supply their code and every Activity lifecycle
 * method, while every analytics call has an empty default that a plugin overrides only if it
 * supports it. The version methods default to "", and getPrivacy reads the shared settings from
 * the builder singleton, so all plugins see one privacy object.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.HashMap;

/**
 * 统计插件（plugin/dmp/<code>/Yodo1AnalyticsFor<code>）的基类。Yodo1AnalyticsBuilder 创建插件并转发
 * 应用和 Activity 的生命周期；统计调用默认什么也不做，插件只重写它支持的部分。
 */
public abstract class AdapterAnalyzeBase {

    /**
     * 插件代码，例如 "TalkingData"
     */
    public abstract String getAnalyzeCode();

    /**
     * 统计 SDK 的版本（有的插件用这个拼写）
     */
    public String getSDKVesion() {
        // Empty by default. The builder logs whatever getSdkVersion returns when it loads a
        // plugin.
        return "";
    }

    /**
     * 统计 SDK 的版本；没有重写时取 getSDKVesion
     */
    public String getSdkVersion() {
        // A plugin that overrides either spelling has its version reported.
        return getSDKVesion();
    }

    public String getAdapterVersion() {
        return "";
    }

    /**
     * 当前的隐私设置；游戏还没有设置过时为 null
     */
    public Yodo1Privacy getPrivacy() {
        // All plugins read the same builder-held object, so a change made through one setter is
        // seen by every plugin.
        return Yodo1AnalyticsBuilder.getInstance().getPrivacy();
    }

    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);

    /**
     * These empty defaults let the facades call every plugin without checking which events it
     * supports.
     */
    public void onEvent(Context context, String eventId, HashMap<String, Object> keyVals) {
    }

    public void onEventAppsflyer(Context context, String eventName, HashMap<String, Object> eventValues) {
    }

    public void onEventSwrve(Context context, String eventName, HashMap<String, Object> eventAttributes) {
    }

    public void onUserUpdateSwrve(HashMap<String, Object> attributes) {
    }

    public void onValidateInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                        String price, String currency, HashMap<String, String> additionalParameters) {
    }

    public void missionBegin(String missionId) {
    }

    public void missionCompleted(String missionId) {
    }

    public void missionFailed(String missionId, String missionReason) {
    }

    public void setAccount(Yodo1DMPAccount playerAccount) {
    }

    public void setPlayerLevel(int playerLevel) {
    }

    public void onChargeRequest(Yodo1DMPPay paymentInfo) {
    }

    public void onChargeSuccess(Yodo1DMPPay paymentInfo) {
    }

    public void onReward(double virtualCurrencyAmount, int reason, String reasonString) {
    }

    /**
     * The name is spelled onPurchanse, so a plugin method named onPurchase would not override it
     * and would never be called.
     */
    public void onPurchanse(String item, int itemNumber, double priceInVirtualCurrency) {
    }

    public void onUse(String item, int itemNumber, double priceInVirtualCurrency) {
    }
}
