/*
 * Turns user-center calls (logins, registration, ID merge and transfer, region list, verification
 * code, password change, phone binding, sensor binding, app update) into HTTP POSTs and reports
 * each result through a listener. Every public method hands a request-type constant to process.
 * process first waits for an asynchronous network-permission check, then serializes the request,
 * picks the endpoint for that type in getServerUrl and posts it. The same type is passed when the
 * reply is turned into a response object, so one listener can tell which call finished.
 */
package com.drateno.android.ops.usercenter;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.other.Yodo1ZCSXCallback;
import com.drateno.android.ops.other.Yodo1ZCSXUtils;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;

public class Yodo1UserCenterHelper {

    private static final String TAG = "YoUserCenterHelper";

    /**
     * Each type is a distinct single-bit value, but the code here only compares them with ==. A
     * new type needs its own branch in getServerUrl or its URL comes back null.
     */
    public static final int REQUEST_TYEP_channelLogin = 0x0001;
    public static final int REQUEST_TYEP_deviceLogin = 0x0002;
    public static final int REQUEST_TYEP_deviceConver = 0x0004;
    public static final int REQUEST_TYPE_UPDATE = 0x0040;
    public static final int REQUEST_TYEP_gameUserLogin = 0x0008;
    public static final int REQUEST_TYEP_gameUserReg = 0x0010;
    public static final int REQUEST_TYEP_uidReplace = 0x0080;
    public static final int REQUEST_TYEP_uidTransfer = 0x0100;
    public static final int REQUEST_TYEP_regionList = 0x0200;
    public static final int REQUEST_TYEP_getVerificationCode = 0x0400;
    public static final int REQUEST_TYEP_update_pwd = 0x0800;
    public static final int REQUEST_TYEP_gameUserRegPhone = 0x1000;
    public static final int REQUEST_TYEP_verifiedUserInfo = 0x2000;
    public static final int REQUEST_TYEP_gameUserConvertPhone = 0x4000;
    public static final int REQUEST_TYEP_sendSensorId = 0x8000;

    private static Yodo1UserCenterHelper mInstance;

    private Yodo1UserCenterHelper() {

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards. The object
     * holds no per-call state: everything a call needs travels through process's parameters.
     */
    public static Yodo1UserCenterHelper getInstance () {
        if (mInstance == null) {
            mInstance = new Yodo1UserCenterHelper();
        }
        return mInstance;
    }

    // 实名登录验证通用
    public void verifiedUserInfo(UserCenterRequestBase request, Yodo1RequestListener listener) {
        // Like every public method below, this only forwards its constant. The request supplies
        // the body and the listener receives the outcome.
        process(REQUEST_TYEP_verifiedUserInfo, request, listener);
    }

    //通道登录
    public void channelLogin(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_channelLogin, request, listener);
    }

