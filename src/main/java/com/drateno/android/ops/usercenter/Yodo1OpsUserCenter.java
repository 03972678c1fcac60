/*
 * Provides one shared entry point for account operations against a remote user service. These
 * cover channel, device and username logins, registration by name or phone, device and phone
 * account conversion, uid replace and transfer, identity verification, region list, update check,
 * SMS code, password change and sensor id binding. Each public method fills a request object and
 * sends it, either by posting it directly with Yodo1HttpManage to a URL from Yodo1OPSBuilder or
 * through Yodo1UserCenterHelper. The outcome goes back through Yodo1OpsCallback as Success or
 * Failed with a string body. Account-changing calls route the response through saveUserData, which
 * refreshes the cached user read by getUserData.
 */
package com.drateno.android.ops.usercenter;

import android.text.TextUtils;

import com.drateno.android.ops.net.HttpStringListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.sdk.kit.MD5EncodeUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a single cached user (uid and yid) shared by all callers through getInstance; every
 * network method is asynchronous and reports only through the callback it is given.
 */
public class Yodo1OpsUserCenter {

    /**
     * Starts as a default Yodo1OpsUser from the constructor and is replaced as a whole by
     * saveUserData; the shown code never assigns null to it.
     */
    private Yodo1OpsUser _user;

    private static Yodo1OpsUserCenter mInstance;

    /**
     * Creates the instance lazily on first call and returns the same object afterwards, so the
     * cached user survives between calls from anywhere in the app.
     */
    public static Yodo1OpsUserCenter getInstance() {
        if (mInstance == null) {
            mInstance = new Yodo1OpsUserCenter();
        }
        return mInstance;
    }

    private Yodo1OpsUserCenter() {
        // Seeding a default user means getUserData returns a non-null object even before any login
        // has succeeded.
        _user = new Yodo1OpsUser();
    }

    /**
     * 用户名校验，长度6至32个字符，支持汉字、字母、数字、.、-、_、@，用户名不能为空
     *
     * @param username 用户名
     * @return true/false true:符合 false:不符合
     */
    public static boolean verifyUsername(String username) {
        // Accepts 6 to 32 characters drawn from ASCII letters, digits, the CJK range u4e00 to
        // u9fa5, hyphen, underscore, dot and at sign. For example "abc12" (5 characters) fails and
        // "player_01" (9 characters) passes. Phone numbers are also checked with this rule
        // elsewhere, so "13800138000" passes, but "+8613800138000" fails because '+' is outside
        // the class.
        return verify(username, "^[A-Za-z0-9\u4e00-\u9fa5\\-\\_\\.\\@]{6,32}$");
    }

    /**
     * 密码验证 长度限制在6至32个字符，可由字母、数字及下列特殊字符组成：`~!@#$%^&*()_-+=[{]}|;:'",<.>/?\、空白字符。
     *
     * @param password 密码
     * @return true/false true:符合 false:不符合
     */
    public static boolean verifyPassword(String password) {
        // Accepts 6 to 32 characters from ASCII letters, digits, the listed punctuation and any
        // whitespace, so "pass 1234" (9 characters including a space) passes. "密码123456" fails
        // because CJK characters are not in this class, unlike the username rule.
        return verify(password, "^[A-Za-z0-9\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\[\\{\\]\\}\\|\\;\\:\\'\\\"\\,\\<\\.\\>\\/\\?\\\\\\s]{6,32}$");
    }

