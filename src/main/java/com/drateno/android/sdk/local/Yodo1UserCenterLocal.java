package com.drateno.android.sdk.local;

import android.app.Activity;
import android.content.Context;

import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

/**
 * 用户中心本地方法
 */
public class Yodo1UserCenterLocal {
	/**
	 * Shared singleton; every method in this class is a log line plus a call on this helper.
	 */
	static private final Yodo1AccountHelper helper = Yodo1AccountHelper.getInstance();

	/**
	 * 开始录制视频
	 *
	 * @param activity		联运游戏主Activity
	 * @param loginType		登录类型
	 */
	public static void showRecordVideo(Activity activity, LoginType loginType) {
		YLog.i("call Yodo1UserCenterLocal showRecordVideo ...");
		helper.screenRecording(activity, loginType);
	}

	/**
	 * 是否录制
	 *
	 * @param activity			联运游戏主Activity
	 * @param loginType			登录类型
	 * @return 是否成功
	 */
	public static boolean isCaptureSupported(Activity activity, LoginType loginType) {
		YLog.i("call Yodo1UserCenterLocal isCaptureSupported ...");
		return helper.isCaptureSupported(activity, loginType);
	}

	/**
	 * 打开指定排行榜
	 *
	 * @param activity			联运游戏主Activity
	 * @param leaderboardsName	排行榜名称
	 * @return 是否成功
	 */
	public static boolean openAssignLeaderboards(Activity activity, String leaderboardsName) {
		YLog.i("call Yodo1UserCenterLocal openAssignLeaderboards ...");
		return helper.openAssignLeaderboards(activity, leaderboardsName);
	}

	/**
	 * 打开排行榜
	 *
	 * @param activity		联运游戏主Activity
	 * @return 是否成功
	 */
	public static boolean openLeaderboards(Activity activity) {
		YLog.i("call Yodo1UserCenterLocal openLeaderboards ...");
		return helper.openLeaderboards(activity);
	}

	/**
	 * 上传排行榜积分
	 *
	 * @param activity				联运游戏主Activity
	 * @param leaderboardsName		排行榜名称
	 * @param score					积分
	 * @return 是否成功
	 */
	public static boolean updateScore(Activity activity, String leaderboardsName, long score) {
		YLog.i("call Yodo1UserCenterLocal updateScore ...");
		return helper.updateScore(activity, leaderboardsName, score);
	}

	/**
	 * 解锁成就
	 *
	 * @param activity			联运游戏主Activity
	 * @param achievementsName	成就名称
	 * @return 是否成功
	 */
	public static boolean achievementsUnlock(Activity activity, String achievementsName) {
		YLog.i("call Yodo1UserCenterLocal achievementsUnlock ...");
		// -1 is passed as the step count for the overload that takes no step.
		return helper.achievementsUnlock(activity, achievementsName, -1);
	}

	/**
	 * 解锁成就
	 *
	 * @param activity			联运游戏主Activity
	 * @param achievementsName 	成就名称
	 * @param Step				步骤
	 * @return 是否成功
	 */
	public static boolean achievementsUnlock(Activity activity, String achievementsName, int Step) {
		YLog.i("call Yodo1UserCenterLocal achievementsUnlock ...");
		// Step is forwarded unchanged; this method does no range check.
		return helper.achievementsUnlock(activity, achievementsName, Step);
	}

	/**
	 * 打开成就
	 *
	 * @param activity			联运游戏主Activity
	 * @return 是否成功
	 */
	public static boolean achievementsOpen(Activity activity) {
		YLog.i("call Yodo1UserCenterLocal achievementsOpen ...");
		return helper.achievementsOpen(activity);
	}

	/**
	 * 获取成就步骤
	 *
	 * @param activity			联运游戏主Activity
	 * @param resultCallback	回调
	 * @return 是否成功
	 */
	public static boolean getAchievementSteps(Activity activity, Yodo1ResultCallback resultCallback) {
		YLog.i("call Yodo1UserCenterLocal getAchievementSteps ...");
		return helper.getAchievementSteps(activity, resultCallback );
	}

	/**
	 * 存入云端
	 *
	 * @param activity	联运游戏主Activity
	 * @param key		key
	 * @param value		值
	 */
	public static void saveToCloud(Context activity, String key, String value) {
		YLog.i("call Yodo1UserCenterLocal saveToCloud ...");
		helper.saveToCloud(activity, key, value);
	}

	/**
	 * 载入云端
	 *
	 * @param activity			联运游戏主Activity
	 * @param key				key
	 * @param resultCallback	回调
	 */
	public static void loadToCloud(Context activity, String key, Yodo1ResultCallback resultCallback) {
		YLog.i("call Yodo1UserCenterLocal loadToCloud ...");
		helper.loadToCloud(activity, key, resultCallback);
	}

	/**
	 * Yodo1账户登录
	 *
	 * @param userName 		邮箱
	 * @param password 		密码
	 */
	public static void loginDrateno(String userName, String password) {
		YLog.i("call Yodo1UserCenterLocal loginDrateno ...");
		// false marks a plain login; changeAccountDrateno uses the same call with true.
		helper.loginDrateno(userName, password, false);
	}

	/**
	 * 账户切换
	 *
	 * @param userName			用户名
	 * @param password			密码
	 */
	public static void changeAccountDrateno(String userName, String password) {
		YLog.i("call Yodo1UserCenterLocal changeAccountDrateno ...");
		// The same login call as loginDrateno, but with true to switch the account.
		helper.loginDrateno(userName, password, true);
	}
	/**
	 * 游客用户转正
	 *
	 * @param activity			联运游戏主Activity
	 * @param userName			用户名
	 * @param resultCallback	回调
	 */
	public static void guestUserConvertTransfer(Context activity, String userName, Yodo1ResultCallback resultCallback) {
		YLog.i("call Yodo1UserCenterLocal guestUserConvertTransfer ...");
		helper.guestUserConvertTransfer(activity, userName, resultCallback);
	}

	/**
	 * 用户账号替换
	 *
	 * @param activity			联运游戏主Activity
	 * @param userName			用户名
	 * @param resultCallback	回调
	 */
	public static void guestUserConvertReplace(Context activity, String userName, Yodo1ResultCallback resultCallback) {
		YLog.i("call Yodo1UserCenterLocal guestUserConvertReplace ...");
		helper.guestUserConvertReplace(activity, userName, resultCallback);
	}

	/**
	 * 是不是渠道登录
	 *
	 * @param activity			联运游戏主Activity
	 * @return 是否成功
	 */
	public static boolean isLoginByChannel(Context activity) {
		YLog.i("call Yodo1UserCenterLocal isLoginByChannel ...");
		return helper.isLoginByChannel(activity);
	}

	/**
	 * 判断自己的能力
	 *
	 * @return 是否成功
	 */
	public static boolean hasSupport() {
		YLog.i("call Yodo1UserCenterLocal hasSupport ...");
		return helper.hasSupport();
	}
}
