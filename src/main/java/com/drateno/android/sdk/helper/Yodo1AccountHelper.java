/*
 * Runs account login, logout and related channel features for the SDK, and forwards Activity
 * lifecycle events to every registered account plugin. The static _user and _loginType hold the
 * current session for the whole process; the listener is held on the singleton. The main entry,
 * login, checks the requested LoginType and whether its plugin or adapter is present, then on the
 * UI thread sends it to a channel adapter, the "Drateno" adapter, a device-id login or a
 * third-party plugin. Each path ends in a Yodo1OpsCallback. That callback has saveUserInfoForOps
 * parse the server JSON into _user, maps the result code and notifies the listener. Leaderboard
 * and achievement calls only forward when a Channel login is active.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.YPermissionUtils;
import com.drateno.plugin.account.AccountPluginCallback;
import com.drateno.plugin.account.AccountPluginFactory;
import com.drateno.plugin.account.Yodo1AccountPluginBase;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sensor.Yodo1Sensor;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton. _user and _loginType are static, so every instance shares them, while
 * the listener and guest flag belong to whichever instance getInstance returns.
 */
public class Yodo1AccountHelper {
	/**
	 * Public and assignable, so code outside this class can replace the singleton that callback
	 * and loginOps delegate to.
	 */
	public static Yodo1AccountHelper instance;

	/**
	 * Created up front and replaced with a fresh User on logout rather than cleared, so a
	 * reference taken earlier from getUser keeps the old field values.
	 */
	private static User _user = new User();
	/**
	 * Null until a login path assigns it. logout and the leaderboard and achievement methods treat
	 * null as "not logged in". Each login route sets it itself, for example loginByDevice sets
	 * Device and loginByDrateno's success handler sets Drateno.
	 */
	private static LoginType _loginType;

	/**
	 * Set through setAccountListener. The login, switch and logout paths check it for null before
	 * notifying, and login only logs a warning when it is missing.
	 */
	private Yodo1AccountListener _listener;

	/**
	 * Only read and written through isGuest and setGuest; nothing else in this class consults it.
	 */
	private boolean isGuest = false;

	@Deprecated
	public String getYid() {
		// Reads the yid that saveUserInfoForOps copies from the server's "data" object.
		return _user.getYid();
	}

	@Deprecated
	public void setYid(String phyid) {
		_user.setYid(phyid);
	}

	/**
	 * Creates the instance on first call, with no locking around the null check.
	 */
	public static Yodo1AccountHelper getInstance() {
		if (instance == null) {
			instance = new Yodo1AccountHelper();
		}

		return instance;
	}

	public boolean isGuest() {
		return isGuest;
	}

	public void setGuest(boolean isGuest) {
		this.isGuest = isGuest;
	}