    //设备登录
    public void deviceLogin(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_deviceLogin, request, listener);
    }

    //设备登录转用户中心
    public void deviceConver(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_deviceConver, request, listener);
    }

    //用户ID合并
    public void deviceUidReplace(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_uidReplace, request, listener);
    }

    //设备Id转换用户Id
    public void deviceUidTransfer(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_uidTransfer, request, listener);
    }

    //游戏自有用户登录
    public void gameUserLogin(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_gameUserLogin, request, listener);
    }

    //游戏自有用户注册
    public void gameUserReg(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_gameUserReg, request, listener);
    }

    //游戏自有用户手机号注册
    public void gameUserRegPhone(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_gameUserRegPhone, request, listener);
    }

    //应用升级更新
    public void getApplicationUpdate(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYPE_UPDATE, request, listener);
    }

    //获取区域列表
    public void getRegionList(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_regionList, request, listener);
    }

    //获取验证码
    public void getVerificationCode(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_getVerificationCode, request, listener);
    }

    //获取修改密码
    public void getUpdatePwd(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_update_pwd, request, listener);
    }

    //游戏自有用户手机号绑定
    public void gameUserConvertPhone(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_gameUserConvertPhone, request, listener);
    }

    //传感器id绑定
    public void sendSensorID(UserCenterRequestBase request, Yodo1RequestListener listener) {
        process(REQUEST_TYEP_sendSensorId, request, listener);
    }

    /**
     * Nothing is sent until the permission callback runs. HTTP success, HTTP failure and a refused
     * permission all reach the listener through its single completion method, so callers handle
     * success and error in one place. With a null listener the request is still sent, but its
     * result is dropped.
     */
    private void process(final int type, final UserCenterRequestBase request, final Yodo1RequestListener listener) {

        // The permission check takes its context from the shared OPS builder singleton, not from
        // the caller.
        Yodo1ZCSXUtils.getInstance().getNetPermissionForZCSX(Yodo1OPSBuilder.getInstance().getApplicationContext(), new Yodo1ZCSXCallback() {
            @Override
            public void onResultForNetPermission(Yodo1OpsCallback.ResultCode resultCode) {
                // Only the Success result sends the request. Any other result code takes the else
                // branch without touching the network.
                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    // The body is read here, before the next lines declare a local Request also
                    // named request. From that declaration on, the name means the HTTP request,
                    // not the parameter, so the parameter cannot be reached below it.
                    final String submitStr = request.getSubmitString();
                    YLog.d("Yodo1UserCenter, submit str = " + submitStr);
                    String url = getServerUrl(type);
                    YLog.d("Yodo1UserCenter, url = " + url);

                    Request request = NoHttp.createStringRequest(url, RequestMethod.POST);
                    // The serialized string is sent as the raw POST body with a plain-text UTF-8
                    // content type rather than as form fields.
                    request.setDefineRequestBody(submitStr, "text/plain;charset=UTF-8");
                    // The what value 0 is handed back to both callbacks but neither reads it. The
                    // request type comes from the captured type instead.
                    Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            // Success and failure go through the same getResponseObject call with
                            // the same type, so telling them apart is left to the response object
                            // rather than to which callback fired.
                            Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(type, response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(sdkResponse);
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(type, response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(sdkResponse);
                            }
                        }
                    }, true);
                }else {
                    // 无网络权限
                    Yodo1SDKResponse sdkResponse = new Yodo1SDKResponse(type, false, 10104);
                    // The else branch builds a failed response with code 10104 for the same type,
                    // so callers see this case through the same listener path as HTTP errors.
                    if (listener != null) {
                        listener.onYodo1RequestComplete(sdkResponse);
                    }
                }
            }
        });
    }

    /**
     * Maps a request type to the endpoint read from the OPS builder on every call, so a URL
     * changed there takes effect on the next request. Every constant declared above has a branch
     * here; null comes back only for another value, which none of the public methods pass.
     */
    private String getServerUrl(int type) {
        if (type == REQUEST_TYEP_gameUserLogin) {
            return Yodo1OPSBuilder.getInstance().getGameLoginUrl();
        } else if (type == REQUEST_TYEP_channelLogin) {
            return Yodo1OPSBuilder.getInstance().getChannelLoginUrl();
        } else if (type == REQUEST_TYEP_deviceLogin) {
            return Yodo1OPSBuilder.getInstance().getDeviceLoginUrl();
        } else if (type == REQUEST_TYEP_deviceConver) {
            return Yodo1OPSBuilder.getInstance().getDeviceConvertUrl();
        } else if (type == REQUEST_TYPE_UPDATE) {
            return Yodo1OPSBuilder.getInstance().getUpdateUrl();
        } else if (type == REQUEST_TYEP_gameUserReg) {
            return Yodo1OPSBuilder.getInstance().getGameRegUrl();
        } else if (type == REQUEST_TYEP_uidReplace) {
            return Yodo1OPSBuilder.getInstance().getDeviceUidReplace();
        } else if (type == REQUEST_TYEP_uidTransfer) {
            return Yodo1OPSBuilder.getInstance().getDeviceUidTransfer();
        } else if (type == REQUEST_TYEP_regionList) {
            return Yodo1OPSBuilder.getInstance().getRegionListUrl();
        } else if (type == REQUEST_TYEP_getVerificationCode) {
            return  Yodo1OPSBuilder.getInstance().getVerificationCodeUrl();
        } else if (type == REQUEST_TYEP_update_pwd) {
            return  Yodo1OPSBuilder.getInstance().getUpdatePwd();
        } else if (type == REQUEST_TYEP_gameUserRegPhone) {
            return  Yodo1OPSBuilder.getInstance().getGameRegPhoneUrl();
        } else if (type == REQUEST_TYEP_verifiedUserInfo) {
            return Yodo1OPSBuilder.getInstance().getSignInRealNameUrl();
        } else if (type == REQUEST_TYEP_gameUserConvertPhone) {
            return  Yodo1OPSBuilder.getInstance().getGameConvertPhoneUrl();
        } else if (type == REQUEST_TYEP_sendSensorId) {
            return  Yodo1OPSBuilder.getInstance().getSensorBind();
        }
        return null;
    }
}
