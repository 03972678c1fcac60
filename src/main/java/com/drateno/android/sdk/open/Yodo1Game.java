package com.drateno.android.sdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.android.sdk.callback.Yodo1LicenseCallback;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.android.sdk.helper.Yodo1UIHelper;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

public class Yodo1Game {

	/**
	 * Prefix added to every log line in this class.
	 */
	private static final String TAG = "[Yodo1Game] ";

	/**
	 * One shared privacy object; each setter changes one field and passes the whole object on
	 * again, so earlier settings are kept.
	 */
	static Yodo1Privacy privacy = new Yodo1Privacy();
	static private final Yodo1CoreHelper helper = Yodo1CoreHelper.getInstance();
	static private final Yodo1UIHelper uiHelper = Yodo1UIHelper.getInstance();

	/**
	 * [公共] 初始化
	 * 在游戏Activity中的onCreate中调用该函数,也就是游戏的入口函数中调用该函数
	 * @param activity
	 * @param gameKey
	 */
	public static void initSDK(Activity activity, String gameKey) {
		YLog.d(TAG + "The initSDK method is called, appKey: " + gameKey);
		// An empty region code is passed when the caller gives none.
		helper.initSDK(activity, gameKey,"");
	}
	
	/**
	* [公共] 初始化
	* 在游戏Activity中的onCreate中调用该函数,也就是游戏的入口函数中调用该函数 
	* @param activity
	* @param gameKey
	* @param regionCode 区号
	*/
	public static void initSDK(Activity activity, String gameKey, String regionCode) {
		YLog.d(TAG + "The initSDK method is called, appKey: " + gameKey + ", region code: " + regionCode);
		helper.initSDK(activity, gameKey, regionCode);
	}
	/***
	* [公共] 显示隐私授权UI，用于隐私政策授权弹框,需要结合initSDK使用
	* @param gameKey
	* @param activity
	* @param callback
	 */
	public static void showUserPrivateInfoUI(Activity activity, String gameKey, Yodo1LicenseCallback callback) {
		YLog.d(TAG + "The showUserPrivateInfoUI method is called, appKey: " + gameKey);
		// The helper takes the key first and then the activity, the reverse of this method's
		// order.
		uiHelper.dialogShowUserConsent(gameKey,activity,callback);
	}


	/**
	GDPR
	欧盟用户隐私配置：1、用户是否同意，2、用户是否是未成年，3、用户是否禁止第三方售卖数据
	1、用户是否同意
	 @param userConsent
	 true: 表示用户已同意，sdk后续可以采集数据，以便提供良好的服务。
	 false: 表示用户未同意，将按照 GDPR 拒绝所有用户数据收集。
	 */

	public static void setUserConsent(boolean userConsent) {
		YLog.d(TAG + "The setUserConsent method is called, consent: " + userConsent);
		// Change the shared object and then push it, so the helper always gets all three flags
		// together.
		privacy.setHasUserConsent(userConsent);
		helper.setPrivacy(privacy);
	}

