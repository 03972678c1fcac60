/*
 * Sends the client's payment-order requests to the order server and turns each reply into a
 * callback. Five public calls go through process: create order, query pay result, submit local
 * order, and report goods sent or failed. process first waits for network permission, then picks
 * the URL for the request type through getServerUrl, sends the body as a GET query string or a
 * plain-text POST, and hands the HTTP manager's response to a listener. The public methods then
 * read error_code and status from the reply to choose a result. Miss-order queries, order sync,
 * status reports and order-id generation skip process and call the HTTP manager's get or post
 * directly.
 */
package com.drateno.android.ops.payment;

import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.HttpStringListener;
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
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PaymentHelper {

    /**
     * Prefix added to this class's log lines so they can be filtered together.
     */
    private static final String TAG = "[PaymentHelper] ";

    /**
     * Request-type codes. getServerUrl turns them into URLs, and process passes them to the HTTP
     * manager's connect and into the response it builds when permission is denied.
     */
    private static final int TYPE_QUERY_ORDER = 0;
    private static final int TYPE_CREATE_ORDER = 1;
    private static final int TYPE_VALIDATE_ORDER = 2;
    private static final int TYPE_MISS_ORDER = 3;
    private static final int TYPE_SUBMIT_ORDER = 4;
    private static final int TYPE_SEND_GOODS = 5;
    private static final int TYPE_SEND_GOODSFAIL = 6;


    /**
     * Created lazily by getInstance. The class keeps no other fields, so the one instance carries
     * no per-request state between calls.
     */
    private static PaymentHelper mInstance = null;

    private PaymentHelper() {
    }

    public static PaymentHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PaymentHelper();
        }
        return mInstance;
    }

    /**
     * Reads the endpoint for a request type from the builder singleton on every call, so a URL
     * changed in the builder is picked up by the next request. Any type not listed returns the
     * empty string.
     */
    private static String getServerUrl(int type) {
        String requestUrl = "";

        switch (type) {
            case TYPE_CREATE_ORDER:
                requestUrl = Yodo1OPSBuilder.getInstance().getCreateOrder();
                break;

            case TYPE_QUERY_ORDER:
                requestUrl = Yodo1OPSBuilder.getInstance().getQueryOrderStatus();
                break;

            case TYPE_VALIDATE_ORDER:
                requestUrl = Yodo1OPSBuilder.getInstance().getValidateOrder();
                break;

            case TYPE_MISS_ORDER:
                requestUrl = Yodo1OPSBuilder.getInstance().getMissOrder();
                break;

            case TYPE_SUBMIT_ORDER:
                requestUrl = Yodo1OPSBuilder.getInstance().getSubmitLocalOrder();
                break;

            case TYPE_SEND_GOODS:
                requestUrl = Yodo1OPSBuilder.getInstance().getSendGoods();
                break;

            case TYPE_SEND_GOODSFAIL:
                requestUrl = Yodo1OPSBuilder.getInstance().getSendGoodsFail();
                break;

            default:
                break;
        }

        return requestUrl;
    }


    // requestMethod: 0 = GET, 1 = POST
    private void process(final int requestType, final int requestMethod, final String submitString, final Yodo1RequestListener listener) {
        // The request is built only inside the permission callback. Until permission comes back as
        // Success nothing is sent. Any other result goes to the listener as a failed response for
        // the same request type with code 10104.
        Yodo1ZCSXUtils.getInstance().getNetPermissionForZCSX(Yodo1OPSBuilder.getInstance().getApplicationContext(), new Yodo1ZCSXCallback() {

            @Override
            public void onResultForNetPermission(Yodo1OpsCallback.ResultCode code) {
                if (code == Yodo1OpsCallback.ResultCode.Success) {

                    String serviceUrl = getServerUrl(requestType);


                    Request<String> request = null;
                    // For GET the body string is appended after '?'. For example, type 5 with
                    // "orderids=A,B&sign=x" is sent to "<send-goods URL>?orderids=A,B&sign=x". For
                    // POST the same string is the whole UTF-8 text/plain body and the URL stays
                    // bare.
                    if (requestMethod == 0) {
                        request = NoHttp.createStringRequest(serviceUrl + "?" + submitString, RequestMethod.GET);
                    } else if (requestMethod == 1) {
                        request = NoHttp.createStringRequest(serviceUrl, RequestMethod.POST);
                        request.setDefineRequestBody(submitString, "text/plain;charset=UTF-8");
                    }

                    YLog.d(TAG + "Request body: " + submitString);
                    YLog.d(TAG + "Sending " + request.getRequestMethod().toString() + " request to " + request.url());

                    // Success and failure both end in the same listener method. Callers tell them
                    // apart only through the response object the HTTP manager builds from 'what'
                    // and the raw response. A null listener just drops the result.
                    Yodo1HttpManage.getInstance().connect(requestType, request, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(what, response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(sdkResponse);
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            YLog.d(TAG + "Connect onFailed");
                            Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(what, response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(sdkResponse);
                            }
                        }
                    }, true);
                } else {
                    // Permission was not granted: the listener still gets exactly one call, so
                    // callers waiting on a result are not left hanging.
                    Yodo1SDKResponse sdkResponse = new Yodo1SDKResponse(requestType, false, 10104);
                    if (listener != null) {
                        listener.onYodo1RequestComplete(sdkResponse);
                    }
                }

            }

        });
    }

    /**
     * 同步商品结果
     *
     * @param orderList 订单列表
     * @param callback  网络请求结果回调
     */
    public void netSendGoodsOver(List<String> orderList, final Yodo1OpsCallback callback) {
        String orderids = "";

        // A null or empty list fails at once with an empty message, and no request is made.
        if (orderList == null || orderList.isEmpty()) {
            if (callback != null)
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, "");
            return;
        }

        // Joins the ids with commas and no trailing comma: ["A","B","C"] gives "A,B,C".
        for (int i = 0; i < orderList.size(); i++) {
            if (i == orderList.size() - 1) {
                orderids += orderList.get(i);
            } else {
                orderids += orderList.get(i) + ",";
            }
        }

        // The MD5 sign covers a fixed prefix plus the joined id string exactly as it is sent. The
        // ids are not URL-encoded before they go into the GET query.
        final String requestBody = "orderids=" + orderids + "&sign=" + MD5EncodeUtil.MD5Encode("drateno" + orderids);

        // Only the response's success flag is checked here; the body's error_code is not parsed.
        // The response message is passed on in both cases.
        process(TYPE_SEND_GOODS, 0, requestBody, new Yodo1RequestListener() {

            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                if (response.isSuccess()) {
                    if (callback != null)
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, response.getMessage());
                } else {
                    if (callback != null)
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response.getMessage());
                }
            }

        });
    }

    /**
     * Reports orders whose goods delivery failed. It uses the same empty-list check, comma-joined
     * ids and sign as netSendGoodsOver. The result is posted as JSON of the form
     * {"data":{"orderIds":"A,B","sourceType":"1"},"sign":...} instead of a query string.
     */
    public void netSendGoodsFail(List<String> orderList, final Yodo1OpsCallback callback) {
        String orderids = "";

        if (orderList == null || orderList.isEmpty()) {
            if (callback != null)
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, "");
            return;
        }

        for (int i = 0; i < orderList.size(); i++) {
            if (i == orderList.size() - 1) {
                orderids += orderList.get(i);
            } else {
                orderids += orderList.get(i) + ",";
            }
        }

        final String sign = MD5EncodeUtil.MD5Encode("drateno" + orderids);
        JSONObject rootObj = new JSONObject();
        JSONObject dataObj = new JSONObject();

        // A JSON error is only logged, and whatever was filled in is still posted.
        try {
            dataObj.put("orderIds", orderids);
            dataObj.put("sourceType", "1");
            rootObj.put("data", dataObj);
            rootObj.put("sign", sign);
        } catch (Exception e) {
            YLog.d(TAG, e);
        }
        // Sent as POST. The callback uses the same success-flag-only mapping as netSendGoodsOver.
        process(TYPE_SEND_GOODSFAIL, 1, rootObj.toString(), new Yodo1RequestListener() {

            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                if (response.isSuccess()) {
                    if (callback != null)
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, response.getMessage());
                } else {
                    if (callback != null)
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response.getMessage());
                }
            }

        });
    }

    /**
     * 通知服务器有本地订单
     *
     * @param orderid
     * @param listener
     */
    public void netSubmitLocalOrder(final String orderid, final SyncPayResultListener listener) {
        // Delegates with a null extra, so no extra parameter is added to the query.
        netSubmitLocalOrder(orderid, null, listener);
    }

    /**
     * 通知服务器有本地订单
     *
     * @param orderId
     * @param extra
     * @param listener
     */
    public void netSubmitLocalOrder(final String orderId, String extra, final SyncPayResultListener listener) {
        // The sign covers only the order id. extra is added only when it is neither null nor
        // empty. It is URL-encoded and placed after the sign: order id 42 with extra "a b" gives
        // "orderid=42&sign=<md5>&extra=a+b". The order id itself is not encoded.
        String requestBody = "orderid=" + orderId + "&sign=" + MD5EncodeUtil.MD5Encode("drateno" + orderId);
        if (!TextUtils.isEmpty(extra)) {
            requestBody += "&extra=";
            requestBody += URLEncoder.encode(extra);
        }

        process(TYPE_SUBMIT_ORDER, 0, requestBody, new Yodo1RequestListener() {

            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String responseString = response.getResponseString();

                // Transport success alone is not enough. error_code 0 in the body stops the
                // caller's loop as successful. Any other value stops it as failed, including -1
                // for a null or unparsable body. Only a transport failure gives NET_ERROR.
                if (response.isSuccess()) {
                    int errorCode = getErrorCode(responseString);
                    String msg = "ClientCallBackMsg: " + "orderId" + orderId + " errorCode:" + errorCode;
                    if (errorCode == 0) {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_SUCCESSFUL, msg);
                        }
                    } else {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_FAILED, msg);
                        }
                    }
                } else {
                    YLog.e("netSubmitLocalOrder, network error");
                    if (listener != null) {
                        listener.callBack(QueryResult.NET_ERROR, "netSubmitLocalOrder, network error");
                    }
                }
            }

        });

    }

    /**
     * 向服务器请求失败的订单
     *
     * @param uid
     * @param gameAppkey
     * @param regionCode
     * @param listener
     */
    public void queryMissOrders(final String uid, String gameAppkey, String regionCode, final QeryMissOrderResultListener listener) {
        // Fetches missing orders by GET through the HTTP manager, not through process, so no
        // network-permission check happens first. The sign covers a fixed prefix plus the uid
        // only.
        String serviceUrl = Yodo1OPSBuilder.getInstance().queryMissOrders();
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("uid", uid);
            params.put("game_appkey", gameAppkey);
            params.put("region_code", regionCode);
            final String signString = "drateno" + uid;

            String sign = MD5EncodeUtil.MD5Encode(signString);
            params.put("sign", sign);
        } catch (Exception e) {
            YLog.d("[PaymentHelper] ", e);
        }
        Yodo1HttpManage.getInstance().get(serviceUrl, params, new HttpStringListener(serviceUrl) {

            @Override
            public void onSuccess(int statusCode, String error, JSONObject responseObj) {
                // Parsing is all or nothing. A missing "data" array, a non-object element, or a
                // missing orderid or itemid throws. The catch then reports onFail with the same
                // status and error, so a listener never gets a partial list.
                try {
                    QueryMissOrders queryMissOrders = new QueryMissOrders();
                    List<QueryMissOrders.MissOrder> missOrders = new ArrayList<QueryMissOrders.MissOrder>();

                    // The HTTP manager's status code and error text are copied into the result, so
                    // onSuccess carries them too.
                    queryMissOrders.setError_code(statusCode);
                    queryMissOrders.setError(error);
                    JSONArray jarray = responseObj.getJSONArray("data");
                    YLog.d("[PaymentHelper] ", "missorders length:" + jarray.length());
                    for (int i = 0; i < jarray.length(); i++) {
                        QueryMissOrders.MissOrder missOrder = new QueryMissOrders.MissOrder();
                        JSONObject jobj = (JSONObject) jarray.get(i);
                        missOrder.setOrderid(jobj.getString("orderid"));
                        missOrder.setItemid(jobj.getString("itemid"));
                        missOrders.add(missOrder);
                    }
                    queryMissOrders.setData(missOrders);

                    if (listener != null) {
                        listener.onSuccess(statusCode, error, queryMissOrders);
                    }
                } catch (Exception e) {
                    YLog.d("[PaymentHelper] ", e);
                    if (listener != null) {
                        listener.onFail(statusCode, error);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onFail(statusCode, error);
                }
            }

        });
    }

    /**
     * 向服务器获取失败的订单V2
     *
     * @param uid
     * @param gameAppkey
     * @param regionCode
     * @param channelCode
     * @param listener
     */
    public void queryMissOrdersV2(final String uid, String gameAppkey, String regionCode, String channelCode, final QeryMissOrderResultListener listener) {
        // V2 posts JSON of the form
        // {"sign":...,"data":{"uid","gameAppkey","regionCode","channelCode"}}. It uses camelCase
        // keys and a different sign prefix from queryMissOrders, though it still signs only the
        // uid.
        String serviceUrl = Yodo1OPSBuilder.getInstance().queryMissOrdersV2();
        JSONObject rootObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("uid", uid);
            dataObj.put("gameAppkey", gameAppkey);
            dataObj.put("regionCode", regionCode);
            dataObj.put("channelCode", channelCode);

            final String signString = "payment" + uid;

            String sign = MD5EncodeUtil.MD5Encode(signString);
            rootObj.put("sign", sign);
            rootObj.put("data", dataObj);
        } catch (Exception e) {
            YLog.d("[PaymentHelper] ", e);
        }

        Yodo1HttpManage.getInstance().post(serviceUrl, rootObj, new HttpStringListener() {

            @Override
            public void onSuccess(int statusCode, String error, JSONObject responseObj) {
                try {
                    QueryMissOrders queryMissOrders = new QueryMissOrders();
                    List<QueryMissOrders.MissOrder> missOrders = new ArrayList<QueryMissOrders.MissOrder>();

                    queryMissOrders.setError_code(statusCode);
                    queryMissOrders.setError(error);
                    // Same all-or-nothing parsing as queryMissOrders. Entries are read as
                    // productId and orderId instead of itemid and orderid.
                    JSONArray jarray = responseObj.getJSONArray("data");
                    YLog.d("[PaymentHelper] ", "missordersV2 length:" + jarray.length());
                    for (int i = 0; i < jarray.length(); i++) {
                        QueryMissOrders.MissOrder missOrder = new QueryMissOrders.MissOrder();
                        JSONObject jobj = (JSONObject) jarray.get(i);
                        missOrder.setProductId(jobj.getString("productId"));
                        missOrder.setOrderId(jobj.getString("orderId"));
                        missOrders.add(missOrder);
                    }
                    queryMissOrders.setData(missOrders);
                    if (listener != null) {
                        listener.onSuccess(statusCode, error, queryMissOrders);
                    }
                } catch (Exception e) {
                    YLog.d("[PaymentHelper] ", e);
                    if (listener != null) {
                        listener.onFail(statusCode, error);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onFail(statusCode, error);
                }
            }
        });
    }

    /**
     * Post
     * 同步Unity支付结果
     *
     * @param orderIds~订单IDS
     * @param listener
     */
    public void syncOrderStatusForSdk(String[] orderIds, final SyncMissOrdersCallBack listener) {
        Request<String> request = NoHttp.createStringRequest(Yodo1OPSBuilder.getInstance().syncOrderStatusFromUnity(), RequestMethod.POST);

        JSONObject rootObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONArray orderArray = new JSONArray();

        // One clock reading is used twice: as the timestamp string inside data and as the signed
        // value. The two must stay equal.
        final long cts = System.currentTimeMillis();

        try {
            dataObj.put("timestamp", String.valueOf(cts));

            // Ids keep their array order in the JSON "orderIds" array.
            for (String orderId : orderIds) {
                orderArray.put(orderId);
            }

            dataObj.put("orderIds", orderArray);
            String sign = MD5EncodeUtil.MD5Encode("payment" + cts);
            rootObj.put("sign", sign);
            rootObj.put("data", dataObj);
        } catch (Exception e) {
            YLog.d("[PaymentHelper] ", e);
        }
        request.setDefineRequestBody(rootObj.toString(), "text/plain;charset=UTF-8");


        // The JSON object is posted through the HTTP manager with the sync URL read again from the
        // builder.
        Yodo1HttpManage.getInstance().post(Yodo1OPSBuilder.getInstance().syncOrderStatusFromUnity(), rootObj, new HttpStringListener() {
            @Override
            public void onSuccess(int responseCode, String message, JSONObject responseObj) {
                // Both lists are attached to the response before parsing, so a reply with empty
                // arrays yields empty lists. A missing "data", "notExistOrders" or "notPayOrders",
                // or a non-string element, throws. The catch then turns the reply into onFail.
                try {
                    SyncMissOrdersResponse syncResponse = new SyncMissOrdersResponse();
                    SyncMissOrdersResponse.DataPairs pairs = new SyncMissOrdersResponse.DataPairs();
                    syncResponse.setData(pairs);

                    List<String> notExistOrders = new ArrayList<String>();
                    List<String> notPayOrders = new ArrayList<String>();
                    pairs.setNotExistOrders(notExistOrders);
                    pairs.setNotPayOrders(notPayOrders);

                    syncResponse.setError_code(responseCode);
                    syncResponse.setError(message);

                    JSONObject jobj = responseObj.getJSONObject("data");

                    JSONArray notExistOrdersArray = jobj.getJSONArray("notExistOrders");
                    JSONArray notPayOrdersArray = jobj.getJSONArray("notPayOrders");

                    YLog.d("[PaymentHelper] ", "missordersV2 length:" + jobj.length());

                    for (int i = 0; i < notExistOrdersArray.length(); i++) {
                        notExistOrders.add((String) notExistOrdersArray.get(i));
                    }

                    for (int i = 0; i < notPayOrdersArray.length(); i++) {
                        notPayOrders.add((String) notPayOrdersArray.get(i));
                    }

                    if (listener != null) {
                        listener.onSuccess(responseCode, message, syncResponse);
                    }
                } catch (Exception e) {
                    YLog.d("[PaymentHelper] ", e);
                    if (listener != null) {
                        listener.onFail(responseCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int responseCode, String message) {
                if (listener != null) {
                    listener.onFail(responseCode, message);
                }
            }
        });
    }

    /**
     * 向服务器请求订单的支付状态
     *
     * @param orderId
     * @param listener
     */
    @Deprecated
    public void netQueryPayResult(String orderId, final SyncPayResultListener listener) {
        // Passes a null extra to the polling overload below; the listener type picks that
        // overload.
        netQueryPayResult(orderId, null, listener);
    }

    /**
     * Posts the order's post body straight to the query-status URL with no permission check.
     * Reading the reply is left entirely to the caller's listener.
     */
    public void netQueryPayResult(String orderId, String extra, HttpStringListener listener) {
        OrderInfo oinfo = new OrderInfo(orderId, extra);
        Yodo1HttpManage.getInstance().post(Yodo1OPSBuilder.getInstance().getQueryOrderStatus(), oinfo.getPostBody(), listener);
    }

    /**
     * 向服务器请求订单的支付状态
     *
     * @param orderId
     * @param listener
     */
    public void netQueryPayResult(String orderId, String extra, final SyncPayResultListener listener) {
        // The raw reply string, not a message, is what each listener call receives. This lets a
        // polling caller inspect it.
        final OrderInfo orderInfo = new OrderInfo(orderId, extra);
        process(TYPE_QUERY_ORDER, 1, orderInfo.getSubmitString(), new Yodo1RequestListener() {

            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String responseString = response.getResponseString();
                if (response.isSuccess()) {
                    int errorCode = getErrorCode(responseString);
                    int checkedStatus = getStatusCode(responseString);

                    // error_code 10 stops the loop as unknown. error_code 0 is then split by
                    // status. Any other error code stops it as failed, including -1 for a null or
                    // non-JSON body. For example, {"error_code":0,"status":1} gives
                    // STOP_LOOP_SUCCESSFUL, and {"error_code":0} without a status reads status as
                    // 0 and keeps polling.
                    if (errorCode == 10) {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_UNKNOWN, responseString);
                        }
                    } else if (errorCode == 0) {
                        if (checkedStatus == 0) { // not checked yet: keep polling
                            if (listener != null) {
                                listener.callBack(QueryResult.CONTINUE_LOOP_UNKNOWN, responseString);
                            }
                        } else if (checkedStatus == 2) { // check failed
                            if (listener != null) {
                                listener.callBack(QueryResult.STOP_LOOP_FAILED, responseString);
                            }
                        } else { // any other status counts as paid
                            if (listener != null) {
                                listener.callBack(QueryResult.STOP_LOOP_SUCCESSFUL, responseString);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_FAILED, responseString);
                        }
                    }
                } else {
                    YLog.e("queryOrder, network error");
                    if (listener != null) {
                        listener.callBack(QueryResult.NET_ERROR, "queryOrder, network error");
                    }
                }
            }

        });

    }

    /**
     * 向服务器请求订单ID
     *
     * @param createOrder
     * @param callback
     */
    public void netCreateOrder(RequestCreateOrder createOrder, final Yodo1OpsCallback callback) {

        // The request's toString output is posted as the body. Success needs both transport
        // success and error_code 0. Either way the raw reply string goes to the callback, so the
        // caller can read the order from it or see why it failed.
        process(TYPE_CREATE_ORDER, 1, createOrder.toString(), new Yodo1RequestListener() {

            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String responseString = response.getResponseString();

                if (response.isSuccess() && getErrorCode(responseString) == 0) {
                    if (callback != null)
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, responseString);
                } else {
                    if (callback != null)
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, responseString);
                }
            }

        });

    }

    /**
     * Any reply the HTTP manager treats as successful is reported as Success with its message. The
     * body's content is not checked here.
     */
    public void reportOrderStatus(ReportOrderBean reportOrderBean, Yodo1OpsCallback callback) {

        Yodo1HttpManage.getInstance().post(Yodo1OPSBuilder.getInstance().getReportOrderStatus(), reportOrderBean.toJSONObject(), new HttpStringListener() {
            @Override
            public void onSuccess(int responseCode, String message, JSONObject responseObj) {
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Success, message);
                }
            }

            @Override
            public void onFailure(int responseCode, String message) {
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, message);
                }
            }
        });
    }

    /**
     * Unlike reportOrderStatus, success passes the whole reply JSON as a string rather than the
     * message, since the caller needs the generated order id from it.
     */
    public void generatOrderId(GeneratorOrderBean generatorOrderBean, Yodo1OpsCallback callback) {
        Yodo1HttpManage.getInstance().post(Yodo1OPSBuilder.getInstance().getGeneratorOrderId(), generatorOrderBean.toJSONObject(), new HttpStringListener() {
            @Override
            public void onSuccess(int responseCode, String message, JSONObject responseObj) {
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Success, responseObj.toString());
                }
            }

            @Override
            public void onFailure(int responseCode, String message) {
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, message);
                }
            }
        });
    }

    /**
     * Returns -1 when the string is null or not a JSON object. An absent or non-numeric error_code
     * gives 0, because optInt defaults to 0. Callers treat 0 as success, so a JSON reply with no
     * error_code counts as success.
     */
    private int getErrorCode(String responseString) {
        JSONObject json = null;
        if (responseString != null) {
            try {
                json = new JSONObject(responseString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json != null) {
            return json.optInt("error_code");
        } else {
            return -1;
        }
    }

    /**
     * Same rules as getErrorCode but for "status": -1 for null or non-JSON input, and 0 when the
     * key is missing. netQueryPayResult reads 0 as "keep polling".
     */
    private int getStatusCode(String responseString) {
        JSONObject json = null;
        if (responseString != null) {
            try {
                json = new JSONObject(responseString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json != null) {
            return json.optInt("status");
        } else {
            return -1;
        }
    }
}
