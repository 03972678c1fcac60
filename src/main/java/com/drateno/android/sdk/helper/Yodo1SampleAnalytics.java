/*
 * Implements the analytics interface by logging each call's arguments through Yodo1BridgeUtils.log
 * instead of sending them anywhere. The class keeps no state, so the few methods that return
 * something derive it from their own arguments or return a fixed string, never stored data. Pairs
 * such as customEvent and onCustomEvent, or onRechargeRequest and onChargeRequest, log the same
 * fields; the only difference in their output is the spacing between fields.
 */
package com.drateno.android.sdk.helper;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;

import org.json.JSONObject;

public class Yodo1SampleAnalytics implements Yodo1AnalyticsInterface {
	
	/**
	 * Returns the log line itself rather than a looked-up value; for example, key "level" with
	 * default "1" returns "key:level  defaultValue:1".
	 */
	@Override
	public String getStringParams(String key, String defaultValue) {
		
		String reData = "key:"+key+"  defaultValue:"+defaultValue;
		Yodo1BridgeUtils.log(reData);
		
		return reData;
	}

	/**
	 * Echoes defaultValue, so callers always get back their own fallback.
	 */
	@Override
	public boolean getBoolParams(String key, boolean defaultValue) {
		Yodo1BridgeUtils.log("key:"+key+"  defaultValue:"+defaultValue);
		return defaultValue;
	}

	/**
	 * Each custom-event variant logs the event name and the raw JSON text without parsing it.
	 */
	@Override
	public void customEvent(String event, String jsonData) {
		Yodo1BridgeUtils.log("event:" + event+"  jsonData:"+jsonData);
	}
	
	@Override
	public void customEventAppsflyer(String event, String jsonData) {
		Yodo1BridgeUtils.log("event:" + event+"  jsonData:"+jsonData);
	}

	@Override
	public void customEventSwrve(String event, String jsonData) {
		Yodo1BridgeUtils.log("event:" + event+"  jsonData:"+jsonData);
	}

	@Override
	public void userUpdateSwrve(String jsonData) {
		Yodo1BridgeUtils.log("jsonData:" + jsonData);
	}

