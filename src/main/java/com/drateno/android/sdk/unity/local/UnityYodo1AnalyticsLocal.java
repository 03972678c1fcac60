/*
 * Each analytics call from Unity goes to either Yodo1Analytics or UnityYodo1Analytics. Two config
 * getters instead read the online configuration through YOnlineConfigUtils and fall back to the
 * caller's default. Several pairs of interface methods reach the same target, for example
 * onCustomEvent/customEvent, onChargeRequest/onRechargeRequest, onPurchase/onPurchanseGamecoin and
 * onReward/onGameReward. Either name in such a pair has the same effect. No state is kept in this
 * class.
 */
package com.drateno.android.sdk.unity.local;

import android.text.TextUtils;

import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.analytics.unity.UnityYodo1Analytics;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;
import com.drateno.sdk.kit.YLog;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Every method is a direct pass-through with no argument checks, so null and range handling is
 * left to the called analytics classes.
 */
public class UnityYodo1AnalyticsLocal implements Yodo1AnalyticsInterface {

    /**
     * 获取字符串网络配置
     * @param key   参数名称
     * @param def   默认值
     * @return 网络配置值
     */
    @Override
    public String getStringParams(String key, String def) {
        YLog.i("Yodo1SDK, Unity call Android --- StringParams ...");
        // A null or empty config value counts as unset and yields def. For example, a key missing
        // from the online config returns whatever default Unity passed.
        String value = YOnlineConfigUtils.getYodo1OnlineConfigParams(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return def;
    }

    /**
     * 获取布尔网络配置
     * @param key   参数名称
     * @param def   默认值
     * @return 网络配置值
     */
    @Override
    public boolean getBoolParams(String key, boolean def) {
        YLog.i("Yodo1SDK, Unity call Android --- getBoolParams ...");

        String value = YOnlineConfigUtils.getYodo1OnlineConfigParams(key);
        // The value is trimmed and lower-cased before comparing, so " ON " gives true and "Off"
        // gives false. Any other non-empty text, such as "yes" or "1", falls through to def.
        if (!TextUtils.isEmpty(value) && "on".equals(value.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        } else if (!TextUtils.isEmpty(value) && "off".equals(value.trim().toLowerCase(Locale.getDefault()))) {
            return false;
        }
        return def;
    }

    @Override
    public void onMissionBegion(String MissionId) {
        YLog.i("Yodo1SDK, Unity call Android --- onMissionBegion ...");
        Yodo1Analytics.onMissionBegion(MissionId);
    }

    @Override
    public void onMissionCompleted(String missionId) {
        YLog.i("Yodo1SDK, Unity call Android --- onMissionCompleted ...");
        Yodo1Analytics.onMissionCompleted(missionId);
    }

    @Override
    public void onMissionFailed(String MissionId, String faldMessage) {
        YLog.i("Yodo1SDK, Unity call Android --- onMissionFailed ...");
        Yodo1Analytics.onMissionFailed(MissionId, faldMessage);
    }

    @Override
    public void onCustomEvent(String appsflyerEvent, String appsflyerMetaData) {
        YLog.i("Yodo1SDK, Unity call Android --- onCustomEvent ...");
        // The event metadata stays a String here and is handed to UnityYodo1Analytics, not
        // Yodo1Analytics.
        UnityYodo1Analytics.onCustomEvent(appsflyerEvent, appsflyerMetaData);
    }

    @Override
    public void onCustomEventAppsflyer(String appsflyerEvent, String appsflyerMetaData) {
        YLog.i("Yodo1SDK, Unity call Android --- onCustomEventAppsflyer ...");
        UnityYodo1Analytics.onCustomEventAppsflyer(appsflyerEvent, appsflyerMetaData);
    }

    @Override
    public void onCustomEventSwrve(String swrveEvent, String swrveMetaData) {
        YLog.i("Yodo1SDK, Unity call Android --- onCustomEventSwrve ...");
        UnityYodo1Analytics.onCustomEventSwrve(swrveEvent, swrveMetaData);
    }

    @Override
    public void onUserUpdateSwrve(String userAttributes) {
        YLog.i("Yodo1SDK, Unity call Android --- onUserUpdateSwrve ...");
        UnityYodo1Analytics.onUserUpdateSwrve(userAttributes);
    }

    @Override
    public void onChargeRequest(String orderID, String item, double amount, String currencyType, double virtualCoinAmount, int type) {
        YLog.i("Yodo1SDK, Unity call Android --- onChargeRequest ...");
        // The amounts and type pass through unchanged. onRechargeRequest below calls this same
        // method with the same arguments.
        Yodo1Analytics.onChargeRequest(orderID, item, amount, currencyType, virtualCoinAmount, type);
    }

    @Override
    public void onChargeSuccess(String orderID) {
        YLog.i("Yodo1SDK, Unity call Android --- onChargeSuccess ...");
        Yodo1Analytics.onChargeSuccess(orderID);
    }

    @Override
    public void onChargeFail(String orderID) {
        YLog.i("Yodo1SDK, Unity call Android --- onChargeFail ...");
        Yodo1Analytics.onChargeFail(orderID);
    }

    @Override
    public void onPurchase(String item, int number, double price) {
        YLog.i("Yodo1SDK, Unity call Android --- onPurchase ...");
        Yodo1Analytics.onPurchase(item, number, price);
    }

    @Override
    public void customEvent(String appsflyerEvent, String appsflyerMetaData) {
        YLog.i("Yodo1SDK, Unity call Android --- customEvent ...");
        // This is the same call as onCustomEvent. The customEventAppsflyer, customEventSwrve and
        // userUpdateSwrve methods below likewise repeat their on-prefixed counterparts.
        UnityYodo1Analytics.onCustomEvent(appsflyerEvent, appsflyerMetaData);
    }

    @Override
    public void customEventAppsflyer(String appsflyerEvent, String appsflyerMetaData) {
        YLog.i("Yodo1SDK, Unity call Android --- customEventAppsflyer ...");
        UnityYodo1Analytics.onCustomEventAppsflyer(appsflyerEvent, appsflyerMetaData);
    }

    @Override
    public void customEventSwrve(String swrveEvent, String swrveMetaData) {
        YLog.i("Yodo1SDK, Unity call Android --- customEventSwrve ...");
        UnityYodo1Analytics.onCustomEventSwrve(swrveEvent, swrveMetaData);
    }

    @Override
    public void userUpdateSwrve(String userAttributes) {
        YLog.i("Yodo1SDK, Unity call Android --- userUpdateSwrve ...");
        UnityYodo1Analytics.onUserUpdateSwrve(userAttributes);
    }

    @Override
    public void onRechargeRequest(String orderID, String item, double amount, String currencyType, double virtualCoinAmount, int type) {
        YLog.i("Yodo1SDK, Unity call Android --- onRechargeRequest ...");
        // The charge request, success and fail methods share targets with the onCharge methods
        // above. A Unity caller that uses both names for one order reaches Yodo1Analytics once per
        // call.
        Yodo1Analytics.onChargeRequest(orderID, item, amount, currencyType, virtualCoinAmount, type);
    }

    @Override
    public void onRechargeSuccess(String orderID) {
        YLog.i("Yodo1SDK, Unity call Android --- onRechargeSuccess ...");
        Yodo1Analytics.onChargeSuccess(orderID);
    }

    @Override
    public void onRechargeFail(String orderID) {
        YLog.i("Yodo1SDK, Unity call Android --- onRechargeFail ...");
        Yodo1Analytics.onChargeFail(orderID);
    }

    @Override
    public void onPurchanseGamecoin(String item, int number, double price) {
        YLog.i("Yodo1SDK, Unity call Android --- onPurchanseGamecoin ...");
        // This reaches the same Yodo1Analytics.onPurchase as onPurchase.
        Yodo1Analytics.onPurchase(item, number, price);
    }

    @Override
    public void onUseItem(String item, int number, double price) {
        YLog.i("Yodo1SDK, Unity call Android --- onUseItem ...");
        Yodo1Analytics.onUseItem(item, number, price);
    }

    @Override
    public void createRole(String roleName) {
        YLog.i("call Yodo1AnalyticsLocal createRole ...");
        Yodo1Analytics.createRole(roleName);
    }

    @Override
    public void onReward(double amount, int type, String reason) {
        YLog.i("call Yodo1AnalyticsLocal onReward ...");
        Yodo1Analytics.onReward(amount, type, reason);
    }

    @Override
    public void onGameReward(double inGameAmount, int type, String reason) {
        YLog.i("Yodo1SDK, Unity call Android --- onGameReward ...");
        // This passes the in-game amount to the same onReward target as onReward above.
        Yodo1Analytics.onReward(inGameAmount, type, reason);
    }

    @Override
    public void setPlayerLevel(int level) {
        YLog.i("Yodo1SDK, Unity call Android --- setPlayerLevel ...");
        Yodo1Analytics.setPlayerLevel(level);
    }

    @Override
    public void onValidateInAppPurchase(String productId, String price, String currency, String transactionId, String receipt) {
        YLog.i("Yodo1SDK, Unity call Android --- onValidateInAppPurchase ...");
        // This validation goes to Yodo1Analytics. validateInAppPurchase below sends the same five
        // strings to UnityYodo1Analytics, although both log the same text.
        Yodo1Analytics.onValidateInAppPurchase(productId,price,currency,transactionId,receipt);
    }
    @Override
    public void validateInAppPurchase(String productId, String price, String currency, String transactionId, String receipt){
        YLog.i("Yodo1SDK, Unity call Android --- onValidateInAppPurchase ...");
        UnityYodo1Analytics.onValidateInAppPurchase(productId, price, currency, transactionId, receipt);
    }

    @Override
    public void gaCustomDimensions(JSONObject ga) {
        YLog.i("Yodo1SDK, Unity call Android --- gaCustomDimensions ...null");
    }

    @Override
    public void setUserConsent(boolean userConsent) {
        YLog.i("Yodo1SDK, Unity call Android --- setUserConsent ...");
        Yodo1Analytics.setUserConsent(userConsent);
    }

    @Override
    public void setTagForUnderAgeOfConsent(boolean underAge) {
        YLog.i("Yodo1SDK, Unity call Android --- setTagForUnderAgeOfConsent ...");
        Yodo1Analytics.setTagForUnderAgeOfConsent(underAge);
    }

    @Override
    public void setDoNotSell(boolean doNotSell) {
        YLog.i("Yodo1SDK, Unity call Android --- setDoNotSell ...");
        Yodo1Analytics.setDoNotSell(doNotSell);
    }

    @Override
    public void onTrack(String columns) {
        YLog.i("Yodo1SDK, Unity call Android --- onTrack ...");
        UnityYodo1Analytics.onTrack(columns);
    }

    @Override
    public void saveTrackWithEventNameIntValue(String schemaName, String trackName, String trackValue) {
        // Track values arrive as strings in every variant. The IntValue, FloatValue and
        // DoubleValue suffixes only choose which UnityYodo1Analytics method receives them.
        UnityYodo1Analytics.saveTrackWithEventNameIntValue(schemaName,trackName,trackValue);
    }

    @Override
    public void saveTrackWithEventName(String schemaName, String trackName, String trackValue) {
        UnityYodo1Analytics.saveTrackWithEventName(schemaName,trackName,trackValue);
    }

    @Override
    public void saveTrackWithEventNameFloatValue(String schemaName, String trackName, String trackValue) {
        UnityYodo1Analytics.saveTrackWithEventNameFloatValue(schemaName,trackName,trackValue);
    }

    @Override
    public void saveTrackWithEventNameDoubleValue(String schemaName, String trackName, String trackValue) {
        UnityYodo1Analytics.saveTrackWithEventNameDoubleValue(schemaName,trackName,trackValue);
    }

    @Override
    public void submitTrack(String schemaName) {
        // Only the schema name is passed, so the values saved under that schema by the saveTrack
        // methods are matched by that name.
        UnityYodo1Analytics.submitTrack(schemaName);
    }

    @Override
    public void onRegisterSuperPropertyWithIntValue(String propertyName, String propertyValue) {
        // As with the track methods, the property value stays a String, and the suffix picks the
        // typed UnityYodo1Analytics method.
        UnityYodo1Analytics.onRegisterSuperPropertyWithIntValue(propertyName, propertyValue);
    }

    @Override
    public void onRegisterSuperProperty(String propertyName, String propertyValue) {
        UnityYodo1Analytics.onRegisterSuperProperty(propertyName, propertyValue);
    }

    @Override
    public void onRegisterSuperPropertyWithFloatValue(String propertyName, String propertyValue) {
        UnityYodo1Analytics.onRegisterSuperPropertyWithFloatValue(propertyName, propertyValue);
    }

    @Override
    public void onRegisterSuperPropertyWithDoubleValue(String propertyName, String propertyValue) {
        UnityYodo1Analytics.onRegisterSuperPropertyWithDoubleValue(propertyName, propertyValue);
    }

    @Override
    public void onUnregisterSuperProperty(String propertyName) {
        UnityYodo1Analytics.onUnregisterSuperProperty(propertyName);
    }

    @Override
    public String onGetSuperProperty(String propertyName) {
        // The result comes straight from UnityYodo1Analytics, with no default applied when the
        // property is absent.
        return UnityYodo1Analytics.onGetSuperProperty(propertyName);
    }

    @Override
    public String onGetSuperPropertys() {
        return UnityYodo1Analytics.onGetSuperPropertys();
    }

    @Override
    public void onClearSuperProperties() {
        UnityYodo1Analytics.onClearSuperProperties();
    }

    @Override
    public void onSetGACustomDimension01(String level) {
        // Dimensions 01, 02 and 03 each take one string, named here as level, uid and deviceid,
        // and pass it on unchanged.
        UnityYodo1Analytics.onSetGACustomDimension01(level);
    }

    @Override
    public void onSetGACustomDimension02(String uid) {
        UnityYodo1Analytics.onSetGACustomDimension02(uid);
    }

    @Override
    public void onSetGACustomDimension03(String deviceid) {
        UnityYodo1Analytics.onSetGACustomDimension03(deviceid);
    }

}
