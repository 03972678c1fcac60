/*
 * Implements the account interface with test behaviour. Each callback-style method shows a dialog
 * through SampleDialogCallback and, when a button is pressed, sends a fixed JSON string to the
 * given game object and callback name through Yodo1BridgeUtils.sendMessage. The login,
 * account-change and logout dialogs each have three buttons, whose payloads carry code 1, 0 and 2
 * in that order. Only the code-1 login and account-change payloads include a data object of fixed
 * player details. Methods without a callback only log their arguments, and nothing is kept between
 * calls.
 */
package com.drateno.android.sdk.helper;

import android.content.DialogInterface;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1UserAccountInterface;

public class Yodo1SampleAccount implements Yodo1UserAccountInterface {

	/**
	 * Always returns true, whether or not login has been called.
	 */
	@Override
	public boolean isLogin() {
		return true;
	}

	/**
	 * The title is followed by three label and listener pairs. Each listener captures this call's
	 * parameters, so the reply goes to the object and callback named here, and nothing is sent
	 * until a button is pressed.
	 */
	@Override
	public void login(String gameObjcetName, String callbackName) {
		
		SampleDialogCallback.showDialog("login", "成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":3001,\"code\":1,\"error_code\":0,\"data\":{\"playerId\":\"000000000\",\"userId\":11111111,\"nickName\":\"yodo1\",\"level\":0,\"age\":10,\"gender\":1,\"gameServerId\":\"001\",\"thirdpartyChannel\":2}}");
					}
				}, "失败", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Failure reply: code 0 with error_code 11 and no data object.
						Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":3001,\"code\":0,\"error_code\":11}");
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel reply: code 2 with error_code 0.
						Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":3001,\"code\":2,\"error_code\":0}");
					}
				});

	}

	/**
	 * Shows the same dialog and sends the same payloads as the two-argument login. loginType and
	 * extra appear only in the title and do not change what is sent.
	 */
	@Override
	public void login(int loginType, String extra, String gameObjcet,
			String callback) {

		SampleDialogCallback.showDialog("loginType:" + loginType + "  extra:" + extra, "成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":3001,\"code\":1,\"error_code\":0,\"data\":{\"playerId\":\"000000000\",\"userId\":11111111,\"nickName\":\"yodo1\",\"level\":0,\"age\":10,\"gender\":1,\"gameServerId\":\"001\",\"thirdpartyChannel\":2}}");
					}
				}, "失败", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":3001,\"code\":0,\"error_code\":11}");
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":3001,\"code\":2,\"error_code\":0}");
					}
				});

	}

	/**
	 * Does nothing; only the four-argument variant shows a dialog and replies.
	 */
	@Override
	public void changeAccount(String oldUser, String newUser) {
		
	}

	/**
	 * The payloads match login except that resulType is 3003 instead of 3001, so the replies
	 * differ from login replies only in that field.
	 */
	@Override
	public void changeAccount(int loginType, String extra, String gameObjcet,
			String callback) {
		
		SampleDialogCallback.showDialog("loginType:" + loginType + "  extra:" + extra, "成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":3003,\"code\":1,\"error_code\":0,\"data\":{\"playerId\":\"000000000\",\"userId\":11111111,\"nickName\":\"yodo1\",\"level\":0,\"age\":10,\"gender\":1,\"gameServerId\":\"001\",\"thirdpartyChannel\":2}}");
					}
				}, "失败", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":3003,\"code\":0,\"error_code\":11}");
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":3003,\"code\":2,\"error_code\":0}");
					}
				});

	}

	/**
	 * Logout replies carry resulType 3002, and none of the three buttons includes a data object.
	 */
	@Override
	public void logout(String gameObjcet, String callback) {
		SampleDialogCallback.showDialog("logout", "成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":3002,\"code\":1,\"error_code\":0}");
					}
				}, "失败", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":3002,\"code\":0,\"error_code\":11}");
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":3002,\"code\":2,\"error_code\":0}");
					}
				});
	}

	/**
	 * Logs only, as do the leaderboard, score and achievement calls below, so no callback is sent
	 * for them.
	 */
	@Override
	public void sumbitUser(String userInfo) {
		Yodo1BridgeUtils.log("sumbitUser : " + userInfo);
	}

	@Override
	public void leaderboardsOpen() {
		Yodo1BridgeUtils.log( "leaderboardsOpen");
	}

	@Override
	public void updateScore(String scoreId, long score) {
		Yodo1BridgeUtils.log( "updateScore,ScoreId:"+scoreId+"  score:"+score);
	}

	@Override
	public void achievementsOpen() {
		Yodo1BridgeUtils.log( "achievementsOpen");
	}

	@Override
	public void achievementsUnlock(String achievementStr) {
		Yodo1BridgeUtils.log( "achievementsUnlock,achievementStr: "+achievementStr);
	}

	@Override
	public void achievementsUnlock(String achievementStr, int step) {
		Yodo1BridgeUtils.log( "achievementsUnlock,achievementStr:"+achievementStr+"  step:"+step);
	}

	/**
	 * Only two buttons, so there is no cancel reply; both payloads carry the same data string and
	 * differ only in code.
	 */
	@Override
	public void getAchievementSteps(String gameObjcetName, String callbackName) {
		
		// code 1: success, code 0: failure
		SampleDialogCallback.showDialog("getAchievementSteps", "成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"code\":1,\"data\":\"drateno number1.\"}");
					}
				}, "失败", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"code\":0,\"data\":\"drateno number1.\"}");
					}
				});
		
	}

	/**
	 * Logs only and stores nothing, so loadToCloud never returns what was passed here.
	 */
	@Override
	public void saveToCloud(String saveName, String saveValue) {
		Yodo1BridgeUtils.log( "saveToCloud,saveName: "+saveName+"  saveValue:"+saveValue);
	}

	/**
	 * Two buttons. Success returns fixed saveName and saveValue strings whatever saveName was
	 * asked for; failure sends code 2 with empty strings rather than code 0.
	 */
	@Override
	public void loadToCloud(String saveName, String gameObjcetName,
			String callbackName) {
		SampleDialogCallback.showDialog("loadToCloud", "成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":6001,\"code\":1,\"saveValue\":\"saveValue\",\"saveName\":\"saveName\"}");
					}
				}, "失败", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":6001,\"code\":2,\"saveValue\":\"\",\"saveName\":\"\"}");
					}
				});
	}

	@Override
	public void showRecordVideo() {
		Yodo1BridgeUtils.log( "showRecordVideo");
	}

	/**
	 * Always returns true.
	 */
	@Override
	public boolean isCaptureSupported() {
		return true;
	}

}
