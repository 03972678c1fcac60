/*
 * Each Unity-facing utility call is logged and then handed to Yodo1GameUtils, Yodo1Game,
 * Yodo1Verify or Yodo1PropertiesUtils. Getters return the SDK value unchanged. Callback-based
 * operations turn the native result into a payload and pass it on. Those operations are the alert,
 * exit, activation code, consent UI and agreement query. The class holds no fields, so any state
 * lives in those static SDK classes and in UnityYodo1SDK. The Activity mostly comes from
 * UnityYodo1SDK.getActivity(). Only showAlert, exit and queryUserAgreementHasUpdate check it for
 * null before use.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1LicenseCallback;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1Verify;
import com.drateno.bridge.interfaces.Yodo1UtilsInterface;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge from Unity calls to the Drateno game utilities. Calls that answer asynchronously report
 * back through UnityYodo1SDK.unitySendMessage to the GameObject and method name passed in, with a
 * JSON string or a "1"/"2"/"0" code as the payload.
 */
public class UnityYodo1Utils implements Yodo1UtilsInterface {

    /**
     * 获取设备唯一标识
     * @return 设备 id
     */
    @Override
    public String getDeviceId() {
        YLog.i("Yodo1SDK, Unity call Android --- getDeviceId ...");
        // The Activity here comes from UnityYodo1SDK, whereas getTalkingDataDeviceId takes it from
        // the Yodo1Builder singleton; both must be set up before these calls.
        return Yodo1GameUtils.getDeviceId(UnityYodo1SDK.getActivity());
    }

    @Override
    public String getTalkingDataDeviceId() {
        YLog.i("Yodo1SDK, Unity call Android --- getTalkingDataDeviceId ...");
        // This uses Yodo1Builder's Activity, not UnityYodo1SDK's, so it depends on the builder
        // having been initialised with one.
        return Yodo1GameUtils.getTalkingDataDeviceId(Yodo1Builder.getInstance().getActivity());
    }

    /**
     * 根据 Key 获取对应的 value
     * @param key 键
     * @return String
     */
    @Override
    public String getConfigParameter(String key) {
        YLog.i("Yodo1SDK, Unity call Android --- getConfigParameter ...");
        return Yodo1GameUtils.getConfigParameter(key);
    }

    /**
     * 更多游戏
     */
    @Override
    public void moreGame() {
        YLog.i("Yodo1SDK, Unity call Android --- moreGame ...");
        Yodo1Game.moreGame(UnityYodo1SDK.getActivity());
    }

    /**
     * 是否有更多游戏
     * @return boolean
     */
    @Override
    public boolean hasMoreGame() {
        YLog.i("Yodo1SDK, Unity call Android --- hasMoreGame ...");
        return Yodo1Game.hasMoreGame();
    }

    /**
     * 打开玩家中心
     */
    @Override
    public void openCommunity() {
        YLog.i("Yodo1SDK, Unity call Android --- openCommunity ...");
        // The second argument is always passed as null from this bridge.
        Yodo1Game.openCommunity(UnityYodo1SDK.getActivity(),null);
    }

    /**
     * 是否有玩家中心
     * @return boolean
     */
    @Override
    public boolean hasCommunity() {
        YLog.i("Yodo1SDK, Unity call Android --- hasCommunity ...");
        return Yodo1Game.hasCommunity();
    }

    /**
     * 打开论坛
     */
    @Override
    public void openBBS() {
        YLog.i("Yodo1SDK, Unity call Android --- openBBS ...");
        Yodo1Game.openBBS(UnityYodo1SDK.getActivity());
    }

    /**
     * 获取当前游戏版本号
     * @return 版本
     */
    @Override
    public String getVersion() {
        YLog.i("Yodo1SDK, Unity call Android --- getVersion ...");
        return Yodo1GameUtils.getVersionName();
    }

    /**
     * 获取 meta 配置中键对应的值
     * @param name 键
     * @return String
     */
    @Override
    public String getMetaValueForKey(String name) {
        YLog.i("Yodo1SDK, Unity call Android --- getMetaValueForKey ...");
        return Yodo1GameUtils.getMetaValueForKey(name);
    }

    /**
     * 获取发行渠道号
     * @return String
     */
    @Override
    public String getPublishChannelCode() {
        YLog.i("Yodo1SDK, Unity call Android --- getPublishChannelCode ...");
        return Yodo1GameUtils.getPublishChannelCode();
    }

    /**
     * 获取当前渠道的 sdk_code
     * @return String
     */
    @Override
    public String getSdkcode() {
        YLog.i("Yodo1SDK, Unity call Android --- getSdkcode ...");
        // The value is read straight from the basic properties under the key "sdk_code", without
        // going through Yodo1GameUtils.
        return Yodo1PropertiesUtils.getInstance().getBasicConfigValue("sdk_code");
    }

