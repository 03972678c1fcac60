package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.kit.YLog;

/**
 * Public account API: every method logs, then calls Yodo1AccountHelper. Results reach the
 * listener set through setListener.
 */
public class Yodo1UserCenter {

	/**
	 * [公共] 登录
	 * @param activity 当前的activity
	 * @param loginType 登录类型
	 * @param extra 登录接口参数
	 */
	public static void login(Activity activity, LoginType loginType, String extra) {
		YLog.i("call Yodo1UserCenter login ...");
		// The second argument false marks a plain login; changeAccount goes through the same
		// helper call with true.
		Yodo1AccountHelper.getInstance().login(activity, false, loginType, extra);
	}

	/**
	 * [公共] 登录, 使用默认的登录渠道 (LoginType.Channel, the build's channel)
	 * @param activity 当前的activity
	 */
	public static void login(Activity activity) {
		YLog.i("call Yodo1UserCenter login ...");
		// Uses LoginType.Channel with an empty extra, the same as login(activity,
		// LoginType.Channel, "").
		Yodo1AccountHelper.getInstance().login(activity, false, LoginType.Channel, "");
	}

	/**
	 * [公共] 切换账号
	 * @param activity 当前的activity
	 * @param loginType 登录类型
	 * @param extra 登录接口参数
	 */
	public static void changeAccount(Activity activity, LoginType loginType, String extra) {
		YLog.i("call Yodo1UserCenter changeAccount ...");
		// true marks an account switch; the result reaches the same listener that login uses.
		Yodo1AccountHelper.getInstance().login(activity, true, loginType, extra);
	}

	/**
	 * [公共] 切换账号, 使用默认的登录渠道 (LoginType.Channel)
	 * @param activity 当前的activity
	 */
	public static void changeAccount(Activity activity) {
		YLog.i("call Yodo1UserCenter changeAccount ...");
		Yodo1AccountHelper.getInstance().login(activity, true, LoginType.Channel, "");
	}

	/**
	 * [公共] 登出
	 * @param activity 当前的activity
	 */
	public static void logout(Activity activity) {
		YLog.i("call Yodo1UserCenter logout ...");
		Yodo1AccountHelper.getInstance().logout(activity);
	}

	/**
	 * [公共] 提交游戏角色信息
	 * @param activity 当前的activity
	 * @param user 角色信息
	 */
	public static void sumbitUser(Activity activity, User user) {
		YLog.i("call Yodo1UserCenter sumbitUser ...");
		Yodo1AccountHelper.getInstance().submitUser(activity, user);
	}

	/**
	 * [公共] 用户是否已登录
	 */
	public static boolean isLogin() {
		// There is no null check here, so getUser() must return a User object even when nobody has
		// logged in.
		return Yodo1AccountHelper.getInstance().getUser().isLogin();
	}

	/**
	 * [公共] 设置账号回调
	 * @param listener 登录, 切换账号, 登出, 注册的回调
	 */
	public static void setListener(Yodo1AccountListener listener) {
		YLog.i("call Yodo1UserCenter setListener ...");
		// Call this before login or changeAccount, because results are delivered only to the
		// listener set here.
		Yodo1AccountHelper.getInstance().setAccountListener(listener);
	}

	/**
	 * [公共] 当前用户, never null
	 */
	public static User getUser() {
		return Yodo1AccountHelper.getInstance().getUser();
	}
}
