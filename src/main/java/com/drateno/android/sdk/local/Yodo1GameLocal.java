package com.drateno.android.sdk.local;

import android.app.Activity;

import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.sdk.kit.YLog;

public class Yodo1GameLocal {
	private static final Yodo1CoreHelper helper = Yodo1CoreHelper.getInstance();
	/**
	 * SDK初始化，在main activity onCreate中进行初始化
	 *
	 * @param activity	activity
	 * @param appKey	appKey
	 * @param regionCode	区号
	 */
	@Deprecated
	public static void initSDK(Activity activity, String appKey, String regionCode) {
		YLog.d("The initSDK method is called, appKey: " + appKey + ", region code: " + regionCode);
		helper.initSDK(activity, appKey, regionCode);
	}
}
