/*
 * Connects the analytics layer to AppsFlyer. onCreate chooses a customer user id, initializes the
 * SDK with the configured dev key and then starts or stops tracking according to the privacy state
 * from the base class. onEventAppsflyer logs events, and both purchase callbacks send in-app
 * purchases for validation and logging. The remaining lifecycle hooks are empty apart from a log
 * line in onPause.
 */
package com.drateno.plugin.dmp.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Yodo1AnalyticsForAppsflyer extends AdapterAnalyzeBase
{
  private static final String TAG = "[Yodo1AnalyticsForAppsflyer] ";
  private static final String KEY_APPSFLYER_DEV_KEY = "appsflyer_dev_key";
  
  /**
   * Reads the user id from the Swrve adapter by reflection, so there is no compile-time dependency
   * on it, and creates a fresh adapter instance on each call. Returns null when the class is
   * absent or the call fails, and also when getUserId returns null, since toString then throws and
   * is caught.
   */
  private String getSwrveUserId() {
    try {
      @SuppressWarnings({ "rawtypes", "unchecked" })
	Class swrveClazz = Class.forName("com.drateno.plugin.dmp.swrve.Yodo1AnalyticsForSwrve");
      @SuppressWarnings("unchecked")
	Method methodUserId = swrveClazz.getMethod("getUserId", new Class[0]);
      Object instance = swrveClazz.newInstance();
      return methodUserId.invoke(instance, new Object[0]).toString();
    } catch (Exception e) {
      YLog.i(
        "[Yodo1AnalyticsForAppsflyer] Drateno 没有引入Swrve统计");
    }
    return null;
  }

  public String getAdapterVersion()
  {
    return "6.2.3.1";
  }

  public String getAnalyzeCode()
  {
    return "Appsflyer";
  }

  public String getSdkVersion()
  {
    return AppsFlyerLib.getInstance().getSdkVersion();
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
  }

  public void onCreate(Activity activity) {
    String appsflyerDevKey = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("appsflyer_dev_key");

    // These callbacks only log; conversion and attribution data are neither stored nor forwarded.
    AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
      public void onConversionDataSuccess(Map<String, Object> conversionData) {
        YLog.i(
          "[Yodo1AnalyticsForAppsflyer] AppsFlyerConversionListener onConversionDataSuccess");
      }

      public void onConversionDataFail(String errorMessage) {
        YLog.i(
          "[Yodo1AnalyticsForAppsflyer] AppsFlyerConversionListener onConversionDataFail, " + 
          errorMessage);
      }

      public void onAppOpenAttribution(Map<String, String> conversionData)
      {
        YLog.i(
          "[Yodo1AnalyticsForAppsflyer] AppsFlyerConversionListener onAppOpenAttribution");
      }

      public void onAttributionFailure(String attributionFailureData)
      {
        YLog.i(
          "[Yodo1AnalyticsForAppsflyer] AppsFlyerConversionListener onAttributionFailure, " + 
          attributionFailureData);
      }
    };
    AppsFlyerLib.getInstance().setDebugLog(YLog.isOnDebug());

    String customUserId = getSwrveUserId();
    YLog.i(
      "[Yodo1AnalyticsForAppsflyer] Get swrve user id from [Yodo1AnalyticsForSwrve], customUserId: " + 
      customUserId);

    // The Swrve id takes priority; the builder's value is used only when that one is null or
    // empty.
    if (TextUtils.isEmpty(customUserId)) {
      customUserId = Yodo1AnalyticsBuilder.getInstance().getAppsflyerCustomUserID();
      YLog.i(
        "[Yodo1AnalyticsForAppsflyer] Get swrve user id from [Yodo1AnalyticsBuilder], customUserId: " + 
        customUserId);
    }

    // The id is applied before init and start, and skipped entirely when both sources give
    // nothing.
    if (!TextUtils.isEmpty(customUserId)) {
      AppsFlyerLib.getInstance().setCustomerUserId(customUserId);
      YLog.i("[Yodo1AnalyticsForAppsflyer] Set customer user id: " + customUserId);
    }

    AppsFlyerLib.getInstance().init(appsflyerDevKey, conversionDataListener, activity);
    // IMEI and Android ID collection are turned off right after init.
    AppsFlyerLib.getInstance().setCollectIMEI(false);
    AppsFlyerLib.getInstance().setCollectAndroidID(false);
    YLog.i(
      "[Yodo1AnalyticsForAppsflyer] Initialize AppsFlyer SDK with DevKey(" + 
      appsflyerDevKey + ")");

    Yodo1Privacy privacy = getPrivacy();
    // Tracking starts when there is no privacy object, or when the user is not age restricted and
    // has consented; a consenting user flagged as age restricted still goes to stop.
    if ((privacy == null) || ((!privacy.isAgeRestrictedUser()) && (privacy.isHasUserConsent()))) {
      YLog.i("[Yodo1AnalyticsForAppsflyer] Start tracking...");
      AppsFlyerLib.getInstance().start(activity.getApplicationContext());
    }
    else {
      YLog.i("[Yodo1AnalyticsForAppsflyer] Stop tracking...");
      // Passing true actively halts tracking instead of merely not starting it.
      AppsFlyerLib.getInstance().stop(true, activity);
    }

  }

  public void onCreateApplication(Application application)
  {
  }

  public void onDestroy(Activity activity)
  {
  }

  public void onEventAppsflyer(Context context, String eventName, HashMap<String, Object> eventValues)
  {
    YLog.d(
      "[Yodo1AnalyticsForAppsflyer] onEventAppsflyer eventId: " + eventName);
    AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
  }

  public void onGoogleChargeSuccess(Context context, String networkkey, String signature, String purchaseData, String orderID, String itemPrice, HashMap<String, String> params)
  {
    YLog.d("[Yodo1AnalyticsForAppsflyer] onGoogleChargeSuccess");
    // Forwards its arguments in their order, so both purchase callbacks share one validation path.
    onValidateInAppPurchase(context, networkkey, signature, purchaseData, 
      orderID, itemPrice, params);
  }

  public void onNewIntent(Activity activity, Intent intent)
  {
  }

  public void onPause(Activity activity) {
    YLog.d("[Yodo1AnalyticsForAppsflyer] onPause");
  }

  public void onRestart(Activity activity)
  {
  }

  public void onResume(Activity activity)
  {
  }

  public void onStart(Activity activity)
  {
  }

  public void onStop(Activity activity)
  {
  }

  public void onValidateInAppPurchase(Context context, String networkkey, String signature, String signatureData, String price, String currency, HashMap<String, String> additionalParameters)
  {
    YLog.d(
      "[Yodo1AnalyticsForAppsflyer] onValidateInAppPurchase, publicKey: " + 
      networkkey + ", signature: " + signature + ", price: " + 
      price + ", currency: " + currency);

    // A new validator listener is registered on every call, before validation; its callbacks only
    // log the outcome.
    AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener()
    {
      public void onValidateInApp()
      {
        YLog.i(
          "[Yodo1AnalyticsForAppsflyer] registerValidatorListener onValidateInApp success");
      }

      public void onValidateInAppFailure(String error)
      {
        YLog.i(
          "[Yodo1AnalyticsForAppsflyer] registerValidatorListener onValidateInAppFailure " + 
          error);
      }
    });
    // Sends the purchase data and signature to AppsFlyer for validation and logging; the result
    // arrives through the listener registered above.
    AppsFlyerLib.getInstance().validateAndLogInAppPurchase(context, 
      networkkey, signature, signatureData, price, currency, 
      additionalParameters);
  }
}
