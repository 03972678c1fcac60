/*
 * Static utilities for game code that read device, channel, config and link values and open pages,
 * mostly through the Activity held by the Yodo1Builder singleton. Two methods relay asynchronous
 * Yodo1OpsUserCenter requests and map the ops result code onto a Yodo1ResultCallback code. Other
 * methods store a language choice in shared preferences, keep key/value strings in a runtime
 * cache, read terms and policy links with fallbacks to defaults, or launch the web activity with
 * extras parsed from a JSON string.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.utils.YPrivacyUtils;
import com.drateno.android.sdk.utils.Yodo1LocaleUtils;
import com.drateno.android.sdk.view.Yodo1WebActivity;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.JsonUtils;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1OperatorUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.sdk.kit.cache.Yodo1Cache;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Yodo1GameUtils {

	/**
	 * [公共] 匹配得到Yodo1设备id
	 * @param context 
	 * @return 对应的Yodo1设备id
	 */
	public static String getDeviceId(Context context) {
		YLog.i("call Yodo1GameUtils getDeviceId ...");
		return Yodo1DeviceUtils.getDeviceId(context);
	}

	/**
	 * [公共] 获取TalkingData DeviceId
	 *
	 * @param context
	 */
	public static String getTalkingDataDeviceId(Context context) {
		YLog.i("call Yodo1GameUtils getDeviceId ...");
		try {

			// The class is found by name and its static method is invoked with a null receiver. A
			// missing class or method, or a null result, which fails on toString, is caught below
			// and turns into a null return.
			Method method = Class.forName("com.tendcloud.tenddata.TalkingDataGA")
					.getMethod("getDeviceId",new Class[]{Context.class});
			Object obj = method.invoke(null, context);
			return obj.toString();
		} catch (Exception e) {
			YLog.i("getTalkingDataDeviceId", e);
		}

		return null;
	}


	/**
	 * [公共] 获取Region列表
	 *
	 * @param region 地区码
	 * @param cb 回调
	 */
	public static void getRegionList(String region , final Yodo1ResultCallback cb){
		YLog.i("call Yodo1GameUtils getRegionList ...");

		// The request carries the channel code and game app key from the two builder singletons,
		// along with the caller's region. The result arrives later through the callback.
		Yodo1OpsUserCenter.getInstance().getRegionList(
				Yodo1Builder.getInstance().getChannelCode(),
				Yodo1OPSBuilder.getInstance().getGameAppKey(),
				region, new Yodo1OpsCallback() {

					@Override
					public void onResult(final Yodo1OpsCallback.ResultCode resultCode, final String msg) {

						// Only Success maps to Success, and every other ops code becomes Failed.
						// The message is passed through unchanged.
						Yodo1ResultCallback.ResultCode yodo1State = Yodo1ResultCallback.ResultCode.Failed;
						if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
							yodo1State = Yodo1ResultCallback.ResultCode.Success;
						}
						// With a null callback the result is simply dropped.
						if (cb != null) {
							cb.onResult(yodo1State, msg);
						}
					}
		});
	}

	/**
	 * [公共] 获取游戏更新信息
	 * @param cb 提供结果的回调通道
	 */
	public static void getGameUpdataInfo(final Yodo1ResultCallback cb){

		YLog.i("call Yodo1GameUtils getGameUpdataInfo ...");

		Yodo1OpsUserCenter.getInstance().userCenterGetGameUpdate(new Yodo1OpsCallback() {
			@Override
			public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {

				// Same mapping as in getRegionList: anything but Success is reported as Failed.
				Yodo1ResultCallback.ResultCode yodo1State = Yodo1ResultCallback.ResultCode.Failed;
				if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
					yodo1State = Yodo1ResultCallback.ResultCode.Success;
				}
				if (cb != null) {
					cb.onResult(yodo1State, msg);
				}
			}
		});
	}


	/**
	 * [公共] 获取当前默认数据源对应的basic.properties中的某个值
	 * @param key 需要读取的Key
	 * @return 对应Key的Values
	 */
	public static String getConfigParameter(String key) {
		String value = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(key);
		// A missing or empty value comes back as the four-letter text "null", never as a Java
		// null, so callers must compare text.
		return TextUtils.isEmpty(value) ? "null" : value;
	}

	/**
	 * [公共] 获取渠道code
	 * @return channelCode
	 */
	public static String getChannelCode() {
		Activity activity = Yodo1Builder.getInstance().getActivity();
		return Yodo1SdkUtils.getChannelCode(activity);
	}

	/**
	 * @Description: 获取渠道code
	 *
	 * @return String
	 */
	public static String getChannelCodePublish() {
		// Alias that returns exactly what getPublishChannelCode returns.
		return getPublishChannelCode();
	}

	/**
	 * @Description: 获取publish渠道的code 
	 *
	 * @return String
	 */
	public static String getPublishChannelCode() {
		Activity activity = Yodo1Builder.getInstance().getActivity();
		return Yodo1SdkUtils.getPublishCode(activity);
	}

	/**
	 * [公共] 获取版本号
	 * @return versionName
	 */
	public static String getVersionName() {
		Activity activity = Yodo1Builder.getInstance().getActivity();
		return SysUtils.getVersionName(activity);
	}
	
	/**
	 * [公共] 渠道Metadata信息
	 * @param key
	 * @return String
	 */
	public static String getMetaValueForKey(String key) {
		Activity activity = Yodo1Builder.getInstance().getActivity();
		return Yodo1CommonUtils.getMetedataStr(activity, key);
	}
	
	/**
	 * 打开评价应用页面
	 * @param appUrl 商店跳转地址
	 */
	public static void openReviewPage(String appUrl){

		YLog.i("call Yodo1GameUtils openReviewPage ...");

		//1. 空判断
		Activity activity = Yodo1Builder.getInstance().getActivity();
		
		// Without a current activity, nothing opens and the call does not report it.
		if(activity == null){
		    return;
		}
		
		// An empty or null URL is skipped silently.
		if(!TextUtils.isEmpty(appUrl)){
		
		    try {
		    	
		        //2.打开页面
		    	Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW);
		        mIntent.setData(Uri.parse(appUrl));
		        // NEW_TASK lets the store or browser page start in its own task.
		        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        activity.startActivity(mIntent);
			} catch (Exception e) {
				// Failures to start the page are logged and swallowed, for example when no app
				// handles the view intent for that URL.
				YLog.i("Yodo1GameUtils", e);
			}
		}
	}

	/**
	 * @Description: 获取手机国家代码
	 *
	 * @return String
	 */
	public static String getCountryCode(){
		Activity activity = Yodo1Builder.getInstance().getActivity();
		String countryCode = Yodo1DeviceUtils.getCountryCode(activity);
		
		YLog.i("call Yodo1GameUtils getCountryCode: " + countryCode);
		
		return countryCode;
	}

	/**
	 * @Description: 获取SIM卡状态
	 *
	 * @return String
	 */
	public static String getSIM(){

		Activity activity = Yodo1Builder.getInstance().getActivity();
		int sim = Yodo1OperatorUtils.getOperatorType(activity);
		
		YLog.i("call Yodo1GameUtils getSIM: " + sim);
		
		// The operator type number is returned as its decimal string, for example 2 becomes "2".
		return String.valueOf(sim);
	}

	public static void setLocalLanguage(Context context, String language){
		YLog.d("call Yodo1Game saveSelectLanguage ... : " + language);
		// Only when the locale actually needs to change is the choice saved under
		// "Yodo1LocalLanguage" and then applied to the context.
		if (Yodo1LocaleUtils.needUpdateLocale(context, language)) {
			Yodo1SharedPreferences.put(context,"Yodo1LocalLanguage",language);
			Yodo1LocaleUtils.updateLocale(context, language);
		}
	}

	public static String getTermsLink(){

		Activity activity = Yodo1Builder.getInstance().getActivity();
		// Returns an empty string rather than null when there is no activity.
		if (activity == null) return "";

		String url = Yodo1SharedPreferences.getString(activity,"drateno_terms_link");
		YLog.i("call Yodo1GameUtils getTermsLink: " + url);

		// A link stored in preferences takes priority, and the default terms link is read only
		// when none is stored.
		if (TextUtils.isEmpty(url))
		{
			 url = YPrivacyUtils.getTermsLicense(activity);
		}
		return url;
	}

	public static String getPolicyLink(){
		Activity activity = Yodo1Builder.getInstance().getActivity();
		if (activity == null) return "";

		// Same lookup order as getTermsLink: the stored policy link first, then the default.
		String url = Yodo1SharedPreferences.getString(activity,"drateno_policy_link");

		YLog.i("call Yodo1GameUtils getPolicyLink: " + url);

		//如果没有，读取默认的
		if (TextUtils.isEmpty(url))
		{
			url = YPrivacyUtils.getPrivacyLicense(activity);
		}


		return url;
	}

	public static void openWebPage(String url, String maps){

		Activity activity = Yodo1Builder.getInstance().getActivity();

		YLog.i("call Yodo1GameUtils openWebPage: " + url + " maps:"+ maps);
		
		Intent intent = new Intent(activity, Yodo1WebActivity.class);
        // The target page is passed as the "url" extra. A "url" key inside maps is added later, so
        // it replaces this value.
        intent.putExtra("url", url);

		Map<String, String> paramMap = new HashMap<>();
		JSONObject jsonParam = null;
		try {
			// maps must be a JSON object string, and each value is stored through toString, so
			// {"id":5} becomes extra "id" = "5". If parsing fails or stops partway, the error is
			// logged, and any pairs already read are still used.
			jsonParam = JsonUtils.toJSONObject(maps);
			Iterator<String> keys = jsonParam.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				paramMap.put(key, jsonParam.get(key).toString());
			}
		} catch (Exception e) {
			YLog.i("Yodo1GameUtils", e);
		}

		Set<String> keySet = paramMap.keySet();
        for (String name : keySet) {
        	intent.putExtra(name, paramMap.get(name));
		}
        activity.startActivity(intent);
	}

	/**
	 * [公共] 暂存数据
	 * @param key
	 * @param obj
	 */
	public static void saveToNativeRuntime(String key, String obj) {
		YLog.i("call Yodo1GameUtils saveToNativeRuntime,key:"+key+" value:"+obj);
		// Values live in the Yodo1Cache singleton and are read back by getNativeRuntime with the
		// same key.
		Yodo1Cache.getmInstanche().put(key,obj);
	}

	/**
	 * [公共] 获取暂存数据
	 * @param key
	 */
	public static String getNativeRuntime(String key) {
		YLog.i("call Yodo1GameUtils getNativeRuntime: " + key);

		return Yodo1Cache.getmInstanche().getAsString(key);
	}

	/**
	 * The country argument is not used.
	 */
	public static boolean IsChineseMainland(String country){
		Activity activity = Yodo1Builder.getInstance().getActivity();

		// 仅按渠道判断，只有GooglePlay渠道返回true
		YLog.i("call Yodo1GameUtils IsChineseMainland,Android不提供确切的判断结果");

		String channelCode = Yodo1SdkUtils.getChannelCode(activity);
		// equalsIgnoreCase makes "googleplay" match too. Any other channel code, or a null one,
		// gives false.
		return "GooglePlay".equalsIgnoreCase(channelCode);
	}
}
