/*
 * Forwards analytics calls from the host SDK to Swrve. onCreateApplication reads the app id and
 * API key from the basic config and creates the Swrve instance on the EU stack. The other
 * overrides turn purchases, user attributes and events into static SwrveSDK calls, which depend on
 * that instance, so application start must come first. Attribute maps are flattened to String
 * values before they are sent, and the activity lifecycle hooks do nothing.
 */
package com.drateno.plugin.dmp.swrve;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.swrve.sdk.Swrve;
import com.swrve.sdk.SwrveSDK;
import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.config.SwrveStack;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1AnalyticsForSwrve extends AdapterAnalyzeBase {
	private static final String TAG ="[Yodo1AnalyticsForSwrve] ";

    private static final String KEY_APP_ID = "dmp_key_swrve_appId";
    private static final String KEY_API_KEY = "dmp_key_swrve_apiKey";

    @Override
    public void onCreateApplication(Application application) {

        String appId = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_APP_ID);
        String apiKey = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_API_KEY);

        YLog.i("[Yodo1AnalyticsForSwrve] Initialize Swrve SDK with AppId(" + appId + ")");

        // If appId is missing or not numeric, Integer.parseInt throws NumberFormatException, which
        // is a subclass of IllegalArgumentException. The catch below logs it and leaves Swrve
        // uncreated.
        try {
            SwrveConfig config = new SwrveConfig();
            config.setSelectedStack(SwrveStack.EU);
            // Swrve's own logging follows the host's debug flag.
            config.setLoggingEnabled(YLog.isOnDebug());
            SwrveSDK.createInstance(application, Integer.parseInt(appId), apiKey , config);
        } catch (IllegalArgumentException e) {
            YLog.i("[Yodo1AnalyticsForSwrve] Initialize Swrve SDK failure, IllegalArgumentException " + e.getMessage());
        }
    }

	@Override
	public String getAnalyzeCode() {
		return "Swrve";
	}

	@Override
    public String getSdkVersion() {
        return Swrve.getVersion();
	}

	@Override
	public String getAdapterVersion() {
        return "7.1.0.1";
	}
	
	/**
	 * The activity lifecycle overrides below do nothing for this adapter; all Swrve setup in this
	 * class happens in onCreateApplication.
	 */
	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {
        

	}

	@Override
	public void onRestart(Activity activity) {
        

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

    public String getUserId() {
        return SwrveSDK.getUserId();
    }

    @Override
    public void onValidateInAppPurchase(Context context, String publicKey, String signature, String purchaseData, String price, String currency, HashMap<String, String> transactionData) {
        YLog.d(TAG +"onValidateInAppPurchase, publicKey: " + publicKey + ", signature: " + signature + ", price: " + price + ", currency: " + currency);

        if (TextUtils.isEmpty(purchaseData)) {
            return;
        }

        // The product id comes from the productId field of the purchase JSON. A blank purchase,
        // invalid JSON, or a missing or empty productId ends the method without reporting
        // anything.
        String mProductId = "";
        //根据订单中的数据生成json，获取商品id
        try {
            JSONObject jsonObject = new JSONObject(purchaseData);
            if (jsonObject.has("productId")) {
                mProductId = jsonObject.getString("productId");
            }
        } catch (JSONException e) {
            mProductId = "";
        }

        if(TextUtils.isEmpty(mProductId)){
            return;
        }
        // Example: purchaseData {"productId":"coins_100"} with price "0.99" becomes
        // iapPlay("coins_100", 0.99, currency, purchaseData, signature). The raw data and
        // signature are passed along with the purchase, and publicKey is only logged.
        SwrveSDK.iapPlay(mProductId, Double.parseDouble(price), currency, purchaseData, signature);
    }

    @Override
    public void onUserUpdateSwrve(HashMap<String, Object> attributes) {
        YLog.d(TAG + "onUserUpdateSwrve");
        if (attributes == null || attributes.isEmpty()) {
            return;
        }
        // Values are converted to Strings with toString, and null becomes an empty string. For
        // example, {vip=true, nick=null} is sent as {vip="true", nick=""}.
        Map<String, String> attrmap = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            String value = "";
            if (entry.getValue() != null) {
                value = entry.getValue().toString();
            }
            attrmap.put(entry.getKey(), value);
        }
        SwrveSDK.userUpdate(attrmap);
    }

    @Override
    public void onEventSwrve(Context context, String eventName, HashMap<String, Object> eventAttributes) {
        YLog.d(TAG +"onEventSwrve，eventId = " + eventName);
        // Attributes are flattened the same way as user attributes. A non-empty input always
        // yields a non-empty map, so only a null or empty map falls through to the bare event
        // name.
        if (eventAttributes != null && !eventAttributes.isEmpty()) {
            Map<String, String> parameters = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : eventAttributes.entrySet()) {
                String value = "";
                if (entry.getValue() != null) {
                    value = entry.getValue().toString();
                }
                parameters.put(entry.getKey(), value);
            }
            if (!parameters.isEmpty()) {
                SwrveSDK.event(eventName, parameters);
                return;
            }
        }
        SwrveSDK.event(eventName);
    }

}