    /**
     * 正则校验
     *
     * @param str   要校验的字符串
     * @param regex 正则表达式
     * @return true/false true:符合 false:不符合
     */
    public static boolean verify(String str, String regex) {
        // A null string or pattern yields false instead of an exception, so callers treat a
        // missing username or password as invalid input.
        if (str == null || regex == null) {
            return false;
        }
        // The pattern is compiled anew on each call; matches() requires the whole string to match,
        // which is the same constraint the ^ and $ anchors in the callers' patterns express.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Channel login posts directly through Yodo1HttpManage instead of the helper. Optional fields
     * are set only when non-null, so a null argument leaves that field at whatever the request
     * object holds by default.
     */
    public void userCenterChannelLogin(String arg1, String arg2, String arg3, String gameType, String channelVersion, final String gameAppkey, final String regionCode, final String channelCode, final Yodo1OpsCallback callback) {
        // The returned helper is not used in this method; only the effect of the getInstance call
        // itself remains.
        Yodo1UserCenterHelper.getInstance();
        UserCenterLoginRequest request = new UserCenterLoginRequest();
        request.setChannelCode(channelCode);
        request.setRegionCode(regionCode);
        request.setGameAppkey(gameAppkey);
        // Each of the five optional values is guarded separately, so any subset can be supplied.
        if (gameType != null)
            request.setGame_type(gameType);
        if (channelVersion != null)
            request.setChannel_version(channelVersion);
        if (arg1 != null)
            request.setArg1(arg1);
        if (arg2 != null)
            request.setArg2(arg2);
        if (arg3 != null)
            request.setArg3(arg3);

        String url = Yodo1OPSBuilder.getInstance().getChannelLoginUrl();
        // The request is serialized with getSubmitString and posted to the channel-login URL from
        // the builder; the listener decides success from the HTTP layer, not from a field in the
        // body.
        Yodo1HttpManage.getInstance().post(url, request.getSubmitString(), new HttpStringListener() {
            // saveUserData runs before the callback, so a caller that reads getUserData inside its
            // callback already sees the uid and yid from this response.
            @Override
            public void onSuccess(int statusCode, String userCenter_data, JSONObject jsonObject) {
                //登录成功
                saveUserData(jsonObject);
                if (callback != null) {
                    // The success payload is the parsed response re-serialized to a string, not
                    // the raw userCenter_data text.
                    callback.onResult(Yodo1OpsCallback.ResultCode.Success, jsonObject.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (callback != null) {
                    // On failure the callback gets the plain error message rather than JSON, and
                    // the cached user is left unchanged.
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, error_msg);
                }
            }
        });
    }

    /**
     * Sends identity details for the given yid, including the sign-in type; the response is
     * relayed but never written into the cached user.
     */
    public void userCenterVerifiedUserInfo(String yid, String signintype, String idtype, String idcode, String name, final Yodo1OpsCallback callback) {
        VerifiedUserInfoRequest request = new VerifiedUserInfoRequest();
        request.setIdcode(idcode);
        request.setSignintype(signintype);
        request.setIdtype(idtype);
        request.setName(name);
        request.setYid(yid);
        Yodo1UserCenterHelper.getInstance().verifiedUserInfo(request, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                // The response string is read once before branching, so Success and Failed both
                // carry the same body text.
                String result = getResponseString(response);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Same as the overload above but without a sign-in type, so that field is left unset on the
     * request.
     */
    public void userCenterVerifiedUserInfo(String yid, String idtype, String idcode, String name, final Yodo1OpsCallback callback) {
        VerifiedUserInfoRequest request = new VerifiedUserInfoRequest();
        request.setIdcode(idcode);
        request.setIdtype(idtype);
        request.setName(name);
        request.setYid(yid);
        Yodo1UserCenterHelper.getInstance().verifiedUserInfo(request, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Device login follows the same direct-post path as channel login, keyed by device id plus app
     * key, region and channel codes.
     */
    public void userCenterDeviceLogin(String deviceId,
                                      final String gameAppkey,
                                      final String regionCode,
                                      final String channelCode,
                                      final Yodo1OpsCallback callback) {
        DeviceLoginRequest deviceLoginRequest = new DeviceLoginRequest();
        deviceLoginRequest.setChannelCode(channelCode);
        deviceLoginRequest.setRegionCode(regionCode);
        deviceLoginRequest.setGameAppkey(gameAppkey);
        deviceLoginRequest.setDeviceId(deviceId);

        String url = Yodo1OPSBuilder.getInstance().getDeviceLoginUrl();
        Yodo1HttpManage.getInstance().post(url, deviceLoginRequest.getSubmitString(), new HttpStringListener() {
            // As with channel login, the cached user is updated from the response before the
            // callback fires, and only on the HTTP success path.
            @Override
            public void onSuccess(int statusCode, String userCenter_data, JSONObject jsonObject) {
                //登录成功
                saveUserData(jsonObject);
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Success, jsonObject.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, error_msg);
                }
            }
        });
    }

    /**
     * Logs in with a username and password with no local format check, unlike registration, so
     * malformed input is left for the server to reject.
     */
    public void userCenterGameUserLogin(String username, String password, String gameAppkey, String regionCode, String channelCode, final Yodo1OpsCallback callback) {
        GameUserLoginRequest gameUserLoginRequest = new GameUserLoginRequest();
        gameUserLoginRequest.setUsername(username);
        // The password is sent as its MD5 hash, so the server must compare against the same hash
        // form used at registration.
        gameUserLoginRequest.setPassword(MD5EncodeUtil.MD5Encode(password));
        gameUserLoginRequest.setGameAppkey(gameAppkey);
        gameUserLoginRequest.setChannelCode(channelCode);
        gameUserLoginRequest.setRegionCode(regionCode);
        Yodo1UserCenterHelper.getInstance().gameUserLogin(gameUserLoginRequest, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                // saveUserData runs before the success check, so even a failed response updates
                // the cache if its data holds non-empty yid and uid. Otherwise the previous user
                // stays.
                saveUserData(result);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Registration checks format locally before any network call and reports a rejected input
     * synchronously on the caller's thread.
     */
    public void userCenterGameUserRegister(String username, String password, String gameAppkey, String regionCode, String channelCode, final Yodo1OpsCallback callback) {
        // A bad username yields the body {"error_code":-1022} with Failed. Because this check
        // comes first, input with both fields invalid reports -1022, not -1024.
        if (!verifyUsername(username)) {
            JSONObject object = new JSONObject();
            try {
                object.put("error_code", -1022);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, object.toString());
            }
            return;
        }

        // A bad password yields {"error_code":-1024}; for example "12345" (5 characters) lands
        // here after the username passed.
        if (!verifyPassword(password)) {
            JSONObject object = new JSONObject();
            try {
                object.put("error_code", -1024);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, object.toString());
            }
            return;
        }

        // The request carries the MD5 of the password, never the plain text, matching the login
        // path.
        GameUserRegRequest gameUserRegRequest = new GameUserRegRequest();
        gameUserRegRequest.setUsername(username);
        gameUserRegRequest.setPassword(MD5EncodeUtil.MD5Encode(password));
        gameUserRegRequest.setGameAppkey(gameAppkey);
        gameUserRegRequest.setChannelCode(channelCode);
        gameUserRegRequest.setRegionCode(regionCode);
        // The registration response goes through saveUserData before the branch, so a successful
        // registration also sets the cached user.
        Yodo1UserCenterHelper.getInstance().gameUserReg(gameUserRegRequest, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                saveUserData(result);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Converts an existing uid and device to a phone-number account. The phone number is validated
     * with the username rule, so any 6 to 32 digits pass and a leading '+' fails with -1022.
     */
    public void userCenterGameUserConvertForPhonenumber(String uid,
                                                        String deviceId,
                                                        String phoneNumber,
                                                        String password,
                                                        String verificationcode,
                                                        String gameAppkey,
                                                        String regionCode,
                                                        String channelCode,
                                                        final Yodo1OpsCallback callback) {

        if (!verifyUsername(phoneNumber)) {
            JSONObject object = new JSONObject();
            try {
                object.put("error_code", -1022);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, object.toString());
            }
            return;
        }

        // The password check uses the same rule and error code -1024 as plain registration.
        if (!verifyPassword(password)) {
            JSONObject object = new JSONObject();
            try {
                object.put("error_code", -1024);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, object.toString());
            }
            return;
        }

        // The SMS verification code is sent as given; only the password is hashed.
        GameUserConvertPhoneRequest gameUserConvertPhoneRequest = new GameUserConvertPhoneRequest();
        gameUserConvertPhoneRequest.setUid(uid);
        gameUserConvertPhoneRequest.setDeviceId(deviceId);
        gameUserConvertPhoneRequest.setPhoneNumber(phoneNumber);
        gameUserConvertPhoneRequest.setPassword(MD5EncodeUtil.MD5Encode(password));
        gameUserConvertPhoneRequest.setGameAppkey(gameAppkey);
        gameUserConvertPhoneRequest.setChannelCode(channelCode);
        gameUserConvertPhoneRequest.setRegionCode(regionCode);
        gameUserConvertPhoneRequest.setVerificationcode(verificationcode);
        Yodo1UserCenterHelper.getInstance().gameUserConvertPhone(gameUserConvertPhoneRequest, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                // The conversion response may carry a new uid and yid, which replace the cached
                // user when both are present.
                saveUserData(result);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Registers by phone number with an SMS code, applying the same two local checks and error
     * codes as the other registration paths before any request is built.
     */
    public void userCenterGameUserRegisterForPhonenumber(String phoneNumber,
                                                         String password,
                                                         String verificationcode,
                                                         String gameAppkey,
                                                         String regionCode,
                                                         String channelCode,
                                                         final Yodo1OpsCallback callback) {

        if (!verifyUsername(phoneNumber)) {
            JSONObject object = new JSONObject();
            try {
                object.put("error_code", -1022);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, object.toString());
            }
            return;
        }

        if (!verifyPassword(password)) {
            JSONObject object = new JSONObject();
            try {
                object.put("error_code", -1024);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, object.toString());
            }
            return;
        }

        // The phone number is stored as given and the password as its MD5 hash, the same form the
        // login path sends.
        GameUserRegPhoneRequest gameUserRegPhoneRequest = new GameUserRegPhoneRequest();
        gameUserRegPhoneRequest.setPhoneNumber(phoneNumber);
        gameUserRegPhoneRequest.setPassword(MD5EncodeUtil.MD5Encode(password));
        gameUserRegPhoneRequest.setGameAppkey(gameAppkey);
        gameUserRegPhoneRequest.setChannelCode(channelCode);
        gameUserRegPhoneRequest.setRegionCode(regionCode);
        gameUserRegPhoneRequest.setVerificationcode(verificationcode);
        Yodo1UserCenterHelper.getInstance().gameUserRegPhone(gameUserRegPhoneRequest, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                saveUserData(result);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Fetches regions for a region group; the result is relayed as-is and does not touch the
     * cached user.
     */
    public void getRegionList(String channelCode, String gameAppkey, String regionGroupCode, final Yodo1OpsCallback callback) {
        RegionListRequest request = new RegionListRequest();
        request.setChannelCode(channelCode);
        request.setGameAppkey(gameAppkey);
        request.setRegionGroupCode(regionGroupCode);
        Yodo1UserCenterHelper.getInstance().getRegionList(request, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Binds a device account to a username and password. Unlike registration there is no local
     * format check here, but the password is still MD5-hashed.
     */
    public void userCenterDeviceConvert(String uid,
                                        String deviceId,
                                        String gameAppkey,
                                        String regionCode,
                                        String channelCode,
                                        String username,
                                        String password,
                                        final Yodo1OpsCallback callback) {

        DeviceConvertRequest deviceConvertRequest = new DeviceConvertRequest();
        deviceConvertRequest.setChannelCode(channelCode);
        deviceConvertRequest.setRegionCode(regionCode);
        deviceConvertRequest.setGameAppkey(gameAppkey);
        deviceConvertRequest.setUid(uid);
        deviceConvertRequest.setDeviceId(deviceId);
        deviceConvertRequest.setUsername(username);
        deviceConvertRequest.setPassword(MD5EncodeUtil.MD5Encode(password));
        // Routed through the helper's deviceConver method; the response feeds saveUserData before
        // the success branch.
        Yodo1UserCenterHelper.getInstance().deviceConver(deviceConvertRequest, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                saveUserData(result);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Replaces the uid bound to a device and refreshes the cached user from the response when it
     * carries both ids.
     */
    public void userCenterDeviceUidReplace(String uid,
                                           String deviceId,
                                           String gameAppkey,
                                           String regionCode,
                                           String channelCode,
                                           final Yodo1OpsCallback callback) {

        DeviceReplaceRequest deviceReplaceRequest = new DeviceReplaceRequest();
        deviceReplaceRequest.setChannelCode(channelCode);
        deviceReplaceRequest.setRegionCode(regionCode);
        deviceReplaceRequest.setGameAppkey(gameAppkey);
        deviceReplaceRequest.setUid(uid);
        deviceReplaceRequest.setDeviceId(deviceId);
        // Uses deviceUidReplace on the helper; the transfer method below builds an identical
        // request and differs only in the helper call.
        Yodo1UserCenterHelper.getInstance().deviceUidReplace(deviceReplaceRequest, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                saveUserData(result);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Shares DeviceReplaceRequest with the replace call; the server operation is chosen solely by
     * calling deviceUidTransfer.
     */
    public void userCenterDeviceUidTransfer(String uid,
                                            String deviceId,
                                            String gameAppkey,
                                            String regionCode,
                                            String channelCode,
                                            final Yodo1OpsCallback callback) {

        DeviceReplaceRequest deviceReplaceRequest = new DeviceReplaceRequest();
        deviceReplaceRequest.setChannelCode(channelCode);
        deviceReplaceRequest.setRegionCode(regionCode);
        deviceReplaceRequest.setGameAppkey(gameAppkey);
        deviceReplaceRequest.setUid(uid);
        deviceReplaceRequest.setDeviceId(deviceId);
        Yodo1UserCenterHelper.getInstance().deviceUidTransfer(deviceReplaceRequest, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                saveUserData(result);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Takes no app key or channel argument; both come from the Yodo1OPSBuilder singleton, so that
     * builder must already hold them when this runs.
     */
    public void userCenterGetGameUpdate(final Yodo1OpsCallback callback) {
        GameUpdateRequest request = new GameUpdateRequest();
        request.setGameAppkey(Yodo1OPSBuilder.getInstance().getGameAppKey());
        request.setChannelCode(Yodo1OPSBuilder.getInstance().getGamePublishChannelCode());
        Yodo1UserCenterHelper.getInstance().getApplicationUpdate(request, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Requests an SMS code. Note the mapping: areatype goes to setAreaType, while the smstype
     * argument is stored through setAreaCode.
     */
    public void userCenterGetVerificationCode(String phonenum, String gameAppkey, String regionCode, String channelCode, String areatype, String smstype, final Yodo1OpsCallback callback) {
        VerificationCodeRequest request = new VerificationCodeRequest();
        request.setGameAppkey(gameAppkey);
        request.setChannelCode(channelCode);
        request.setRegionCode(regionCode);
        request.setPhoneNumber(phonenum);
        request.setAreaType(areatype);
        request.setAreaCode(smstype);
        Yodo1UserCenterHelper.getInstance().getVerificationCode(request, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * The username argument is stored as the request's phone number, alongside the hashed new
     * password and the verification code; the cached user is not updated.
     */
    public void userCenterUpdatePwd(String username, String password, String verificationcode, String gameAppkey, String regionCode, String channelCode, final Yodo1OpsCallback callback) {
        UpdatePwdRequest request = new UpdatePwdRequest();
        request.setPhoneNumber(username);
        request.setPassword(MD5EncodeUtil.MD5Encode(password));
        request.setVerificationCode(verificationcode);
        Yodo1UserCenterHelper.getInstance().getUpdatePwd(request, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }

    /**
     * Central point for turning a response into the string handed to callbacks and saveUserData.
     */
    private String getResponseString(Yodo1SDKResponse response) {
        return response.getResponseString();
    }

    /**
     * Binds an analytics distinct id to a user id; the outcome is relayed without touching the
     * cached user.
     */
    public void sendSensorID(String userId, String distinctId, final Yodo1OpsCallback callback) {
        SensorBindRequest request = new SensorBindRequest();
        request.setUserId(userId);
        request.setDistinctId(distinctId);
        Yodo1UserCenterHelper.getInstance().sendSensorID(request, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = getResponseString(response);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, result);
                    }
                }
            }
        });
    }


    /**
     * Null or empty text returns early. Text that is not valid JSON throws inside the try, is
     * printed, and leaves the cached user unchanged.
     */
    private void saveUserData(String resultJsonStr) {
        if (resultJsonStr == null || "".equals(resultJsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultJsonStr);
            saveUserData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the ids nested under "data". For example, {"data":{"yid":"a1","uid":"b2"}} produces
     * a user built as (uid "b2", yid "a1").
     */
    private void saveUserData(JSONObject jsonObject) {
        if (jsonObject == null) return;
        try {
            // optString gives the nested object's JSON text or a string value alike, and both are
            // parsed again on the next lines. A missing key gives an empty string and returns
            // early.
            String data_json = jsonObject.optString("data");
            if (TextUtils.isEmpty(data_json)) return;
            JSONObject data_object = new JSONObject(data_json);
            String yid = data_object.optString("yid");
            String uid = data_object.optString("uid");

            // Both ids must be non-empty; if either is missing, the earlier user is kept rather
            // than replaced with a half-filled one.
            if (yid == null || "".equals(yid) || uid == null || "".equals(uid)) {
                return;
            }

            // The constructor takes uid first and yid second, the reverse of the order they are
            // read in.
            _user = new Yodo1OpsUser(uid, yid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户uid yid
     *
     * @return Yodo1OpsUser
     */
    public Yodo1OpsUser getUserData() {
        // Returns the cached user. The fallback object is fresh on every call and is not stored
        // back into _user.
        if (_user != null) {
            return _user;
        }
        return new Yodo1OpsUser();
    }

}
