package com.drateno.android.sdk.local;

import android.app.Activity;

import com.drateno.android.sdk.helper.Yodo1ShareHelper;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

/**
 * 分享
 */
public class Yodo1ShareLocal {
	/**
	 * Shared singleton; share and poster calls pass straight through to it.
	 */
	private static final Yodo1ShareHelper helper = Yodo1ShareHelper.getInstance();
	
	/**
	 * 分享
	 *
	 * @param activity 		联运游戏主Activity
	 * @param shareInfo		分享信息
	 * @param callback		回调
	 */
	public static void share(Activity activity, ChannelShareInfo shareInfo, Yodo1ShareCallback callback) {
		YLog.i("call Yodo1ShareLocal share ...");
		helper.share(activity, shareInfo, callback);
	}

	/**
	 *  Drateno game开发者动态生成海报
	 *
	 * @param activity					联运游戏主Activity
	 * @param posterPath 				背景图片
	 * @param logoPath 					二维码Logo, 如果为默认，则传入null
	 * @param description 				文本内容
	 * @param qrUrl 					地址
	 * @param qrText 					二维码文字
	 * @param shareType					分享平台
	 */
	public static String getYodo1Poster(Activity activity, String posterPath, String logoPath, String description, String qrUrl, String qrText, Yodo1SNSType shareType) {
		YLog.i("call Yodo1ShareLocal getYodo1Poster ...");
		// Every argument is forwarded as given, with no null or empty checks here.
		return  helper.getYodo1Poster(activity, posterPath, logoPath,description, qrUrl, qrText, shareType);
	}
}