	/**
	 * Initializes the plugin factory with the Application first, then reads getAllPlugins, so the
	 * map walked here comes from the factory just initialized.
	 */
	public void onCreateApplication(Application application) {
		AccountPluginFactory.getInstance().initAccountPlugin(application);

		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins
				.entrySet()) {
			// Entries whose plugin value is null are skipped, here and in every other lifecycle
			// forward below.
			if (entry.getValue() != null) {
				entry.getValue().onCreateApplication(application);
			}
		}
	}

	/**
	 * The Activity lifecycle forwards from here on use the same loop: every non-null plugin in the
	 * factory's map gets the same call with the same arguments.
	 */
	public void onCreate(Activity activity) {
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins
				.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onCreate(activity);
			}
		}
	}

	public void onResume(Activity activity) {
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins
				.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onResume(activity);
			}
		}
	}

	public void onPause(Activity activity) {
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins
				.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onPause(activity);
			}
		}
	}

	public void onDestroy(Activity activity) {
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins
				.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onDestroy(activity);
			}
		}
	}

	/**
	 * Result data is handed to every plugin unfiltered, so each plugin must ignore request codes
	 * it did not start.
	 */
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins
				.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onActivityResult(activity, requestCode,
						resultCode, data);
			}
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins
				.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onNewIntent(activity, intent);
			}
		}
	}

	/**
	 * Maps a view result to onRegist: type 1 is Success, 2 is Cancel and any other value is
	 * Failed, always with error code 0.
	 */
	public void callbackForYodo1RegistView(int type, String userId) {
		YLog.i("Yodo1AccountHelper, callbackForYodo1View, call ...");

		switch (type) {
		case 1: {
			_listener.onRegist(Yodo1ResultCallback.ResultCode.Success, 0);
		}
			break;
		case 2: {
			_listener.onRegist(Yodo1ResultCallback.ResultCode.Cancel, 0);
		}
			break;
		default:
			_listener.onRegist(Yodo1ResultCallback.ResultCode.Failed, 0);

			break;
		}
	}

	public void callback(int type, int loginType, int _code, int errcode) {
		// Delegates to the singleton, so the listener set on getInstance() is the one notified
		// even if this is called on another instance.
		getInstance().callback1(type, loginType, _code, errcode);
	}

	/**
	 * Bridge for integer results. _code is compared with the ResultCode values, and anything that
	 * matches neither Success nor Cancel becomes Failed. type picks the listener method: 0 login,
	 * 1 switch account, 2 logout, 3 register; any other type is ignored. Example: callback1(1, t,
	 * Cancel.value(), 7) calls onSwitchAccount(LoginType.getEntry(t), Cancel, 7).
	 */
	public void callback1(int type, int loginType, int _code, int errcode) {
		YLog.i("Yodo1AccountHelper, callback1, call ...");
		YLog.d("Yodo1AccountHelper, callback1, type = " + type
				+ ", loginType = " + loginType + ", resultCode = " + _code
				+ ", errorCode = " + errcode);

		LoginType loginType2 = LoginType.getEntry(loginType);
		Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
		if (_code == Yodo1ResultCallback.ResultCode.Success.value()) {
			resultCode = Yodo1ResultCallback.ResultCode.Success;
		} else if (_code == Yodo1ResultCallback.ResultCode.Cancel.value()) {
			resultCode = Yodo1ResultCallback.ResultCode.Cancel;
		}

		switch (type) {
		case 0: {
			_listener.onLogin(loginType2, resultCode, errcode);
		}
			break;
		case 1: {
			_listener.onSwitchAccount(loginType2, resultCode, errcode);
		}
			break;
		case 2: {
			_listener.onLogout(resultCode, errcode);
		}
			break;
		case 3: {
			_listener.onRegist(resultCode, errcode);
		}
			break;
		default:

			break;
		}
	}

	/**
	 * Replaces any earlier listener; passing null silences the paths that null-check it.
	 */
	public void setAccountListener(Yodo1AccountListener listener) {
		YLog.i("Yodo1AccountHelper, setAccountListener, call ...");
		this._listener = listener;
	}

	/**
	 * 录屏
	 * 
	 * @param activity
	 *            当前的activity
	 * @param loginType
	 *            登录渠道类型
	 */
	public void screenRecording(Activity activity, LoginType loginType) {
		// The loginType argument is only logged; the adapter is always chosen by the builder's
		// channel code.
		YLog.i("Yodo1AccountHelper, showVideo, call ... loginType = "
				+ loginType);
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance()
				.getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		// Two distinct failures are logged: no adapter registered for the channel code, and an
		// adapter with no account adapter.
		if (channelAdapter == null) {
			YLog.e("Yodo1Account, 录屏异常 ChannelCode为"
					+ Yodo1Builder.getInstance().getChannelCode()
					+ "的相关SDK没有引入！");
			return;
		}
		AccountAdapterBase accountAdapter = channelAdapter.getAccountAdapter();
		if (accountAdapter != null) {
			accountAdapter.screenRecording(activity);
		} else {
			YLog.e("Yodo1Account, 录屏异常 ChannelCode为"
					+ Yodo1Builder.getInstance().getChannelCode()
					+ "的相关SDK没有账号功能！");
		}
	}

	/**
	 * 是否支持录屏功能
	 * 
	 * @param activity
	 * @param loginType
	 * @return <pre>
	 *         返回值说明: boolean值，值为true表示支持录屏，否则不支持。
	 * </pre>
	 */
	public boolean isCaptureSupported(Activity activity, LoginType loginType) {
		// Returns false both when the channel adapter is missing and when it has no account
		// adapter; otherwise it returns the account adapter's answer.
		YLog.i("Yodo1AccountHelper, isCaptureSupported, call , loginType = "
				+ loginType);
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance()
				.getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if (channelAdapter == null) {
			YLog.e("Yodo1Account, isCaptureSupported异常 ChannelCode为"
					+ Yodo1Builder.getInstance().getChannelCode()
					+ "的相关SDK没有引入！");
			return false;
		}
		AccountAdapterBase accountAdapter = channelAdapter.getAccountAdapter();
		if (accountAdapter != null) {
			return accountAdapter.isCaptureSupported(activity);
		} else {
			YLog.e("Yodo1Account, 录屏异常 ChannelCode为"
					+ Yodo1Builder.getInstance().getChannelCode()
					+ "的相关SDK没有账号功能！");
		}
		return false;
	}

	public boolean loginOps(final Activity activity, final boolean isChange,
			String accessToken, String uid, String extra) {
		// Delegates to the singleton so its listener receives the result.
		return getInstance().loginOps1(activity, isChange, accessToken,
				uid, extra);
	}

	/**
	 * Logs in on the server with a token and uid the caller already holds, skipping the channel
	 * SDK's own login UI. It always returns true because the work is posted to the UI thread, and
	 * the result arrives later as onLogin or onSwitchAccount with LoginType.Channel.
	 */
	public boolean loginOps1(final Activity activity, final boolean isChange,
			final String accessToken, final String uid, final String extra) {
		YLog.i("Yodo1AccountHelper, loginOps1, call ...");
		YLog.d("Yodo1AccountHelper, loginOps1, isChange:" + isChange
				+ " token:" + (TextUtils.isEmpty(accessToken) ? "" : "***")
				+ " uid:" + uid + " extra:" + extra);

		if (_listener == null) {
			YLog.w("Yodo1Account, 检测到没有设置回调函数，请调用setAccountListener传递有效的回调函数才能收到回调!");
		}

		// Returns true before the server answers.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Yodo1OpsCallback callback = new Yodo1OpsCallback() {

					@Override
					public void onResult(Yodo1OpsCallback.ResultCode resultCode,
							String msg) {
						YLog.d("Yodo1AccountHelper, loginOps, callback, resultCode = "
								+ resultCode + ", msg = " + msg);

						// Unlike login, the return value of saveUserInfoForOps is ignored here, so
						// an adapter that asks to stop does not suppress the listener call.
						saveUserInfoForOps(activity, LoginType.Channel, msg);

						int errCode = 0;
						// optString("error_code") with no default yields an empty string when the
						// key is missing, parseInt then throws, and errCode stays 0.
						try {
							JSONObject obj = new JSONObject(msg);
							errCode = Integer.parseInt(obj.optString(
									"error_code"));
						} catch (Exception e) {
							YLog.i("Yodo1AccountHelper",
									"onResult error_code" + msg);
						}

						// Only Success and Cancel map through; everything else is Failed. A
						// failure that carries no error code is reported as 11, so the listener
						// never sees Failed with 0 here. Example: Failed with msg {"data":"..."}
						// and no error_code gives Failed, 11.
						Yodo1ResultCallback.ResultCode result = Yodo1ResultCallback.ResultCode.Failed;
						if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
							result = Yodo1ResultCallback.ResultCode.Success;
							// _loginType and the analytics login are updated only on success,
							// after saveUserInfoForOps has filled _user.
							_loginType = LoginType.Channel;
							analyticsLogin();
						} else if (resultCode == Yodo1OpsCallback.ResultCode.Cancel) {
							result = Yodo1ResultCallback.ResultCode.Cancel;
						} else {
							if (errCode == 0) {
								errCode = 11;
							}
						}
						if (_listener != null) {
							if (isChange) {
								_listener.onSwitchAccount(LoginType.Channel,
										result, errCode);
							} else {
								_listener.onLogin(LoginType.Channel, result,
										errCode);
							}
						}
					}
				};

				// The channel code comes from Yodo1SdkUtils.getChannelCode(activity) here, while
				// most other methods read Yodo1Builder's channel code.
				String channelCode = Yodo1SdkUtils.getChannelCode(activity);
				ChannelAdapterBase channleAdapter = ChannelAdapterFactory
						.getInstance().getChannelAdapter(channelCode);
				PayAdapterBase payAdapter = channleAdapter == null ? null
						: channleAdapter.getPayAdapter();

				// sdk_mode
				String sdk_mode = "offline";
				if (payAdapter != null
						&& !TextUtils.isEmpty(payAdapter.getSdkMode(activity))) {
					sdk_mode = payAdapter.getSdkMode(activity);
				}
				// channel_version
				String channel_version = "1";
				if (payAdapter != null
						&& !TextUtils.isEmpty(payAdapter
								.getChannelVersion(activity))) {
					channel_version = payAdapter.getChannelVersion(activity);
				}

				// This path uses the app key and region from Yodo1OPSBuilder; loginByPayChannel
				// uses Yodo1Builder's instead.
				Yodo1OpsUserCenter.getInstance().userCenterChannelLogin(
						accessToken, uid, extra, sdk_mode, channel_version,
						Yodo1OPSBuilder.getInstance().getGameAppKey(),
						Yodo1OPSBuilder.getInstance().getGameRegionCode(),
						channelCode, callback);
			}
		});
		return true;
	}

	/**
	 * 打开登录界面
	 * 
	 * @param activity
	 *            活动的activity
	 * @param isChange
	 *            是否是换账号链接
	 * @param loginType
	 *            LoginType对应的整型值
	 * @param extra
	 *            额外参数
	 */
	public void login1(final Activity activity, final boolean isChange,
			final int loginType, final String extra) {
		YLog.i("Yodo1AccountHelper, login1, call ...");
		// Converts the int with LoginType.getEntry and uses the LoginType overload, which does all
		// the checks.
		login(activity, isChange, LoginType.getEntry(loginType), extra);
	}

	/**
	 * 打开登录界面
	 * 
	 * @param activity
	 *            活动的activity
	 * @param isChange
	 *            是否是换账号链接
	 * @param loginType
	 *            LoginType对应的整型值
	 * @param extra
	 *            额外参数
	 */
	public void login(final Activity activity, final boolean isChange,
			final int loginType, final String extra) {
		YLog.i("Yodo1AccountHelper, login1, call ...");
		// Same as login1: an int-based entry into the LoginType overload.
		login(activity, isChange, LoginType.getEntry(loginType), extra);
	}

	/**
	 * 打开登录界面
	 * 
	 * @param activity
	 *            活动的activity
	 * @param isChange
	 *            是否是换账号链接
	 * @param loginType
	 *            登录渠道类型
	 * @param extra
	 *            登录接口参数,客户端向接口传递参数值
	 * @return
	 */
	public boolean login(final Activity activity, final boolean isChange,
			final LoginType loginType, final String extra) {
		// Returns false when a check fails before any work is queued. It returns true once the
		// login is posted to the UI thread, and also when a switch is refused for lack of a
		// logged-in user; that refusal is reported to the listener with code 12.
		YLog.i("Yodo1AccountHelper, login, call ...");
		YLog.d("Yodo1AccountHelper, login, isChange = " + isChange
				+ ", loginType = " + loginType + ", extra = " + extra);

		if (_listener == null) {
			YLog.w("Yodo1AccountHelper, 检测到没有设置回调函数，请调用setAccountListener传递有效的回调函数才能收到回调!");
		}

		// A null type is reported to the listener as Failed with code 0, and the null type itself
		// is passed along.
		if (loginType == null) {
			YLog.e("Yodo1AccountHelper, 检测到LoginType传递错误! 请传递正确的类型。当前loginType = "
					+ loginType);
			if (_listener != null) {
				if (isChange) {
					_listener.onSwitchAccount(loginType, Yodo1ResultCallback.ResultCode.Failed, 0);
				} else {
					_listener.onLogin(loginType, Yodo1ResultCallback.ResultCode.Failed, 0);
				}
			}
			return false;
		}

		// 以下为异常拦截逻辑
		if (loginType == LoginType.Channel) {
			ChannelAdapterBase channleAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							Yodo1Builder.getInstance().getChannelCode());

			if (channleAdapter == null)
				return false;

			// getAccountAdapter is called without a null check on this path.
			if (!channleAdapter.getAccountAdapter().hasSupport()) {
				YLog.w("Yodo1AccountHelper, 该渠道不支持登录, hasSupport = false, channelCode = "
						+ Yodo1Builder.getInstance().getChannelCode());
				return false;
			}

			// When the login permissions are not granted, the listener gets Failed with code 13.
			if (!YPermissionUtils.requestedPermissions(activity,
					channleAdapter.getAccountAdapter().getLoginPermissions())) {
				if (_listener != null) {
					if (isChange) {
						_listener.onSwitchAccount(loginType, Yodo1ResultCallback.ResultCode.Failed, 13);
					} else {
						_listener.onLogin(loginType, Yodo1ResultCallback.ResultCode.Failed, 13);
					}
				}
				return false;
			}
		} else if (loginType == LoginType.QQ) {
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance()
					.getPlugin("QQ");
			if (plugin == null) {
				YLog.e("Yodo1AccountHelper, 检测到QQ渠道没有引入!");
				return false;
			}
			if (!plugin.hasSupport()) {
				YLog.w("Yodo1AccountHelper, 检测到qq渠道不支持登录, hasSupport = false");
				return false;
			}
		} else if (loginType == LoginType.Wechat) {
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance()
					.getPlugin("WECHAT");
			if (plugin == null) {
				YLog.e("Yodo1AccountHelper, 检测到微信渠道没有引入!");
				return false;
			}
			if (!plugin.hasSupport()) {
				YLog.w("Yodo1AccountHelper, 检测到微信渠道不支持登录, hasSupport = false");
				return false;
			}
		} else if (loginType == LoginType.Sina) {
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance()
					.getPlugin("SINA");
			if (plugin == null) {
				YLog.e("Yodo1AccountHelper, 检测到新浪微博没有引入!");
				return false;
			}
			if (!plugin.hasSupport()) {
				YLog.w("Yodo1AccountHelper, 检测到新浪微博不支持登录, hasSupport = false");
				return false;
			}
		}
		// A switch needs an existing session. If the requested type differs from the one currently
		// logged in, it becomes a logout followed by an ordinary login.
		if (isChange) {
			// 如果用户没有登陆过, 不能执行换账号逻辑.
			if (!_user.isLogin()) {
				YLog.w("Yodo1AccountHelper, 用户没有登陆, 不能进行账号切换");
				if (_listener != null) {
					_listener.onSwitchAccount(loginType, Yodo1ResultCallback.ResultCode.Failed, 12);
				}
				return true;
			}
			// 如果这次换账号时选择的渠道和上次的不同, 先登出再重新登录.
			if (loginType != _loginType) {
				YLog.i("Yodo1AccountHelper, 本次账号切换至的渠道与上次不同, 执行异平台处理逻辑");
				// logout sends its own onLogout to the listener first. The recursive call passes
				// isChange=false, so the listener then sees onLogin rather than onSwitchAccount,
				// and the recursion cannot repeat.
				logout(activity);
				return login(activity, false, loginType, extra);
			}
		}

		// Channel SDK login screens are started from the UI thread; the method returns true before
		// any result.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Yodo1OpsCallback callback = new Yodo1OpsCallback() {

					@Override
					public void onResult(Yodo1OpsCallback.ResultCode resultCode,
							String msg) {
						YLog.d("Yodo1AccountHelper, opsLogin, callback, resultCode = "
								+ resultCode
								+ ", loginType = "
								+ String.valueOf(loginType));

						// A true return means the adapter's saveLoginUserInfo asked to stop, so no
						// analytics, adapter callback or listener call follows. A false return
						// also covers an empty msg, a msg without "data" or a parse error.
						if (saveUserInfoForOps(activity, loginType, msg)) {
							YLog.v("Yodo1AccountHelper, 注意, 在保存用户信息时被adapter中断!");
							return;
						}
						int errCode = 0;
						// The "0" default avoids an exception when the key is absent. A msg that
						// is not JSON, such as the raw message loginByDrateno passes on, is caught
						// and leaves errCode at 0.
						try {
							JSONObject obj = new JSONObject(msg);
							errCode = Integer.parseInt(obj.optString(
									"error_code", "0"));
						} catch (Exception e) {
							YLog.i("Yodo1AccountHelper",
									"onResult error_code" + msg);
						}

						Yodo1ResultCallback.ResultCode result = Yodo1ResultCallback.ResultCode.Failed;
						if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
							result = Yodo1ResultCallback.ResultCode.Success;
							// analyticsLogin reads _user, so it must run after saveUserInfoForOps
							// above has copied the server fields.
							analyticsLogin();
						} else if (resultCode == Yodo1OpsCallback.ResultCode.Cancel) {
							result = Yodo1ResultCallback.ResultCode.Cancel;
						} else {
							if (errCode == 0) {
								errCode = 11;
							}
						}

						// For Channel logins the adapter sees the raw Ops result value and msg
						// before the listener. A true return stops the listener call.
						if (loginType == LoginType.Channel) {
							ChannelAdapterBase channelAdapter = ChannelAdapterFactory
									.getInstance().getChannelAdapter(
											Yodo1SdkUtils
													.getChannelCode(activity));
							if (channelAdapter != null) {
								if (channelAdapter
										.getAccountAdapter()
										.loginCallback(activity, isChange,
												extra, resultCode.value(), msg)) {
									YLog.v("Yodo1AccountHelper, 注意, 在调用账号回调前被adapter中断!");
									return;
								}
							}
						}

						if (_listener != null) {
							if (isChange) {
								// This reports _loginType, which the chosen login path set, not
								// the loginType argument. For a Channel request on the "Drateno"
								// channel the listener therefore receives LoginType.Drateno.
								_listener.onSwitchAccount(_loginType, result,
										errCode);
							} else {
								_listener.onLogin(_loginType, result, errCode);
							}
						}
					}
				};

				// 如果登录类型是Yodo1渠道，调用Yodo1渠道引入的SDK的login。
				if (loginType == LoginType.Channel) {
					// A Channel login on a build whose channel code is "Drateno" goes through the
					// Drateno adapter. Every other channel goes through the pay-channel adapter.
					if ("Drateno"
							.equals(Yodo1Builder.getInstance().getChannelCode())) {
						loginByDrateno(activity, isChange, extra, callback);
					} else {
						loginByPayChannel(activity, isChange, extra, callback);
					}
				} else if (loginType == LoginType.Device) {
					loginByDevice(activity, callback);
				} else if (loginType == LoginType.Drateno) {
					loginByDrateno(activity, isChange, extra, callback);
				} else if (loginType == LoginType.QQ || loginType == LoginType.Wechat || loginType == LoginType.Sina) {
					// Set before the plugin runs, so even a cancelled or failed third-party
					// attempt replaces the stored type.
					_loginType = loginType;
					loginByThirdparty(activity, loginType.getChannelCode(), callback);
				}
			}
		});
		return true;
	}

	/**
	 * Builds the analytics account from the current _user, mapping the stored int gender through
	 * Yodo1DMPAccount.Gender.getEntry.
	 */
	private void analyticsLogin() {
		YLog.i("Yodo1AccountHelper, analyticsLogin call ...");
		Yodo1DMPAccount account = new Yodo1DMPAccount();
		account.setAccountId(getUser().getPlayerId());
		account.setLevel(getUser().getLevel());
		account.setAge(getUser().getAge());
		account.setAccountName(getUser().getNickName());
		account.setGameServer(getUser().getGameServerId());
		account.setGender(Yodo1DMPAccount.Gender.getEntry(getUser().getGender()));
		account.setFrom(getUser().getFrom());

		Yodo1Analytics.login(account);
	}

	/**
	 * Parses a server response of the form {"data": {...}} into the static _user. It returns true
	 * only when the channel adapter's saveLoginUserInfo returns true, which callers treat as "stop
	 * here"; every early exit and every exception returns false. Example: data
	 * {"uid":"u1","token":"t","isnewuser":1,"yid":"y"} sets opsUid u1, isLogin true, opsToken t,
	 * isNewUser true, yid y.
	 */
	public boolean saveUserInfoForOps(Activity activity, LoginType loginType,
			String msg) {
		YLog.d("Yodo1AccountHelper, saveUserInfoForOps, loginType = "
				+ loginType + ", msg = " + msg);
		if (TextUtils.isEmpty(msg)) {
			return false;
		}
		if (loginType == null) {
			return false;
		}

		String uid = "";
		int isnewuser = 0;
		String extra = "";
		String token = "";

		JSONObject obj;
		try {
			obj = new JSONObject(msg);
			// optString returns a nested object as its JSON text, so "data" may be either a string
			// or an object before it is parsed again below.
			String data = obj.optString("data");
			if (TextUtils.isEmpty(data)) {
				return false;
			}
			JSONObject dataObj = new JSONObject(data);
			uid = dataObj.optString("uid");
			token = dataObj.optString("token");
			isnewuser = dataObj.optInt("isnewuser");
			String yid = dataObj.optString("yid");
			// yid is stored, and the profile and sensor binding run, before uid is checked, so
			// they run even when uid turns out to be empty.
			_user.setYid(yid);
			// 设置神策用户属性
			profileSet(activity, yid);

			sendSensorId(yid);
			// isLogin is only ever set to true here. An empty uid leaves whatever login state the
			// user already had.
			if (!TextUtils.isEmpty(uid)) {
				_user.setOpsUid(uid);
				_user.setIsLogin(true);
			}
			if (!TextUtils.isEmpty(token)) {
				_user.setOpsToken(token);
			}
			// optInt gives 0 for a missing key, so only an explicit 1 marks a new user.
			_user.setIsNewUser(isnewuser == 1);
			switch (loginType) {
			// Channel logins record the builder's channel code as the user's origin; other types
			// record their own LoginType channel code.
			case Channel:
				_user.setFrom(Yodo1Builder.getInstance().getChannelCode());
				break;
			default:
				_user.setFrom(loginType.getChannelCode());
				break;
			}

			extra = dataObj.optString("extra");

			// The builder's channel adapter gets the save hook for every login type, not just
			// Channel.
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							Yodo1Builder.getInstance().getChannelCode());
			if (channelAdapter != null) {
				return channelAdapter.getAccountAdapter().saveLoginUserInfo(
						activity, _user, extra);
			}
		} catch (Exception e) {
			// An exception part-way through leaves _user with whatever fields were already set and
			// returns false.
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Publishes yID, the package name and the publish channel code as analytics profile
	 * properties. Concatenating with "" turns a null package name into the text "null".
	 */
	private void profileSet(Activity activity, String yid) {
		JSONObject dynamicParams = new JSONObject();
		try {
			dynamicParams.put("yID", yid);
			dynamicParams.put("game", SysUtils.getPackageName(activity) + "");
			dynamicParams.put("channel", Yodo1Builder.getInstance()
					.getPublishChannelCode());
			Yodo1Sensor.profileSet(dynamicParams);
		} catch (JSONException e) {
			YLog.d("Yodo1AccountHelper", e);
		}

	}

	/**
	 * Logs in through an account plugin with isChange false and an empty extra. State 1 sends the
	 * plugin's uid, token and extra to the server channel login with null sdk_mode and version.
	 * State 2 reports Cancel, and any other state reports Failed with
	 * {"error_code":"<errorCode>"}. When the plugin is absent, only an error is logged.
	 */
	public void loginByThirdparty(final Activity activity,
			final String channelCode, final Yodo1OpsCallback callback) {
		YLog.i("Yodo1AccountHelper, loginByThirdparty, call ... channelCode = "
				+ channelCode);
		Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance()
				.getPlugin(channelCode);
		if (plugin != null) {
			plugin.login(activity, false, "", new AccountPluginCallback() {

				@Override
				public void onResult(int stateCode, int errorCode, String msg) {
					YLog.d("Yodo1AccountHelper, loginByThirdparty callback, state = "
							+ stateCode
							+ ", errorCode = "
							+ errorCode
							+ ", msg = " + msg);

					String uid = "";
					String token = "";
					String extra = "";

					// 1: 成功, 2: 取消, 其它: 失败
					if (stateCode == 1) {
						// If msg is not JSON, the empty strings above are sent to the server
						// unchanged.
						try {
							JSONObject object = new JSONObject(msg);
							uid = object.optString("uid");
							token = object.optString("token");
							extra = object.optString("extra");
						} catch (Exception e) {
							e.printStackTrace();
						}
						Yodo1OpsUserCenter.getInstance()
								.userCenterChannelLogin(
										token,
										uid,
										extra,
										null,
										null,
										Yodo1OPSBuilder.getInstance()
												.getGameAppKey(),
										Yodo1OPSBuilder.getInstance()
												.getGameRegionCode(),
										channelCode, callback);
					} else if (stateCode == 2) {
						if (callback != null) {
							callback.onResult(
									Yodo1OpsCallback.ResultCode.Cancel,
									formatOpsRespones(errorCode));
						}
					} else {
						if (callback != null) {
							callback.onResult(
									Yodo1OpsCallback.ResultCode.Failed,
									formatOpsRespones(errorCode));
						}
					}
				}
			});
		} else {
			YLog.e("Yodo1Account, 登录错误! ChannelCode为"
					+ Yodo1Builder.getInstance().getChannelCode()
					+ "的相关SDK没有引入！");
		}
	}

	/**
	 * Runs the channel SDK login, then exchanges its token and openId with the server. When the
	 * builder's adapter reports no login support, it falls back to a device login.
	 */
	public void loginByPayChannel(final Activity activity,
			final boolean isChange, String extra, final Yodo1OpsCallback callback) {
		final String channelCode = Yodo1Builder.getInstance().getChannelCode();
		YLog.i("Yodo1AccountHelper, loginByPayChannel call");
		YLog.d("Yodo1AccountHelper, isChange = " + isChange
				+ ", channelCode = " + channelCode + ", extra = " + extra);

		final ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(
						Yodo1Builder.getInstance().getChannelCode());

		if (channelAdapter != null) {
			if (hasSupport()) {
				channelAdapter.getAccountAdapter().login(activity, isChange,
						extra, new ChannelSDKLoginCallback() {

							@Override
							public void onLogin(String accessToken,
									String openId, String extra) {
								YLog.d("Yodo1AccountHelper, " + channelCode
										+ "渠道登陆成功, arg1 = " + accessToken
										+ ", arg2 = " + openId + ", arg3 = "
										+ extra);

								// The sdk_mode default comes from Yodo1SdkUtils.getSdkMode() here,
								// not the "offline" literal used in loginOps1, and the pay adapter
								// overrides it only with a non-empty value.
								String sdk_mode = Yodo1SdkUtils.getSdkMode();
								String channel_version = "1";

								PayAdapterBase payAdapter = channelAdapter
										.getPayAdapter();
								if (payAdapter != null) {
									String mode = payAdapter
											.getSdkMode(activity);
									if (!TextUtils.isEmpty(mode)) {
										sdk_mode = mode;
									}

									String version = payAdapter
											.getChannelVersion(activity);
									if (!TextUtils.isEmpty(version)) {
										channel_version = version;
									}
								}

								// Set once the channel SDK succeeds, before the server responds,
								// so a later server failure still leaves Channel as the stored
								// type.
								_loginType = LoginType.Channel;
								Yodo1OpsUserCenter
										.getInstance()
										.userCenterChannelLogin(
												accessToken,
												openId,
												extra,
												sdk_mode,
												channel_version,
												Yodo1Builder.getInstance()
														.getGameAppkey(),
												Yodo1Builder.getInstance()
														.getRegionCode(),
												channelCode, callback);
							}

							@Override
							public void onFailed(int stateCode, String msg) {
								// 101: 转为设备登录
								if (stateCode == 101) {
									YLog.i("Yodo1AccountHelper, 转为设备登录 ... ");
									loginByDevice(activity, callback);
									return;
								}

								// Every other failure marks the user logged out. State 1 is
								// Cancel; 5 and all other states are Failed. The error_code in the
								// message equals the state, for example 5 gives
								// {"error_code":"5"}.
								_user.setIsLogin(false);
								if (callback != null) {
									if (stateCode == 1) {
										YLog.i("Yodo1AccountHelper, 用户取消登陆 ... ");
										callback.onResult(
												Yodo1OpsCallback.ResultCode.Cancel,
												formatOpsRespones(stateCode));
									} else if (stateCode == 5) {
										YLog.i("Yodo1AccountHelper , "
												+ channelCode
												+ "，渠道要求用户手动登出，并要求游戏登出返回主界面");
										callback.onResult(
												Yodo1OpsCallback.ResultCode.Failed,
												formatOpsRespones(stateCode));
									} else {
										YLog.w("Yodo1AccountHelper, "
												+ channelCode
												+ "渠道登陆失败! errorCode = "
												+ stateCode + ", msg = " + msg);
										callback.onResult(
												Yodo1OpsCallback.ResultCode.Failed,
												formatOpsRespones(stateCode));
									}
								}
							}
						});
			} else {
				loginByDevice(activity, callback);
			}
		} else {
			YLog.e("Yodo1Account, 登录错误! ChannelCode为"
					+ Yodo1Builder.getInstance().getChannelCode()
					+ "的相关SDK没有引入！");
			// A missing adapter is reported as Failed with error_code "0", which login then turns
			// into 11.
			if (callback != null) {
				callback.onResult(Yodo1OpsCallback.ResultCode.Failed,
						formatOpsRespones(0));
			}
		}
	}

	/**
	 * Always uses the adapter registered under "Drateno", but the support check goes through
	 * hasSupport, which consults the adapter for the builder's channel code.
	 */
	private void loginByDrateno(final Activity activity, final boolean isChange,
			String extra, final Yodo1OpsCallback callback) {
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter("Drateno");
		if (channelAdapter != null) {
			// When account login is unsupported, the callback gets Failed.
			if (hasSupport()) {
				channelAdapter.getAccountAdapter().login(activity, isChange,
						extra, new ChannelSDKLoginCallback() {

							@Override
							public void onLogin(String message, String openId,
									String extra) {
								YLog.d("Yodo1AccountHelper,  Yodo1渠道登陆成功, arg1 = "
										+ message
										+ ", arg2 = "
										+ openId
										+ ", arg3 = " + extra);
								// Stored before the callback runs, so login's handler reports
								// LoginType.Drateno to the listener.
								_loginType = LoginType.Drateno;
								if (callback != null) {
									// The first argument from the Drateno adapter is passed straight
									// on as the result message. No user-center call is made on
									// this path.
									callback.onResult(
											Yodo1OpsCallback.ResultCode.Success,
											message);
								}
							}

							@Override
							public void onFailed(int stateCode, String msg) {
								// State 1 maps to Cancel and every other state to Failed, after
								// the user's login flag is cleared.
								_user.setIsLogin(false);
								if (callback != null) {
									if (stateCode == 1) {
										YLog.i("Yodo1AccountHelper, Yodo1渠道用户取消登陆 ... ");
										callback.onResult(
												Yodo1OpsCallback.ResultCode.Cancel,
												formatOpsRespones(stateCode));
									} else {
										YLog.w("Yodo1AccountHelper, Yodo1渠道登陆失败! errorCode = "
												+ stateCode + ", msg = " + msg);
										callback.onResult(
												Yodo1OpsCallback.ResultCode.Failed,
												formatOpsRespones(stateCode));
									}
								}
							}
						});
			} else if (callback != null) {
				// With no login support, the callback gets Failed and error_code "0", reported by
				// login as 11.
				callback.onResult(Yodo1OpsCallback.ResultCode.Failed,
						formatOpsRespones(0));
			}
		}
	}

	/**
	 * Marks the session as Device before the request, then logs in with the device id, the Ops app
	 * key and region, and the publish channel code.
	 */
	public void loginByDevice(Context context, Yodo1OpsCallback callback) {
		YLog.i("Yodo1AccountHelper, loginByDevice, call ...");
		_loginType = LoginType.Device;
		Yodo1OpsUserCenter.getInstance().userCenterDeviceLogin(
				Yodo1GameUtils.getDeviceId(context),
				Yodo1OPSBuilder.getInstance().getGameAppKey(),
				Yodo1OPSBuilder.getInstance().getGameRegionCode(),
				Yodo1Builder.getInstance().getPublishChannelCode(), callback);
	}

	/**
	 * Handles a logout the channel itself started. _user and the analytics session are reset
	 * whatever the code is; 1 reports Success, 2 Cancel and anything else Failed, always with
	 * error code 0.
	 */
	public void logoutByChannel(int _code) {
		YLog.i("Yodo1AccountHelper, logoutByChannel, call ...");
		_user = new User();
		Yodo1Analytics.logout();
		Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
		if (_code == 1) {
			resultCode = Yodo1ResultCallback.ResultCode.Success;
		} else if (_code == 2) {
			resultCode = Yodo1ResultCallback.ResultCode.Cancel;
		}
		if (_listener != null) {
			_listener.onLogout(resultCode, 0);
		}
		// The sensor session is closed only if it has a login id.
		if (!TextUtils.isEmpty(Yodo1Sensor.getLoginId())) {
			Yodo1Sensor.loginOut();
		}
	}

	/**
	 * Needs both a logged-in user and a stored type, otherwise it reports Failed with 12. Channel
	 * sessions are ended by the adapter, whose status decides the outcome. Every other type resets
	 * _user at once and reports Success with 0.
	 */
	public void logout(Activity activity) {
		YLog.i("Yodo1AccountHelper, logout, call, isLogin = "
				+ _user.isLogin());
		if (!_user.isLogin() || _loginType == null) {
			YLog.w("Yodo1AccountHelper, 登出异常, 检测到当前没有登录的用户!");
			if (_listener != null) {
				_listener.onLogout(Yodo1ResultCallback.ResultCode.Failed, 12);
			}
			return;
		}
		YLog.d("Yodo1AccountHelper, logout, playerId == "
				+ _user.getPlayerId() + ", loginType = " + _loginType);
		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							Yodo1Builder.getInstance().getChannelCode());
			if (channelAdapter != null) {
				channelAdapter.getAccountAdapter().logout(activity,
						new ChannelSDKCallback() {

							@Override
							public void onResult(int status, int errorCode,
									String params) {
								YLog.i("Yodo1AccountHelper, logout channel, callback, status = "
										+ status
										+ ", errorCode = "
										+ errorCode
										+ ", params = " + params);

								Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
								// Only status 1 clears the user and the analytics session. Status
								// 2 reports Cancel, and 0 or any other status reports Failed while
								// keeping the user.
								switch (status) {
								case 1:
									resultCode = Yodo1ResultCallback.ResultCode.Success;

									_user = new User();
									Yodo1Analytics.logout();
									break;
								case 2:
									resultCode = Yodo1ResultCallback.ResultCode.Cancel;
									break;
								case 0:
									break;
								default:
									break;
								}
								if (_listener != null) {
									_listener.onLogout(resultCode, errorCode);
								}
							}
						});
			}
		} else {
			YLog.i("Yodo1AccountHelper, logout device ...");
			_user = new User();
			Yodo1Analytics.logout();
			if (_listener != null) {
				_listener.onLogout(Yodo1ResultCallback.ResultCode.Success, 0);
			}
		}

		// Runs whatever status the adapter reports, including Cancel.
		if (!TextUtils.isEmpty(Yodo1Sensor.getLoginId())) {
			Yodo1Sensor.loginOut();
		}
	}

	/**
	 * Answers for the adapter of the builder's channel code; with no adapter registered it returns
	 * false.
	 */
	public boolean hasSupport() {
		YLog.i("Yodo1AccountHelper, hasSupport, call ...");
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance()
				.getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if (channelAdapter != null) {
			return channelAdapter.getAccountAdapter().hasSupport();
		}
		return false;
	}

	/**
	 * Merges the game's user data into the stored _user. Only non-empty strings, positive numbers
	 * and a non-zero gender overwrite fields, so a value cannot be cleared. Example: submitting
	 * level 0 and nickName "A" keeps the old level and sets the nickname. The merged _user, not
	 * the argument, then goes to analytics and the channel adapter.
	 */
	public void submitUser(final Activity activity, final User user) {
		YLog.i("Yodo1AccountHelper, submitUser, call ...");
		if (user == null) {
			YLog.e("Yodo1AccountHelper, submitUser warning  >>>>>  User is null !");
			return;
		}

		String playerId = user.getPlayerId();
		int gender = user.getGender();
		int age = user.getAge();
		int level = user.getLevel();

		String nickName = user.getNickName();

		String gameServerId = user.getGameServerId();
		int partyid = user.getPartyid();
		String partyname = user.getPartyname();
		int partyroleid = user.getPartyroleid();
		String partyrolename = user.getPartyrolename();
		int power = user.getPower();

		String type = user.getType();
		String roleCTime = user.getRoleCTime();

		YLog.d("Yodo1AccountHelper, submitUser, playerId = " + playerId
				+ ", gender = " + gender + ", age = " + age + ", level = "
				+ level + ", nickName = " + nickName + ", serverId = "
				+ gameServerId + ", partyId = " + partyid + ", partyName = "
				+ partyname + ", partyRoleName = " + partyrolename
				+ ", power = " + power + ", Type = " + type + ", roleCTime = "
				+ roleCTime);

		if (!TextUtils.isEmpty(playerId)) {
			this.getUser().setPlayerId(playerId);
		}
		if (!TextUtils.isEmpty(nickName)) {
			this.getUser().setNickName(nickName);
		}
		if (level > 0) {
			this.getUser().setLevel(level);
		}
		if (age > 0) {
			this.getUser().setAge(age);
		}
		if (gender != 0) {
			this.getUser().setGender(gender);
		}
		if (!TextUtils.isEmpty(gameServerId)) {
			this.getUser().setGameServerId(gameServerId);
		}
		if (!TextUtils.isEmpty(nickName)) {
			this.getUser().setNickName(nickName);
		}
		// 相关参数
		if (partyid > 0) {
			this.getUser().setPartyid(partyid);
		}
		if (!TextUtils.isEmpty(partyname)) {
			this.getUser().setPartyname(partyname);
		}
		if (partyroleid > 0) {
			this.getUser().setPartyroleid(partyroleid);
		}
		if (!TextUtils.isEmpty(partyrolename)) {
			this.getUser().setPartyrolename(partyrolename);
		}
		if (power > 0) {
			this.getUser().setPower(power);
		}

		if (!TextUtils.isEmpty(type)) {
			this.getUser().setType(type);
		}
		if (!TextUtils.isEmpty(roleCTime)) {
			this.getUser().setRoleCTime(roleCTime);
		}

		// Same field mapping as analyticsLogin, but it calls setAccount to update the account
		// rather than record a login.
		Yodo1DMPAccount account = new Yodo1DMPAccount();
		account.setAccountId(getUser().getPlayerId());
		account.setLevel(getUser().getLevel());
		account.setAge(getUser().getAge());
		account.setAccountName(getUser().getNickName());
		account.setGameServer(getUser().getGameServerId());
		account.setGender(Yodo1DMPAccount.Gender.getEntry(getUser().getGender()));
		account.setFrom(getUser().getFrom());

		Yodo1Analytics.setAccount(account);

		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance()
				.getChannelAdapter(
						Yodo1Builder.getInstance().getChannelCode());
		if (channelAdapter != null) {
			// The adapter receives the static _user after the merge.
			channelAdapter.getAccountAdapter().submitUser(activity, _user);
		}
	}

	/**
	 * Logs in on the server with a game username and password. The channel code comes from
	 * getChannelCode(null), and saveUserInfoForOps runs with the builder's activity, its return
	 * value ignored.
	 */
	public void loginDrateno(String userName, String passWord, final boolean isChange) {
		YLog.i("Yodo1AccountHelper, loginDrateno, call ...");
		YLog.d("Yodo1AccountHelper, loginDrateno, userName = " + userName
				+ ", passWord = ***, isChange = " + isChange);

		Yodo1OpsUserCenter.getInstance().userCenterGameUserLogin(userName,
				passWord, Yodo1OPSBuilder.getInstance().getGameAppKey(),
				Yodo1OPSBuilder.getInstance().getGameRegionCode(),
				Yodo1SdkUtils.getChannelCode(null), new Yodo1OpsCallback() {

					@Override
					public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
						YLog.d("Yodo1AccountHelper, loginDrateno, callback , resultCode = "
								+ resultCode + ", msg = " + msg);

						saveUserInfoForOps(Yodo1Builder.getInstance()
								.getActivity(), LoginType.Drateno, msg);
						int errCode = 0;
						try {
							JSONObject obj = new JSONObject(msg);
							errCode = Integer.parseInt(obj.optString(
									"error_code", "0"));
						} catch (Exception e) {
							YLog.i("Yodo1AccountHelper",
									"onResult error_code" + msg);
						}
						Yodo1ResultCallback.ResultCode result = Yodo1ResultCallback.ResultCode.Failed;
						if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
							result = Yodo1ResultCallback.ResultCode.Success;
							// Only a success stores Drateno. A failure reports whatever _loginType
							// was left from the previous session.
							_loginType = LoginType.Drateno;
							analyticsLogin();
						} else if (resultCode == Yodo1OpsCallback.ResultCode.Cancel) {
							result = Yodo1ResultCallback.ResultCode.Cancel;
						} else {
							if (errCode == 0) {
								errCode = 11;
							}
						}

						if (_listener != null) {
							if (isChange) {
								_listener.onSwitchAccount(_loginType, result,
										errCode);
							} else {
								_listener.onLogin(_loginType, result, errCode);
							}
						}
					}
				});
	}

	/**
	 * Moves the device's guest account to the given sensor id. Every result other than Success,
	 * Cancel included, reaches the caller as Failed, with the server msg passed through unchanged.
	 */
	public void guestUserConvertTransfer(Context context, String sensorID,
			final Yodo1ResultCallback callback) {
		Yodo1OpsUserCenter.getInstance().userCenterDeviceUidTransfer(sensorID,
				Yodo1GameUtils.getDeviceId(context),
				Yodo1OPSBuilder.getInstance().getGameAppKey(),
				Yodo1OPSBuilder.getInstance().getGameRegionCode(),
				Yodo1Builder.getInstance().getChannelCode(),
				new Yodo1OpsCallback() {

					@Override
					public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
						Yodo1ResultCallback.ResultCode rsCode = Yodo1ResultCallback.ResultCode.Failed;
						if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
							rsCode = Yodo1ResultCallback.ResultCode.Success;
						}

						if (callback != null) {
							callback.onResult(rsCode, msg);
						}
					}
				});
	}

	/**
	 * Same mapping as guestUserConvertTransfer, for replacing the old code with this device's id.
	 */
	public void guestUserConvertReplace(Context context, String oldCode,
			final Yodo1ResultCallback callback) {
		Yodo1OpsUserCenter.getInstance().userCenterDeviceUidReplace(oldCode,
				Yodo1GameUtils.getDeviceId(context),
				Yodo1OPSBuilder.getInstance().getGameAppKey(),
				Yodo1OPSBuilder.getInstance().getGameRegionCode(),
				Yodo1Builder.getInstance().getChannelCode(),
				new Yodo1OpsCallback() {

					@Override
					public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
						Yodo1ResultCallback.ResultCode rsCode = Yodo1ResultCallback.ResultCode.Failed;
						if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
							rsCode = Yodo1ResultCallback.ResultCode.Success;
						}

						if (callback != null) {
							callback.onResult(rsCode, msg);
						}
					}
				});
	}

	/**
	 * 打开渠道平台的排行榜。
	 * 
	 * @param activity
	 */
	public boolean openLeaderboards(Activity activity) {
		YLog.i("Yodo1AccountHelper, openLeaderboards call ...");
		// A login is required, and only Channel sessions forward to the adapter; Device, Drateno
		// and third-party sessions return false.
		if (_loginType == null || !this.getUser().isLogin()) {
			YLog.e("Yodo1AccountHelper, 错误, 打开排行榜功能必须要先登录!");
			return false;
		}

		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							Yodo1Builder.getInstance().getChannelCode());
			if (channelAdapter == null) {
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = "
						+ Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
			return channelAdapter.getAccountAdapter().openLeaderboards(activity);
		}
		return false;
	}

	/**
	 * 打开渠道平台的排行榜，跳转到指定排行。
	 * 
	 * @param activity
	 * @param leaderboardId
	 * @return <pre>
	 *         返回值说明: boolean值，值为true表示传入的排行榜Id有效，否则无效。
	 * </pre>
	 */
	public boolean openAssignLeaderboards(Activity activity, String leaderboardId) {
		YLog.i("Yodo1AccountHelper, openAssignLeaderboards call ...");
		// Same login and Channel rules as openLeaderboards; the return value is the adapter's
		// check of leaderboardId.
		if (_loginType == null || !this.getUser().isLogin()) {
			YLog.w("Yodo1AccountHelper, 错误, 打开排行榜功能必须要先登录!");
			return false;
		}

		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							Yodo1Builder.getInstance().getChannelCode());
			if (channelAdapter == null) {
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = "
						+ Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
			return channelAdapter.getAccountAdapter().openAssignLeaderboards(
					activity, leaderboardId);
		}
		return false;
	}

	/**
	 * 上传排行榜积分到渠道平台
	 * 
	 * @param activity
	 */
	public boolean updateScore(Activity activity, String leaderboardId,
			long score) {
		YLog.i("Yodo1AccountHelper, updateScore call ...");
		// Same gate: no session or a non-Channel session returns false without sending the score.
		if (_loginType == null || !this.getUser().isLogin()) {
			YLog.w("Yodo1AccountHelper, 错误, 上传积分之前必须要先登录!");
			return false;
		}
		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							Yodo1Builder.getInstance().getChannelCode());
			if (channelAdapter == null) {
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = "
						+ Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
			return channelAdapter.getAccountAdapter().updateScore(activity,
					leaderboardId, score);
		}
		return false;
	}

	/**
	 * 用户是否登录，该登录指渠道账号是否登录
	 * 
	 * @param context
	 */
	public boolean isLoginByChannel(Context context) {
		// Asks the channel adapter directly instead of reading _user or _loginType, so it can
		// differ from the SDK's own session state.
		YLog.i("Yodo1AccountHelper, isLoginByChannel call ...");

		ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(
						Yodo1Builder.getInstance().getChannelCode());
		if (channelAdapter == null) {
			return false;
		}
		return channelAdapter.getAccountAdapter().isLoggin(context);
	}

	/**
	 * 上传游戏进度到渠道服务器以解锁成就.
	 * 
	 * @param activity
	 * @param achievementId
	 *            成就ID
	 * @param step
	 *            成就进度
	 * @return <pre>
	 *         返回值说明: boolean值，值为true表示传入的成就Id有效，否则无效。
	 * </pre>
	 */
	public boolean achievementsUnlock(Activity activity, String achievementId,
			int step) {
		YLog.i("Yodo1AccountHelper, achievementsUnlock call ...");

		// Same gate as the leaderboard methods; true means the adapter accepted the achievement
		// id.
		if (_loginType == null || !this.getUser().isLogin()) {
			YLog.e("Yodo1AccountHelper, 错误, 解锁成就之前必须要先登录!");
			return false;
		}

		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							Yodo1Builder.getInstance().getChannelCode());
			if (channelAdapter == null) {
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = "
						+ Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
			return channelAdapter.getAccountAdapter().achievementsUnlock(
					activity, achievementId, step);
		}
		return false;
	}

	/**
	 * 打开渠道游戏成就页面.
	 * 
	 * @param activity
	 */
	public boolean achievementsOpen(Activity activity) {
		YLog.i("Yodo1AccountHelper, achievementsOpen call ...");

		// Requires a Channel session, like the other achievement calls.
		if (_loginType == null || !this.getUser().isLogin()) {
			YLog.w("Yodo1AccountHelper, 错误, 打开成就页面之前必须要先登录!");
			return false;
		}

		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							Yodo1Builder.getInstance().getChannelCode());
			if (channelAdapter == null) {
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = "
						+ Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
			return channelAdapter.getAccountAdapter().achievementsOpen(activity);
		}
		return false;
	}

	/**
	 * 获取渠道成就进度
	 * 
	 * @param activity
	 * @param callback
	 *            调用callback.onResult方法反馈调用结果
	 */
	public boolean getAchievementSteps(Activity activity,
			final Yodo1ResultCallback callback) {
		// The return value is the adapter's immediate answer. The callback comes later with
		// Success for status 1 and Failed for anything else, carrying the adapter's params.
		YLog.i("Yodo1AccountHelper, getAchievementSteps call ...");
		if (_loginType == null || !this.getUser().isLogin()) {
			YLog.w("Yodo1AccountHelper, 错误, 获取成就进度之前必须要先登录!");
			return false;
		}
		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							Yodo1Builder.getInstance().getChannelCode());
			if (channelAdapter == null) {
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = "
						+ Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
			return channelAdapter.getAccountAdapter().getAchievementSteps(
					activity, new ChannelSDKCallback() {

						@Override
						public void onResult(int status, int errorCode,
								String params) {
							YLog.i("Yodo1AccountHelper, getAchievementSteps callback, status = "
									+ status
									+ ", errorCode = "
									+ errorCode
									+ ", params = " + params);

							Yodo1ResultCallback.ResultCode result = Yodo1ResultCallback.ResultCode.Failed;
							if (status == 1) {
								result = Yodo1ResultCallback.ResultCode.Success;
							}
							if (callback != null) {
								callback.onResult(result, params);
							}
						}
					});
		}
		return false;
	}

	/**
	 * 云端数据存储
	 * 
	 * @param context
	 * @param fileName
	 * @param savedData
	 */
	public void saveToCloud(Context context, String fileName, String savedData) {
		// Forwards to the channel adapter without checking for a login.
		YLog.i("Yodo1AccountHelper, saveToCloud call ...");
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(
						Yodo1Builder.getInstance().getChannelCode());
		if (channelAdapter == null) {
			YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = "
					+ Yodo1Builder.getInstance().getChannelCode());
			return;
		}

		channelAdapter.getAccountAdapter().saveToCloud(context, fileName,
				savedData);
	}

	/**
	 * 获取云端数据
	 * 
	 * @param context
	 * @param fileName
	 * @param callback
	 *            调用callback.onResult方法反馈调用结果
	 */
	public void loadToCloud(Context context, String fileName,
			final Yodo1ResultCallback callback) {
		// The adapter's status 1 maps to Success and every other status to Failed.
		YLog.i("Yodo1AccountHelper, loadToCloud call ...");

		ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(
						Yodo1Builder.getInstance().getChannelCode());

		if (channelAdapter == null) {
			YLog.e("Yodo1AccountHelper, 不能从云端获取数据  该渠道没有引入, ChannelCode = "
					+ Yodo1Builder.getInstance().getChannelCode());
			return;
		}

		channelAdapter.getAccountAdapter().loadToCloud(context, fileName,
				new ChannelSDKCallback() {

					@Override
					public void onResult(int status, int errorCode,
							String params) {
						YLog.i("Yodo1AccountHelper, loadToCloud callback, status = "
								+ status
								+ ", errorCode = "
								+ errorCode
								+ ", params = " + params);

						Yodo1ResultCallback.ResultCode result = Yodo1ResultCallback.ResultCode.Failed;
						if (status == 1) {
							result = Yodo1ResultCallback.ResultCode.Success;
						}
						if (callback != null) {
							callback.onResult(result, params);
						}
					}
				});
	}

	/**
	 * Recreates the user if the static field was ever set to null, so callers always receive an
	 * object.
	 */
	public User getUser() {
		if (_user == null) {
			YLog.w("Yodo1AccountHelper , error >>>>> getUser = null, create newUser !!!!!");
			_user = new User();
		}
		return _user;
	}

	/**
	 * Builds {"error_code":"<code>"} with the code as a string, which the login handlers parse
	 * back with Integer.parseInt. Example: formatOpsRespones(13) gives {"error_code":"13"}, read
	 * back as 13.
	 */
	private String formatOpsRespones(int code) {
		JSONObject obj = new JSONObject();

		try {
			obj.put("error_code", code + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj.toString();
	}

	/**
	 * Binds the analytics identity to the yid. Without an anonymous id nothing happens. A current
	 * login id equal to yid is left alone; a different one is logged out before logging in as yid.
	 * The server bind request is sent in both cases.
	 */
	private void sendSensorId(final String yid) {
		final String sensorID = Yodo1Sensor.getAnonymousId();

		if (TextUtils.isEmpty(sensorID)) {
			YLog.d("Yodo1AccountHelper client getAnonymousId is null，stop bind");
			return;
		}

		try {
			if (!TextUtils.isEmpty(Yodo1Sensor.getLoginId())) {
				if (Yodo1Sensor.getLoginId().equals(yid)) {
					YLog.d("Yodo1AccountHelper yid == loginId ,no need bind");
				} else {
					Yodo1Sensor.loginOut();
					YLog.d("Yodo1AccountHelper before bind , getAnonymousId  = "
							+ sensorID + ", yid = " + yid);
					Yodo1Sensor.login(yid);
				}
			} else {
				YLog.d("Yodo1AccountHelper before bind , getAnonymousId  = "
						+ sensorID + ", yid = " + yid);
				Yodo1Sensor.login(yid);
			}

			Yodo1OpsUserCenter.getInstance().sendSensorID(yid, sensorID,
					new Yodo1OpsCallback() {

						@Override
						public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
							if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
								YLog.d("Yodo1AccountHelper server bind sensor success，msg = "
										+ msg);
							} else {
								YLog.d("Yodo1AccountHelper server bind sensor fail，msg = "
										+ msg);
							}
						}
					});
		} catch (Exception e) {
			YLog.d("Yodo1AccountHelper client bind sensor exception : "
					+ e.getMessage());
		}
	}

	/**
	 * 支付前登录，使用默认的登录渠道，返回回调
	 * 
	 * @param activity
	 * @param payChannelCode
	 *            支付渠道
	 * @param extra
	 *            登录接口扩展使用
	 * @param callback
	 *            登录结果回调
	 */
	public void loginBeforePay(final Activity activity, String payChannelCode,
			final String extra, final Yodo1OpsCallback callback) {
		loginBeforePay(activity, Yodo1Builder.getInstance().getChannelCode(),
				payChannelCode, extra,
				new Yodo1OpsCallback() {
					@Override
					public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
						YLog.d("Yodo1AccountHelper, opsLogin, callback, resultCode = "
								+ resultCode
								+ ", loginType = "
								+ String.valueOf(_loginType));

						// _loginType here is the type the private overload stored: Drateno,
						// Channel or the Device fallback.
						if (saveUserInfoForOps(activity, _loginType, msg)) {
							YLog.v("Yodo1AccountHelper, 注意, 在保存用户信息时被adapter中断!");
							// When the adapter stops processing, the caller still gets the raw
							// result, but the listener and adapter callback are skipped.
							callback.onResult(resultCode, msg);
							return;
						}
						int errCode = 0;
						try {
							JSONObject obj = new JSONObject(msg);
							errCode = Integer.parseInt(obj.optString(
									"error_code", "0"));
						} catch (Exception e) {
							YLog.i("Yodo1AccountHelper",
									"onResult error_code" + msg);
						}

						Yodo1ResultCallback.ResultCode result = Yodo1ResultCallback.ResultCode.Failed;
						if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
							result = Yodo1ResultCallback.ResultCode.Success;

							analyticsLogin();
						} else if (resultCode == Yodo1OpsCallback.ResultCode.Cancel) {
							result = Yodo1ResultCallback.ResultCode.Cancel;
						} else {
							// Same substitution as login: a failure without an error code becomes
							// 11. Example: the private overload's plain "error" message fails JSON
							// parsing, so the listener gets Failed, 11.
							if (errCode == 0) {
								errCode = 11;
							}
						}

						callback.onResult(resultCode, msg);

						if (_listener != null) {
							_listener.onLogin(_loginType, result, errCode);
						}

						// 渠道登录时调用渠道内部的登录回调
						if (_loginType == LoginType.Channel) {
							ChannelAdapterBase channelAdapter = ChannelAdapterFactory
									.getInstance()
									.getChannelAdapter(
											Yodo1SdkUtils
													.getChannelCode(activity));
							if (channelAdapter != null) {
								if (channelAdapter
										.getAccountAdapter()
										.loginCallback(activity, false, extra,
												resultCode.value(), msg)) {
									YLog.v("Yodo1AccountHelper, 注意, 在调用账号回调前被adapter中断!");
									return;
								}
							}
						}
					}
				});
	}

	/**
	 * The channel SDK login runs only when the builder's adapter supports login and the pay
	 * adapter says needLogin. Otherwise, or on state 101, a device login runs and _loginType
	 * becomes Device.
	 */
	private void loginBeforePay(final Activity activity,
			final String loginCode, final String payCode, final String extra,
			final Yodo1OpsCallback callback) {
		YLog.i("Yodo1AccountHelper, loginBeforePay call");
		YLog.d("Yodo1AccountHelper, loginChannelCode = " + loginCode
				+ ", payChannelCode = " + payCode + " , extra = " + extra);

		// The login type is decided up front from the code: "Drateno" means Drateno, and every other
		// code means Channel. The fallbacks below overwrite it with Device.
		if ("Drateno".equals(loginCode)) {
			_loginType = LoginType.Drateno;
		} else {
			_loginType = LoginType.Channel;
		}
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(loginCode);
		if (channelAdapter != null) {
			final PayAdapterBase payAdapter = channelAdapter.getPayAdapter();
			// hasSupport looks up the builder's channel code; the public overload passes that same
			// code as loginCode, so both checks concern one adapter.
			if (hasSupport() && payAdapter != null && payAdapter.needLogin(activity)) {
				channelAdapter.getAccountAdapter().login(activity, false, extra,
						new ChannelSDKLoginCallback() {

							@Override
							public void onLogin(String accessToken,
									String openId, String extra) {
								YLog.d("Yodo1AccountHelper, " + loginCode
										+ "渠道登陆成功, arg1 = " + accessToken
										+ ", arg2 = " + openId + ", arg3 = "
										+ extra);

								String sdk_mode = Yodo1SdkUtils.getSdkMode();
								// payAdapter is non-null here because the guarding condition
								// checked it.
								String mode = payAdapter.getSdkMode(activity);
								if (!TextUtils.isEmpty(mode)) {
									sdk_mode = mode;
								}
								String channel_version = "1";
								String version = payAdapter
										.getChannelVersion(activity);
								if (!TextUtils.isEmpty(version)) {
									channel_version = version;
								}

								Yodo1OpsUserCenter
										.getInstance()
										.userCenterChannelLogin(
												accessToken,
												openId,
												extra,
												sdk_mode,
												channel_version,
												Yodo1Builder.getInstance()
														.getGameAppkey(),
												Yodo1Builder.getInstance()
														.getRegionCode(),
												loginCode, callback);
							}

							@Override
							public void onFailed(int stateCode, String msg) {
								// 101: 转为设备登录
								if (stateCode == 101) {
									YLog.i("Yodo1AccountHelper, 转为设备登录 ... ");
									_loginType = LoginType.Device;
									loginByDevice(activity, callback);
									return;
								}

								_user.setIsLogin(false);
								if (callback != null) {
									if (stateCode == 1) {
										YLog.i("Yodo1AccountHelper, 用户取消登陆 ... ");
										callback.onResult(
												Yodo1OpsCallback.ResultCode.Cancel,
												formatOpsRespones(stateCode));
									} else {
										YLog.w("Yodo1AccountHelper, "
												+ loginCode
												+ "渠道登陆失败! errorCode = "
												+ stateCode + ", msg = " + msg);
										callback.onResult(
												Yodo1OpsCallback.ResultCode.Failed,
												formatOpsRespones(stateCode));
									}
								}
							}
						});
			} else {
				// 不需要账号登录或者渠道不支持
				_loginType = LoginType.Device;
				loginByDevice(activity, callback);
			}
		} else {
			// This message is plain text, so saveUserInfoForOps returns false and the public
			// overload's error-code parse falls back to 0.
			callback.onResult(Yodo1OpsCallback.ResultCode.Failed, "error");
			YLog.e("Yodo1Account, 登录错误! ChannelCode为"
					+ Yodo1Builder.getInstance().getChannelCode()
					+ "的相关SDK没有引入！");
		}
	}

}