    /**
     * 跳转到评价界面
     */
    @Override
    public void openReviewPage(String AppStoreUrl) {
        YLog.i("Yodo1SDK, Unity call Android --- openReviewPage ...");
        Yodo1GameUtils.openReviewPage(AppStoreUrl);
    }

    /**
     * 打开网页，引导用户进入指定网页
     */
    @Override
    public void openWebPage(String url, String maps) {
        YLog.i("Yodo1SDK, Unity call Android --- openWebPage ...");
        Yodo1GameUtils.openWebPage(url,maps);
    }

    /**
     * 基本弹框
     * @param title              标题
     * @param message            内容
     * @param positiveButton     确定按钮显示文字
     * @param negativeButton     取消按钮显示文字
     * @param neutralButton      第二个确定按钮的显示文字
     * @param objectName         回调消息发送给 Unity 哪个 GameObject
     * @param callbackMethod     回调消息
     */
    @Override
    public void showAlert(final String title, final String message, final String positiveButton, final String negativeButton, final String neutralButton, final String objectName, final String callbackMethod) {
        YLog.i("Yodo1SDK, Unity call Android --- showAlert ...");

        // Without an Activity the method returns at once and Unity never receives a callback for
        // this alert.
        final Activity activity = UnityYodo1SDK.getActivity();
        if (activity == null)
            return;

        // Android requires dialogs to be created and shown on the UI thread, so the work is posted
        // there. showAlert returns before the dialog is visible.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Wrapping the Activity gives the dialog the device-default light theme no matter
                // what theme the Unity Activity uses.
                Context context = new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light);
                AlertDialog.Builder builder;
                // On API 14 and later the themed wrapper is used. Older devices instead get the
                // "Yodo1Dialog" style, whose resource id RR looks up by name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    builder = new AlertDialog.Builder(context);
                } else {
                    int theme = RR.style(activity, "Yodo1Dialog");
                    builder = new AlertDialog.Builder(activity, theme);
                }

                // A null title or message is left unset, but an empty string is still applied.
                if (title != null) {
                    builder.setTitle(title);
                }

                if (message != null) {
                    builder.setMessage(message);
                }

                // Each button is added only when its label is non-null and non-empty. The codes
                // are positive "1", neutral "2" and negative "0".
                if (positiveButton != null && !positiveButton.isEmpty()) {
                    builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "1");
                        }
                    });
                }

                if (neutralButton != null && !neutralButton.isEmpty()) {
                    builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "2");
                        }
                    });
                }

                if (negativeButton != null && !negativeButton.isEmpty()) {
                    builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "0");
                        }
                    });
                }

                // Cancelling also reports "0", so Unity receives the same code as the negative
                // button. Because of setCancelable(false) below, the back key and outside taps do
                // not cancel the dialog.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "0");
                    }
                });

                // If all three labels are null or empty, the dialog shows with no buttons and the
                // user cannot dismiss it.
                builder.setCancelable(false);
                builder.show();

            }
        });

    }

    /**
     * 退出事件
     */
    @Override
    public void exit(final String gameObject, final String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- exit ...");
        final Activity activity = UnityYodo1SDK.getActivity();
        // A null Activity returns early, so the exit callback is never sent to Unity.
        if (activity == null)
            return;
        // Yodo1Game.exit is started from the UI thread. Its callback reaches Unity as, for
        // example, {"code":1} when status is 1.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first int of the channel result is forwarded, as {"code": status}. The
                // second int and the message string are dropped.
                Yodo1Game.exit(activity, new ChannelSDKCallback() {
                    @Override
                    public void onResult(int status, int errorCode, String params) {
                        try {
                            JSONObject resultData = new JSONObject();
                            resultData.put("code", status);
                            UnityYodo1SDK.unitySendMessage(gameObject, callbackName, resultData.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getCountryCode() {
        YLog.i("Yodo1SDK, Unity call Android --- getCountryCode ...");
        return Yodo1GameUtils.getCountryCode();
    }

    /**
     * 验证兑换码
     * @param activationCode 兑换码
     */
    @Override
    public void verifyActivationcode(String activationCode, final String gameObject, final String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- verifyActivationcode ...");
        // No Activity is needed here, so nothing is checked before calling Yodo1Verify.
        Yodo1Verify.verifyActivationcode(activationCode, new Yodo1VerifyCodeCallback() {
            @Override
            public void onResult(Yodo1ResultCallback.ResultCode resultCode, int resultID, String error, JSONObject data, String describe) {
                try {
                    JSONObject resultData = new JSONObject();
                    // The "resulType" tag 7001 lets a shared Unity handler tell this payload apart
                    // from the 8001 and 8002 payloads below. The key is spelled as shown, and the
                    // Unity side must match it.
                    resultData.put("resulType", 7001);
                    resultData.put("code", resultCode.value());
                    // org.json's put drops a key whose value is null. So when data, describe or
                    // error is null, "reward", "rewardDes" or "errorMsg" is missing rather than
                    // set to null.
                    resultData.put("reward", data);
                    resultData.put("rewardDes", describe);
                    resultData.put("errorMsg", error);
                    UnityYodo1SDK.unitySendMessage(gameObject,callbackName,resultData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 返回SIM卡信息
     */
    @Override
    public String getSIM() {
        YLog.i("Yodo1SDK, Unity call Android --- getSIM ...");
        return Yodo1GameUtils.getSIM();
    }

    /**
     * 设置本地语言
     * @param language 语言
     */
    @Override
    public void setLocalLanguage(String language) {
        YLog.i("Yodo1SDK, Unity call Android --- saveSelectLanguage ...");
        Yodo1GameUtils.setLocalLanguage(UnityYodo1SDK.getActivity(),language);
    }

    /**
     * 显示用户协议和隐私政策
     *
     * @param gameObject   回调消息发送给 Unity 哪个 GameObject
     * @param callbackName 回调方法名字
     * @param region       地区
     */
    @Override
    public void showUserPrivateInfoUI(final String gameObject, final String callbackName, String region) {
        YLog.i("Yodo1SDK, Unity call Android --- dialogShowUserConsent ...");
        // The consent UI receives the game app key from Yodo1Builder. The Activity comes from
        // UnityYodo1SDK and is not null-checked here.
        Yodo1Game.showUserPrivateInfoUI(UnityYodo1SDK.getActivity(), Yodo1Builder.getInstance().getGameAppkey(), new Yodo1LicenseCallback() {
            @Override
            public void onResult(int age, boolean rememberResult, boolean customizable) {
                try {
                    JSONObject resultData = new JSONObject();
                    // The keys follow argument position, not argument name. The second callback
                    // argument is stored as "isChild" and the third as "accept"; for example,
                    // onResult(16, true, false) sends
                    // {"resulType":8001,"age":16,"isChild":true,"accept":false}.
                    resultData.put("resulType", 8001);
                    resultData.put("age", age);
                    resultData.put("isChild", rememberResult);
                    resultData.put("accept", customizable);
                    UnityYodo1SDK.unitySendMessage(gameObject, callbackName, resultData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取游戏的用户协议地址
     * @return String
     */
    @Override
    public String getTermsLink() {
        YLog.i("Yodo1SDK, Unity call Android --- getTermsLink ...");
        return Yodo1GameUtils.getTermsLink();
    }

    /**
     * 获取游戏的隐私政策地址
     * @return String
     */
    @Override
    public String getPolicyLink() {
        YLog.i("Yodo1SDK, Unity call Android --- getPolicyLink ...");
        return Yodo1GameUtils.getPolicyLink();
    }

    @Override
    public void saveToNativeRuntime(String key, String value) {
        // The stored value itself is written to the log along with the call.
        YLog.i("Yodo1SDK, Unity call Android --- saveToNativeRuntime ...v:" + value);
        Yodo1GameUtils.saveToNativeRuntime(key, value);
    }

    @Override
    public boolean IsChineseMainland(String country) {
        YLog.i("Yodo1SDK, Unity call Android --- IsChineseMainland ...v:" + country);
        return Yodo1GameUtils.IsChineseMainland(country);
    }

    @Override
    public String getNativeRuntime(String key) {
        YLog.i("Yodo1SDK, Unity call Android --- getNativeRuntime ...v:" + key);
        return Yodo1GameUtils.getNativeRuntime(key);
    }

    /**
     * 获取隐私条款更新信息
     * @param gameObject 回调名字
     * @param callbackName 回调方法名字
     */
    @Override
    public void queryUserAgreementHasUpdate(final String gameObject, final String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- queryUserAgreementHasUpdate ...v:" + gameObject + " c:" + callbackName);
        final Activity activity = UnityYodo1SDK.getActivity();
        // A missing Activity returns early, so no 8002 message is sent.
        if (activity == null) return;
        Yodo1Game.queryUserAgreementHasUpdate(activity, new Yodo1QueryUserAgreementCallback() {
            @Override
            public void onResult(boolean is_update, int child_age_limit, String url_terms, String url_privacy) {
                try {
                    // The four callback values are nested under "data" instead of sitting beside
                    // "resulType". A null url_terms or url_privacy leaves that key out of the
                    // nested object.
                    JSONObject data = new JSONObject();
                    data.put("is_update", is_update);
                    data.put("child_age_limit", child_age_limit);
                    data.put("url_terms", url_terms);
                    data.put("url_privacy", url_privacy);

                    JSONObject resultData = new JSONObject();
                    resultData.put("resulType", 8002);
                    resultData.put("data", data);
                    UnityYodo1SDK.unitySendMessage(gameObject, callbackName, resultData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
