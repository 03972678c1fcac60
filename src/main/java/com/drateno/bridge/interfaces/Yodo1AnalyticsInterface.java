/*
 * Declares the analytics calls the engine makes; Yodo1BridgeUtils.analytics() supplies either the
 * engine class it loads or the sample implementation. Several methods come in pairs with the same
 * parameter lists, one with the on prefix and one without, or a Charge and a Recharge variant.
 * Typed values for tracks and super properties arrive as strings, with the intended type given
 * only by the method name. Only the two parameter getters and the two super-property getters
 * return anything.
 */
package com.drateno.bridge.interfaces;

import org.json.JSONObject;

/**
 * What the game engine calls for analytics events, tracks and super properties.
 */
public interface Yodo1AnalyticsInterface {

    /**
     * The second argument has the same type as the result, String here and boolean in
     * getBoolParams.
     */
    String getStringParams(String key, String def);

    boolean getBoolParams(String key, boolean def);

    void onMissionBegion(String MissionId);

    void onMissionCompleted(String missionId);

    void onMissionFailed(String MissionId, String faldMessage);

    /**
     * onCustomEvent and onCustomEventAppsflyer have identical signatures of two strings.
     */
    void onCustomEvent(String appsflyerEvent, String appsflyerMetaData);

    void onCustomEventAppsflyer(String appsflyerEvent, String appsflyerMetaData);

    void onCustomEventSwrve(String swrveEvent, String swrveMetaData);

    void onUserUpdateSwrve(String userAttributes);

    /**
     * The amounts are doubles, while type is an int.
     */
    void onChargeRequest(String orderID, String item, double amount, String currencyType, double virtualCoinAmount, int type);

    void onChargeSuccess(String orderID);

    void onChargeFail(String orderID);

    void onPurchase(String item, int number, double price);

    /**
     * customEvent, customEventAppsflyer, customEventSwrve and userUpdateSwrve mirror onCustomEvent
     * through onUserUpdateSwrve with the same parameters.
     */
    void customEvent(String appsflyerEvent, String appsflyerMetaData);

    void customEventAppsflyer(String appsflyerEvent, String appsflyerMetaData);

    void customEventSwrve(String swrveEvent, String swrveMetaData);

    void userUpdateSwrve(String userAttributes);

    /**
     * onRechargeRequest, onRechargeSuccess and onRechargeFail mirror the onCharge methods with the
     * same parameters.
     */
    void onRechargeRequest(String orderID, String item, double amount, String currencyType, double virtualCoinAmount, int type);

    void onRechargeSuccess(String orderID);

    void onRechargeFail(String orderID);

    void onPurchanseGamecoin(String item, int number, double price);

    void onUseItem(String item, int number, double price);

    void createRole(String roleName);

    void onReward(double amount, int type, String reason);

    void onGameReward(double inGameAmount, int type, String reason);

    void setPlayerLevel(int level);

    /**
     * onValidateInAppPurchase and validateInAppPurchase take the same five strings, with price
     * passed as a String.
     */
    void onValidateInAppPurchase(String productId, String price, String currency, String transactionId, String receipt);

    void validateInAppPurchase(String productId, String price, String currency, String transactionId, String receipt);

    /**
     * The only method here that takes a JSONObject instead of plain strings, numbers or booleans.
     */
    void gaCustomDimensions(JSONObject ga);

    void setUserConsent(boolean userConsent);

    void setTagForUnderAgeOfConsent(boolean underAge);

    void setDoNotSell(boolean doNotSell);

    void onTrack(String columns);

    /**
     * All four saveTrack variants pass trackValue as a String; only the method name says whether
     * it is meant as an int, plain, float or double value.
     */
    void saveTrackWithEventNameIntValue(String schemaName, String trackName, String trackValue);

    void saveTrackWithEventName(String schemaName, String trackName, String trackValue);

    void saveTrackWithEventNameFloatValue(String schemaName, String trackName, String trackValue);

    void saveTrackWithEventNameDoubleValue(String schemaName, String trackName, String trackValue);

    /**
     * Takes only the schema name, not a track name or value.
     */
    void submitTrack(String schemaName);

    /**
     * The super-property registrations follow the same pattern as the saveTrack variants, with
     * propertyValue always passed as a String.
     */
    void onRegisterSuperPropertyWithIntValue(String propertyName, String propertyValue);

    void onRegisterSuperProperty(String propertyName, String propertyValue);

    void onRegisterSuperPropertyWithFloatValue(String propertyName, String propertyValue);

    void onRegisterSuperPropertyWithDoubleValue(String propertyName, String propertyValue);

    void onUnregisterSuperProperty(String propertyName);

    /**
     * Reads one property by name, while onGetSuperPropertys returns a single String for all of
     * them.
     */
    String onGetSuperProperty(String propertyName);

    String onGetSuperPropertys();

    void onClearSuperProperties();

    /**
     * The three numbered setters each take one string.
     */
    void onSetGACustomDimension01(String level);

    void onSetGACustomDimension02(String uid);

    void onSetGACustomDimension03(String deviceid);
}