	/**
	 * Logs all six arguments on one line; the amounts print in Java's double format, so an amount
	 * of 6 shows as 6.0.
	 */
	@Override
	public void onRechargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, int payChannel) {
		Yodo1BridgeUtils.log( "orderId:"+orderId+"  itemId:"+iapId+"  currencyAmount:"+currencyAmount
		+"  currencyType:"+currencyType+" virtualCurrencyAmount:"+virtualCurrencyAmount+" paymentType:"+payChannel);
	}

	@Override
	public void onRechargeSuccess(String orderId) {
		Yodo1BridgeUtils.log( "orderId:"+orderId);
	}

	@Override
	public void onRechargeFail(String orderId) {
		Yodo1BridgeUtils.log( "orderId:"+orderId);
	}

	@Override
	public void onPurchanseGamecoin(String item, int purchaseAmount,
			double virtualCurrencyAmount) {
		Yodo1BridgeUtils.log( "itemId:"+item+" buyNum:"+purchaseAmount+"  gamecoin:"+virtualCurrencyAmount);
	}

	@Override
	public void onGameReward(double virtualCurrencyAmount, int reason,
			String source) {
		Yodo1BridgeUtils.log( "gamecoin:"+virtualCurrencyAmount+" trigger:"+reason+"  reason:"+source);
	}

	@Override
	public void validateInAppPurchase(String publicKey, String signature,
			String receipt, String packageName, String productId) {
		Yodo1BridgeUtils.log( "publicKey:"+publicKey+" signature:"+signature
		+"  purchaseData"+receipt+" price:"+packageName+"  currency:"+productId);
		
	}

	/**
	 * String concatenation calls JSONObject.toString, so the log shows the object as compact JSON
	 * text, or "null" for a null argument.
	 */
	@Override
	public void gaCustomDimensions(JSONObject map) {
		
		Yodo1BridgeUtils.log( "jsonObject:"+map);
	}

	/**
	 * The consent, under-age and do-not-sell setters only log; no flag is kept, so nothing later
	 * reads it.
	 */
	@Override
	public void setUserConsent(boolean consent) {
		Yodo1BridgeUtils.log( "consent:"+consent);
	}

	@Override
	public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
		Yodo1BridgeUtils.log( "underAgeOfConsent:"+underAgeOfConsent);
	}

	@Override
	public void setDoNotSell(boolean consent) {
		Yodo1BridgeUtils.log( "doNotSell:"+consent);
	}

	/**
	 * Mission begin, completion and failure each log the mission id, and failure also logs its
	 * cause.
	 */
	@Override
	public void onMissionBegion(String missionId) {
		Yodo1BridgeUtils.log( "missionId:"+missionId);
	}

	@Override
	public void onMissionCompleted(String missionId) {
		Yodo1BridgeUtils.log( "missionId:"+missionId);
	}

	@Override
	public void onMissionFailed(String missionId, String cause) {
		Yodo1BridgeUtils.log( "missionId:"+missionId+" cause:"+cause);
	}

	@Override
	public void onCustomEvent(String event, String jsonData) {
		Yodo1BridgeUtils.log( "event:"+event+" jsonData:"+jsonData);
	}

	@Override
	public void onCustomEventAppsflyer(String event, String jsonData) {
		Yodo1BridgeUtils.log( "event:"+event+"  jsonData:"+jsonData);
	}

	@Override
	public void onCustomEventSwrve(String event, String jsonData) {
		Yodo1BridgeUtils.log( "event:"+event+" jsonData:"+jsonData);
	}

	@Override
	public void onUserUpdateSwrve(String jsonData) {
		Yodo1BridgeUtils.log( "jsonData:"+jsonData);
	}

	@Override
	public void onChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, int payChannel) {
		Yodo1BridgeUtils.log( "orderId:"+orderId+" itemId:"+iapId+" currencyAmount:"+currencyAmount
		+" currencyType:"+currencyType+" virtualCurrencyAmount:"+virtualCurrencyAmount+" paymentType:"+payChannel);
	}

	@Override
	public void onChargeSuccess(String orderId) {
		Yodo1BridgeUtils.log( "orderId:"+orderId);
	}

	@Override
	public void onChargeFail(String orderId) {
		Yodo1BridgeUtils.log( "orderId:"+orderId);
	}

	@Override
	public void onPurchase(String item, int purchaseAmount,
			double virtualCurrencyAmount) {
		Yodo1BridgeUtils.log( "itemId:"+item+" buyNum:"+purchaseAmount+" gameCoin:"+virtualCurrencyAmount);
	}

	/**
	 * Logs the item, the amount used and the coin value; no inventory is tracked.
	 */
	@Override
	public void onUseItem(String item, int itemAmount, double virtualCurrencyAmount) {
		Yodo1BridgeUtils.log( "itemId:"+item+" useNum:"+itemAmount+" gameCoin:"+virtualCurrencyAmount);
	}

	/**
	 * Role creation and player level are logged only.
	 */
	@Override
	public void createRole(String roleName) {
		Yodo1BridgeUtils.log( "roleName:"+roleName);
	}

	@Override
	public void onReward(double virtualCurrencyAmount, int reason, String source) {
		Yodo1BridgeUtils.log( "gameCoin:"+virtualCurrencyAmount+" trigger:"+reason+" reason:"+source);
	}

	@Override
	public void setPlayerLevel(int level) {
		Yodo1BridgeUtils.log( "level:"+level);
	}

	@Override
	public void onValidateInAppPurchase(String publicKey, String signature,
			String receipt, String packageName, String productId) {
		Yodo1BridgeUtils.log( "publicKey:"+publicKey+" signature:"+signature+" purchaseData:"+receipt
		+" price:"+packageName+" currency:"+productId);
	}

	/**
	 * onTrack and submitTrack log only the event name; no properties saved through the saveTrack
	 * methods are attached or sent.
	 */
	@Override
	public void onTrack(String eventName) {
		Yodo1BridgeUtils.log( "eventName:"+eventName);
	}

	/**
	 * All four saveTrack variants take the value as a String despite the Int, Float or Double in
	 * their names. They log it identically without conversion.
	 */
	@Override
	public void saveTrackWithEventNameIntValue(String eventName, String key, String properties) {
		Yodo1BridgeUtils.log( "eventName:"+eventName+" propertyName:"+key+" propertyValue:"+properties);
	}

	@Override
	public void saveTrackWithEventName(String eventName, String key, String properties) {
		Yodo1BridgeUtils.log( "eventName:"+eventName+" propertyName:"+key+" propertyValue:"+properties);
	}

	@Override
	public void saveTrackWithEventNameFloatValue(String eventName, String key, String properties) {
		Yodo1BridgeUtils.log( "eventName:"+eventName+" propertyName:"+key+" propertyValue:"+properties);
	}

	@Override
	public void saveTrackWithEventNameDoubleValue(String eventName, String key, String properties) {
		Yodo1BridgeUtils.log( "eventName:"+eventName+" propertyName:"+key+" propertyValue:"+properties);
	}

	@Override
	public void submitTrack(String eventName) {
		Yodo1BridgeUtils.log( "eventName:"+eventName);
	}

	/**
	 * Likewise, the super-property registrations log name and value unchanged, whatever type their
	 * names mention.
	 */
	@Override
	public void onRegisterSuperPropertyWithIntValue(String name, String value) {
		Yodo1BridgeUtils.log( "propertyName:"+name+" propertyValue:"+value);
	}

	@Override
	public void onRegisterSuperProperty(String name, String value) {
		Yodo1BridgeUtils.log( "propertyName:"+name+" propertyValue:"+value);
	}

	@Override
	public void onRegisterSuperPropertyWithFloatValue(String name, String value) {
		Yodo1BridgeUtils.log( "propertyName:"+name+" propertyValue:"+value);
	}

	@Override
	public void onRegisterSuperPropertyWithDoubleValue(String name, String value) {
		Yodo1BridgeUtils.log( "propertyName:"+name+" propertyValue:"+value);
	}

	@Override
	public void onUnregisterSuperProperty(String name) {
		Yodo1BridgeUtils.log( "propertyName:"+name);
	}

	/**
	 * Returns the property name passed in, since registrations are never kept.
	 */
	@Override
	public String onGetSuperProperty(String name) {
		Yodo1BridgeUtils.log( "propertyName:"+name);
		return name;
	}

	/**
	 * There is nothing to clear; this only logs.
	 */
	@Override
	public void onClearSuperProperties() {
		Yodo1BridgeUtils.log( "onClearSuperProperties");
	}

	/**
	 * All three custom-dimension setters use the same "dimension:" label, so the log does not show
	 * which dimension was set.
	 */
	@Override
	public void onSetGACustomDimension01(String customValue) {
		Yodo1BridgeUtils.log( "dimension:"+customValue);
	}

	@Override
	public void onSetGACustomDimension02(String customValue) {
		Yodo1BridgeUtils.log( "dimension:"+customValue);
	}

	@Override
	public void onSetGACustomDimension03(String customValue) {
		Yodo1BridgeUtils.log( "dimension:"+customValue);
	}

	/**
	 * Returns a fixed string without logging.
	 */
	@Override
	public String onGetSuperPropertys() {
		return "onGetSuperPropertys";
	}

}
