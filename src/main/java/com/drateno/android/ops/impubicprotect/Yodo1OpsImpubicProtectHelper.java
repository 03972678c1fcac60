/*
 * Sends the real-name and play-limit requests of the impubic protect system to server URLs
 * supplied by Yodo1OPSBuilder, and reports each outcome through a Yodo1OpsCallback. Each public
 * request method builds a JSON body that carries an MD5 sign over some of its fields plus a fixed
 * literal suffix. It then hands the body and a TYPE_* code to process, which picks the URL with
 * getServerUrl, sends the request through Yodo1HttpManage, and converts the raw reply using the
 * bit that getRequestType gives for that code. Each method's listener reports Success only when
 * the SDK response succeeds and getErrorCode reads 0; in every other case it reports Failed, and
 * every branch forwards the raw response string. The only shared state is the lazily created
 * singleton, and the class imposes no call order between requests.
 */
package com.drateno.android.ops.impubicprotect;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1OpsImpubicProtectHelper {

    /**
     * Prefix put in front of every log line this class writes, so its messages can be filtered out
     * of the shared log.
     */
    public static final String _NAME = "[drateno-impubic-protect-system] ";
    /**
     * TYPE_* codes run from 0 to 5; getServerUrl uses them to choose the endpoint, and process
     * passes them on to Yodo1HttpManage.connect.
     */
    public static final int TYPE_QUERY_REALNAME_CONFIG = 0;
    public static final int TYPE_QUERY_PLAYER_REMAINING = 1;
    public static final int TYPE_NOTIFY_PLAYER_REMAINING = 2;
    public static final int TYPE_QUERY_PAYMENT_REMAINING = 3;
    public static final int TYPE_QUERY_PLAYER_REALNAME_STATE = 4;
    public static final int TYPE_QUERY_PROTECT_TEMPLATE = 5;

    /**
     * Each REQUEST value is a distinct bit equal to 1 shifted left by the TYPE code of the same
     * request. For example, TYPE_QUERY_PAYMENT_REMAINING is 3 and maps to 1 << 3 = 0x08;
     * getRequestType performs this mapping.
     */
    public static final int REQUEST_TYEP_QUERY_REALNAME_CONFIG = 0x01;
    public static final int REQUEST_TYEP_QUERY_PLAYER_REMAINING = 0x02;
    public static final int REQUEST_TYEP_NOTIFY_PLAYER_REMAINING = 0x04;
    public static final int REQUEST_TYPE_QUERY_PAYMENT_REMAINING = 0x08;
    public static final int REQUEST_TYPE_QUERY_PLAYER_REALNAME_STATE = 0x10;
    public static final int REQUEST_TYPE_QUERY_PROTECT_TEMPLATE = 0x20;

    /**
     * Holds the single instance, which getInstance creates on first use.
     */
    private static Yodo1OpsImpubicProtectHelper instance;

    private Yodo1OpsImpubicProtectHelper() {
        super();
    }

    /**
     * Creates the helper on the first call and returns the same object afterwards; the private
     * constructor leaves this as the only way to obtain one.
     */
    public static Yodo1OpsImpubicProtectHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1OpsImpubicProtectHelper();
        }

        return instance;
    }

    /**
     * 获取服务器地址
     */
    public static String getServerUrl(int type) {
        // A type outside 0–5 matches no case, so the initial value is returned unchanged.
        String url = "";
        switch (type) {
            case TYPE_QUERY_REALNAME_CONFIG:
                url = Yodo1OPSBuilder.getInstance().getImpubicProtect();
                break;
            case TYPE_QUERY_PLAYER_REMAINING:
                url = Yodo1OPSBuilder.getInstance().getPlayerRemaining();
                break;
            case TYPE_NOTIFY_PLAYER_REMAINING:
                url = Yodo1OPSBuilder.getInstance().notifyServerPlayerReaming();
                break;
            case TYPE_QUERY_PAYMENT_REMAINING:
                url = Yodo1OPSBuilder.getInstance().getPlayerPaymentRemaining();
                break;
            case TYPE_QUERY_PLAYER_REALNAME_STATE:
                url = Yodo1OPSBuilder.getInstance().getPlayerRealnameState();
                break;
            case TYPE_QUERY_PROTECT_TEMPLATE:
                url = Yodo1OPSBuilder.getInstance().getProtectTemplate();
                break;

        }
        return url;
    }

    public void queryProtectTemplate(int age, String appkey, String gameVersion, String channelCode, String yid, final Yodo1OpsCallback callback) {
        // The int age is concatenated as decimal text, so appkey "abc" with age 16 signs the
        // string "abc16drateno".
        String sign = MD5EncodeUtil.MD5Encode(appkey + age + "drateno"); //sign = md5(app_id + age + drateno)

        JSONObject jsonObject = new JSONObject();
        try {
            // The age goes into the body under the key "code", not "age".
            jsonObject.put("code", age);
            jsonObject.put("game_appkey", appkey);
            jsonObject.put("channel_code", channelCode);
            jsonObject.put("game_version", gameVersion);
            jsonObject.put("yid", yid);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Method 1 makes process send the body as a plain-text POST.
        process(TYPE_QUERY_PROTECT_TEMPLATE, 1, jsonObject.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse object) {
                YLog.d(_NAME + "queryProtectTemplate, " + object.getErrorCode() + "... " + object.getMessage());
                String response = object.getResponseString();

                // Two checks decide success: the transport-level isSuccess first, then the
                // server's error_code inside the JSON. A reply that arrives but carries a non-zero
                // or unreadable code is still reported as Failed.
                if (object.isSuccess()) {
                    if (getErrorCode(response) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                        }
                    }
                } else {
                    YLog.e(_NAME + "queryProtectTemplate, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                    }
                }
            }
        });
    }

    /*
    获取用户实名状态
     */
    public void queryPlayerRealnameState(String appkey, String yid, final Yodo1OpsCallback callback) {
        // The sign here covers only yid, so for yid "u1" the signed string is "u1drateno". The
        // body holds just yid and sign.
        String sign = MD5EncodeUtil.MD5Encode(yid + "drateno"); //sign = md5(yid + drateno)

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("yid", yid);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        process(TYPE_QUERY_PLAYER_REALNAME_STATE, 1, jsonObject.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse object) {
                YLog.d(_NAME + "queryPlayerRealnameState, " + object.getErrorCode() + "... " + object.getMessage());
                String response = object.getResponseString();

                if (object.isSuccess()) {
                    if (getErrorCode(response) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                        }
                    }
                } else {
                    YLog.e(_NAME + "queryPlayerRealnameState, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                    }
                }
            }
        });
    }

    public void queryPlayerRemainingMoney(
            String appkey,
            String gameVersion,
            String channelCode,
            String yid,
            int age, int money,
            String chargingPoint,
            int is_guest,
            final Yodo1OpsCallback callback) {

        // The same sign formula is used by all four player requests: appkey "abc" with yid "u1"
        // signs "abcu1drateno".
        String sign = MD5EncodeUtil.MD5Encode(appkey + yid + "drateno"); //sign = md5(app_id + yid + drateno)
        // The type field is sent as 0 for this payment query.
        int type = 0;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_appkey", appkey);
            jsonObject.put("channel_code", channelCode);
            jsonObject.put("game_version", gameVersion);
            jsonObject.put("yid", yid);
            // The age, money, charging point and guest flag are sent exactly as the caller gives
            // them; no range check is made here.
            jsonObject.put("age", age);
            jsonObject.put("money", money);
            jsonObject.put("charging_point", chargingPoint);
            jsonObject.put("is_guest", is_guest);
            jsonObject.put("type", type);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Goes to the payment-remaining endpoint through the TYPE_QUERY_PAYMENT_REMAINING code.
        process(TYPE_QUERY_PAYMENT_REMAINING, 1, jsonObject.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse object) {
                YLog.d(_NAME + "queryPlayerRemainingMoney, " + object.getErrorCode() + "... " + object.getMessage());
                String response = object.getResponseString();

                if (object.isSuccess()) {
                    if (getErrorCode(response) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                        }
                    }
                } else {
                    YLog.e(_NAME + "queryPlayerRemainingMoney, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                    }
                }
            }
        });
    }

    public void notifyPlayerRemainingTime(
            String appkey,
            String gameVersion,
            String channelCode,
            String yid,
            int age, int time,
            int is_guest,
            final Yodo1OpsCallback callback) {

        String sign = MD5EncodeUtil.MD5Encode(appkey + yid + "drateno"); //sign = md5(app_id + yid + drateno)
        // Type 0 marks a play-time report. notifyPlayerRemainingCost posts to the same
        // TYPE_NOTIFY_PLAYER_REMAINING endpoint with type 1, so this field is what tells the two
        // bodies apart.
        int type = 0;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_appkey", appkey);
            jsonObject.put("channel_code", channelCode);
            jsonObject.put("game_version", gameVersion);
            jsonObject.put("yid", yid);
            jsonObject.put("age", age);
            // The caller's time value is sent under the key "consume_time".
            jsonObject.put("consume_time", time);
            jsonObject.put("is_guest", is_guest);
            jsonObject.put("type", type);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        process(TYPE_NOTIFY_PLAYER_REMAINING, 1, jsonObject.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse object) {
                YLog.d(_NAME + "notifyPlayerRemainingTime, " + object.getErrorCode() + "... " + object.getMessage());
                String response = object.getResponseString();

                if (object.isSuccess()) {
                    if (getErrorCode(response) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                        }
                    }
                } else {
                    YLog.e(_NAME + "notifyPlayerRemainingTime, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                    }
                }
            }
        });
    }

    /**
     * Plain holder for one order: its id and its cost. notifyPlayerRemainingCost turns each one
     * into an entry of the "orders" array.
     */
    public static class NotifyOrder {
        public String orderId;
        public int cost;

        public NotifyOrder(String orderId, int cost) {
            this.orderId = orderId;
            this.cost = cost;
        }
    }

    public void notifyPlayerRemainingCost(
            String appkey,
            String gameVersion,
            String channelCode,
            String yid,
            int age, List<NotifyOrder> orderList,
            final Yodo1OpsCallback callback) {

        String sign = MD5EncodeUtil.MD5Encode(appkey + yid + "drateno"); //sign = md5(app_id + yid + drateno)
        // Cost reports always send is_guest as 0, whatever the player's status, because no guest
        // flag is taken as a parameter.
        int is_guest = 0;
        // Type 1 marks a spending report on the shared notify endpoint, as opposed to the
        // play-time report, which sends type 0.
        int type = 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_appkey", appkey);
            jsonObject.put("channel_code", channelCode);
            jsonObject.put("game_version", gameVersion);
            jsonObject.put("yid", yid);
            jsonObject.put("age", age);
            JSONArray jsonArray = new JSONArray();
            // orderList must not be null, since size() is called on it directly, and a
            // NullPointerException is not caught by the JSONException handler. Each order becomes
            // {"consume_money": cost, "consume_orderid": orderId}, in list order; an empty list
            // sends "orders": [].
            for (int i = 0;i < orderList.size(); i++) {
                String orderId = orderList.get(i).orderId;
                int cost = orderList.get(i).cost;
                JSONObject jsonOrder = new JSONObject();
                jsonOrder.put("consume_money", cost);
                jsonOrder.put("consume_orderid", orderId);
                jsonArray.put(jsonOrder);
            }
            jsonObject.put("orders", jsonArray);
            jsonObject.put("is_guest", is_guest);
            jsonObject.put("type", type);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the same endpoint and request bit as notifyPlayerRemainingTime, so the callback
        // reports results the same way.
        process(TYPE_NOTIFY_PLAYER_REMAINING, 1, jsonObject.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse object) {
                YLog.d(_NAME + "notifyPlayerRemainingTime, " + object.getErrorCode() + "... " + object.getMessage());
                String response = object.getResponseString();

                if (object.isSuccess()) {
                    if (getErrorCode(response) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                        }
                    }
                } else {
                    YLog.e(_NAME + "notifyPlayerRemainingTime, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                    }
                }
            }
        });
    }


    /**
     * 游戏时长和可用金额查询接口
     *
     * @param appkey
     * @param channelCode
     * @param yid
     * @param age
     */
    public void queryPlayedRemainingResources(
            String appkey,
            String gameVersion,
            String channelCode,
            String yid,
            int age, int time,
            int is_guest,
            final Yodo1OpsCallback callback) {

        // The sign covers appkey and yid only, not age, play time or the guest flag, so those
        // fields can change without changing the sign.
        String sign = MD5EncodeUtil.MD5Encode(appkey + yid + "drateno"); //sign = md5(app_id + yid + drateno)

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_appkey", appkey);
            jsonObject.put("channel_code", channelCode);
            jsonObject.put("game_version", gameVersion);
            jsonObject.put("yid", yid);
            jsonObject.put("age", age);
            // The caller's time is sent under the key "play_time".
            jsonObject.put("play_time", time);
            jsonObject.put("is_guest", is_guest);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        process(TYPE_QUERY_PLAYER_REMAINING, 1, jsonObject.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse object) {
                String response = object.getResponseString();
                // Logs the whole response body rather than the SDK error code and message that the
                // other methods log.
                YLog.d(_NAME + "queryPlayedRemainingResources, " + response);

                if (object.isSuccess()) {
                    if (getErrorCode(response) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                        }
                    }
                } else {
                    // Transport failures are reported as Failed here without the "network error"
                    // log that the other request methods write.
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                    }
                }
            }
        });
    }

    /**
     * 实名制配置查询接口
     */
    public void verifyRealNameConfig(String appKey, String gameVersion, String channelCode, final Yodo1OpsCallback callback) {
        // The sign concatenates appKey, channelCode and gameVersion in that order, which differs
        // from the order of the body fields. For example, "abc", "ch1" and "1.0" sign
        // "abcch11.0drateno".
        String sign = MD5EncodeUtil.MD5Encode(appKey + channelCode + gameVersion + "drateno");

        JSONObject data = new JSONObject();
        try {
            data.put("game_appkey", appKey);
            data.put("channel_code", channelCode);
            data.put("game_version", gameVersion);
            data.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        process(TYPE_QUERY_REALNAME_CONFIG, 1, data.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse object) {
                YLog.d(_NAME + "verifyRealNameConfig, " + object.getErrorCode() + "... " + object.getMessage());
                String response = object.getResponseString();

                if (object.isSuccess()) {
                    if (getErrorCode(response) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                        }
                    }
                } else {
                    YLog.e(_NAME + "verifyRealNameConfig, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response);
                    }
                }
            }
        });
    }

    /*
     * type 请求类型 (TYPE_*)
     * method 0GET  1POST
     */
    private void process(final int type, final int method, String body, final Yodo1RequestListener listener) {
        // An unknown type yields the empty string from getServerUrl, and the request is built from
        // that.
        String ServerUrl = getServerUrl(type);
        Request<String> request;

        // Method 0 sends a GET with the body appended after "?", so the body would have to be
        // query-string text already. Every caller in this class passes 1 and sends JSON by POST
        // instead.
        if (method == 0) {
            request = NoHttp.createStringRequest(ServerUrl + "?" + body);
        } else if (method == 1) {
            request = NoHttp.createStringRequest(ServerUrl, RequestMethod.POST);
            // The JSON text is sent as the raw body with a UTF-8 plain-text content type, not as
            // form fields.
            request.setDefineRequestBody(body, "text/plain;charset=UTF-8");
        } else {
            // Any method value other than 0 or 1 builds a request with only the URL and the
            // library's default method, and no body.
            request = NoHttp.createStringRequest(ServerUrl);
        }

        YLog.d(_NAME + "Request body: " + body);
        YLog.d(_NAME + "Sending " + request.getRequestMethod().toString() + " request to " + request.url());

        // The TYPE code is passed as the request's "what" value. Both onSucceed and onFailed build
        // a Yodo1SDKResponse and pass it to the same listener, so the listener alone decides
        // between success and failure.
        Yodo1HttpManage.getInstance().connect(type, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(_NAME + "Connect onSucceed, the response: " + response.get());
                // The request-type bit, not the TYPE code, is what Yodo1HttpManage uses to
                // interpret the reply; for example, TYPE_QUERY_PROTECT_TEMPLATE 5 is passed as
                // 0x20.
                Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(getRequestType(type), response);
                if (listener != null)
                    listener.onYodo1RequestComplete(sdkResponse);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(_NAME + "Connect onFailed");
                Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(getRequestType(type), response);
                if (listener != null)
                    listener.onYodo1RequestComplete(sdkResponse);
            }
        }, true);

    }

    /**
     * Returns -1 for a null message or text that is not a JSON object. Otherwise it returns the
     * "error_code" value, so "{\"error_code\":0}" gives 0 and "{\"error_code\":101}" gives 101.
     */
    private int getErrorCode(String message) {
        int errorCode = -1;
        JSONObject jsonObject = null;
        if (message != null) {
            try {
                jsonObject = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            // optInt returns 0 when the key is absent, so a valid JSON object without error_code
            // counts as success for every caller.
            errorCode = jsonObject.optInt("error_code");
        }

        return errorCode;
    }

    private int getRequestType(int type) {
        // A type outside 0–5 matches no case and is returned as 0, which is no valid request bit.
        int requestType = 0;
        switch (type) {
            case TYPE_QUERY_REALNAME_CONFIG:
                requestType = REQUEST_TYEP_QUERY_REALNAME_CONFIG;
                break;
            case TYPE_QUERY_PLAYER_REMAINING:
                requestType = REQUEST_TYEP_QUERY_PLAYER_REMAINING;
                break;
            case TYPE_NOTIFY_PLAYER_REMAINING:
                requestType = REQUEST_TYEP_NOTIFY_PLAYER_REMAINING;
                break;
            case TYPE_QUERY_PAYMENT_REMAINING:
                requestType = REQUEST_TYPE_QUERY_PAYMENT_REMAINING;
                break;
            case TYPE_QUERY_PLAYER_REALNAME_STATE:
                requestType = REQUEST_TYPE_QUERY_PLAYER_REALNAME_STATE;
                break;
            case TYPE_QUERY_PROTECT_TEMPLATE:
                requestType = REQUEST_TYPE_QUERY_PROTECT_TEMPLATE;
                break;
        }
        return requestType;
    }
}