	/**
	 2、用户是否是未成年
	 @param underAgeOfConsent
	 true: 表示未成年用户。
	 false: 表示成年用户。
	 */
	public static void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
		YLog.d(TAG + "The setTagForUnderAgeOfConsent method is called, underAgeOfConsent: " + underAgeOfConsent);
		// Changes only the age flag; consent and do-not-sell keep their last values.
		privacy.setAgeRestrictedUser(underAgeOfConsent);
		helper.setPrivacy(privacy);
	}

	/**
	 3、用户是否禁止第三方售卖数据
	 @param doNotSell
	 若是开关设置为打开状态，将禁止第三方 SDK 售卖用户数据
	 */
	public static void setDoNotSell(boolean doNotSell){
		YLog.d(TAG + "The setDoNotSell method is called, doNotSell: " + doNotSell);
		// Changes only the do-not-sell flag; consent and age keep their last values.
		privacy.setDoNotSell(doNotSell);
		helper.setPrivacy(privacy);
	}

	/**
	 * [公共] attachBaseContext
	 * 在游戏Application的attachBaseContext()方法中调用该函数
	 * @param application
	 * @param base
	 */
	public static void attachBaseContextApplication(final Application application, Context base) {
		YLog.d(TAG + "The attachBaseContextApplication life cycle method is called...");
		helper.attachBaseContextApplication(application, base);
	}

	/**
	 * 生命周期调用
	 * 在app的onCreate中调用
	 * 
	 * @param application
	 */
	public static void onCreateApplication(final Application application) {
		YLog.d(TAG + "The onCreateApplication life cycle method is called...");
		// Both onCreateApplication and createApp end in this same helper call, so an app should
		// call only one of them.
		helper.onCreateApplication(application);
	}
	
	/**
	 * 生命周期调用
	 * 在app的onCreate中调用
	 * 
	 * @param application
	 */
	public static void createApp(Application application) {
		YLog.d(TAG + "The createApp life cycle method is called...");
		// Same call as onCreateApplication; calling both would run application setup twice.
		helper.onCreateApplication(application);
	}
	
	/**
	 * 生命周期调用
	 * 在app的onLowMemory中调用
	 *
	 * @param application
	 */
	public static void onLowMemoryApplication(Application application) {
		YLog.d(TAG + "The onLowMemoryApplication life cycle method is called...");
		helper.onLowMemoryApplication(application);
	}

	/**
	 * 生命周期调用
	 * 在app的onTrimMemory中调用
	 * @param application
	 */
	public static void onTrimMemoryApplication(Application application, int level) {
		YLog.d(TAG + "The onTrimMemoryApplication life cycle method is called...level:"+level);
		helper.onTrimMemoryApplication(application, level);
	}

	/**
	 * 生命周期调用
	 * 在app的onConfigurationChanged中调用
	 * @param application
	 */
	public static void onConfigurationChanged(Application application, Configuration newConfig) {
		YLog.d(TAG + "The onConfigurationChanged life cycle method is called...");
		helper.onConfigurationChanged(application, newConfig);
	}

	/**
	 * 生命周期调用
	 * 在activity的onCreate中调用
	 * 
	 * @param activity
	 */
	public static void onCreate(Activity activity) {
		YLog.d(TAG + "The onCreate of activity life cycle method is called...");
		helper.onCreate(activity);
	}
	
	/**
	 * 生命周期调用
	 * 在activity的onStart中调用
	 * 
	 * @param activity
	 */
	public static void onStart(Activity activity) {
		YLog.d(TAG + "The onStart of activity life cycle method is called...");
		helper.onStart(activity);
	}
	
	/**
	 * 生命周期调用
	 * 在activity的onResume中调用
	 *
	 * @param activity
	 */
	public static void onResume(Activity activity) {
		YLog.d(TAG + "The onResume of activity life cycle method is called...");
		helper.onResume(activity);
	}
	
	/**
	 * 生命周期调用
	 * 在activity的onPause中调用
	 *
	 * @param activity
	 */
	public static void onPause(Activity activity) {
		YLog.d(TAG + "The onPause of activity life cycle method is called...");
		helper.onPause(activity);
	}

	/**
	 * 生命周期调用
	 * 在activity的onRestart中调用
	 *
	 * @param activity
	 */
	public static void onRestart(Activity activity) {
		YLog.d(TAG + "The onRestart of activity life cycle method is called...");
		helper.onRestart(activity);
	}
	
	/**
	 * 生命周期调用
	 * 在activity的onStop中调用
	 *
	 * @param activity
	 */
	public static void onStop(Activity activity) {
		YLog.d(TAG + "The onStop of activity life cycle method is called...");
		helper.onStop(activity);
	}

	/**
	 * 生命周期调用
	 * 在activity的onDestroy中调用
	 * 
	 * @param activity
	 */
	public static void onDestroy(Activity activity) {
		YLog.d(TAG + "The onDestroy of activity life cycle method is called...");
		helper.onDestroy(activity);
	}
	
	/**
	 * 生命周期调用
	 * 在activity的onActivityResult中调用
	 * 
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		YLog.d(TAG + "The onActivityResult of activity life cycle method is called...");
		helper.onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * 生命周期调用
	 * 在activity的onNewIntent中调用
	 * @param activity
	 * @param intent
	 */
	public static void onNewIntent(Activity activity, Intent intent) {
		YLog.d(TAG + "The onNewIntent of activity life cycle method is called...");
		helper.onNewIntent(activity, intent);
	}

	/**
	 * 生命周期调用
	 * 在activity的onRequestPermissionsResult中调用
	 *
	 * @param activity
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {
		YLog.d(TAG + "The onRequestPermissionsResult of activity life cycle method is called...");
		helper.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	/**
	 * 生命周期调用
	 * 在activity的onBackPressed中调用
	 * 
	 * @param activity
	 */
	public static void onBackPressed(Activity activity) {
		YLog.d(TAG + "The onBackPressed of activity life cycle method is called...");
		helper.onBackPressed(activity);
	}

	/**
	 * [公共] 退出界面
	 * 在游戏退出时调用该函数
	 * @param activity
	 * @param cb
	 */
	public static void exit(final Activity activity, final ChannelSDKCallback cb) {
		YLog.d(TAG + "The exit method is called...");
		uiHelper.exit(activity, cb);
	}
	
	/**
	 * [公共] 显示更多游戏
	 * 显示平台上线的其他的游戏
	 * @param activity
	 */
	public static void moreGame(Activity activity) {
		YLog.d(TAG + "The moreGame method is called...");
		uiHelper.moreGame(activity);
	}
	
	/**
	 * [公共] 是否存在更多游戏列表
	 * @return true 有 / false 无
	 */
	public static boolean hasMoreGame() {
		// Read first so the logged value is the one returned.
		boolean hasMoreGame = uiHelper.hasMoreGame();
		YLog.d(TAG + "The hasMoreGame method is called, " + hasMoreGame);
		return hasMoreGame;
	}
	
	/**
	 * [公共] 打开社区
	 * 打开Yodo1平台提供的社区功能
	 * @param activity
	 */
	public static void openCommunity(final Activity activity, final ChannelSDKCallback cb) {
		YLog.d(TAG + "The openCommunity method is called...");
		uiHelper.openCommunity(activity, cb);
	}
	
	/**
	 * [公共] 是否拥有社区功能
	 * @return true 有 / false 无
	 */
	public static boolean hasCommunity() {
		boolean hasCommunity = uiHelper.hasCommunity();
		YLog.d(TAG + "The hasCommunity method is called, " + hasCommunity);
		return hasCommunity;
	}
	
	/**
	 * [公共] 打开客服
	 * 打开Yodo1平台提供的客服功能
	 * @param activity
	 */
	public static void openBBS(Activity activity) {
		YLog.d(TAG + "The openBBS method is called...");
		uiHelper.openBBS(activity);
	}

	/**
	 * Unlike the other methods here, this one writes no log line.
	 */
	public static void queryUserAgreementHasUpdate(Activity activity, Yodo1QueryUserAgreementCallback callback) {
		helper.queryUserAgreementHasUpdate(activity, callback);
	}

}
