/*
 * Bridges Unity purchase calls to Yodo1Purchase and reports each outcome back to Unity as a JSON
 * string through UnityYodo1SDK.unitySendMessage. Most Unity-facing methods first store the target
 * game object and method name in instance fields, then start an operation. Results arrive later
 * through the one listener registered in the constructor. That listener wraps each result in JSON
 * tagged with a numeric resulType and sends it to whatever target is stored at that moment. One
 * instance is shared through getInstance, and it captures the activity once when built, so
 * UnityYodo1SDK.onCreate must set the activity before the first getInstance call. Exceptions
 * thrown while starting a purchase are reported at once, in the same JSON shape as a listener
 * result.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Payment implements Yodo1PaymentInterface {

    private static final String TAG = UnityYodo1Payment.class.getSimpleName();

    private static UnityYodo1Payment instance = null;
    /**
     * Copied from UnityYodo1SDK.getActivity() in the constructor and not refreshed afterwards;
     * while it is null, the methods that check this field do nothing and send nothing to Unity.
     */
    private static Activity activity = null;

    /**
     * Target for every listener result. Each call that takes a target overwrites it, so a result
     * goes to the most recently set target, which need not be the call that caused it.
     */
    public String gameObjcetName = null;
    public String callbackName = null;


    /**
     * Reads the activity before init() so the listener is registered against it; if
     * UnityYodo1SDK.onCreate has not run yet, both steps see null.
     */
    public UnityYodo1Payment() {
        activity = UnityYodo1SDK.getActivity();
        init();
    }

    /**
     * Creates the shared instance on the first call; UnityYodo1SDK.onCreate calls this right after
     * storing the activity, which fixes the activity this instance keeps.
     */
    public static UnityYodo1Payment getInstance() {

        if (null == instance) {
            instance = new UnityYodo1Payment();
        }
        return instance;
    }

    /**
     * Starts a purchase for one product and returns; the result comes later through the listener's
     * purchased callback. An exception thrown here is reported immediately with code 0, which
     * convertPayResultToJsonStr turns into 2, and payType 3.
     */
    @Override
    public void purchase(String productId, String gameObjcetName, String callbackName) {

        YLog.i("Yodo1SDK, Unity call Android --- purchase ...");

        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            try {
                Yodo1Purchase.pay(activity, productId);
            } catch (Exception e) {
                YLog.d(TAG,e);
                UnityYodo1SDK.unitySendMessage(this.gameObjcetName, this.callbackName, convertPayResultToJsonStr(0, null, "", 3));
            }
        }

    }

    /**
     * Same flow as the plain purchase, passing the discount through to Yodo1Purchase.pay.
     */
    @Override
    public void purchase(String productId, double discount, String gameObjcetName, String callbackName) {

        YLog.i("Yodo1SDK, Unity call Android --- discountPurchase ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            try {

                Yodo1Purchase.pay(activity, productId, discount);
            } catch (Exception e) {
                YLog.d(TAG,e);
                UnityYodo1SDK.unitySendMessage(this.gameObjcetName, this.callbackName, convertPayResultToJsonStr(0, null, "", 3));
            }
        }

    }

    /**
     * payTypeJson is read as an object with a "payType" array of integers, e.g. {"payType":[1,2]},
     * and convertPayList maps those integers; a malformed string makes the JSONObject constructor
     * throw, which is reported like any other start failure.
     */
    @Override
    public void purchase(String payTypeJson, String productId, String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- purchase for productId ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            try {
                JSONObject object = new JSONObject(payTypeJson);
                JSONArray js = object.optJSONArray("payType");
                List<PayType> payTypeList = convertPayList(js);
                Yodo1Purchase.pay(activity, payTypeList, productId);
            } catch (Exception e) {
                YLog.d(TAG,e);
                UnityYodo1SDK.unitySendMessage(this.gameObjcetName, this.callbackName, convertPayResultToJsonStr(0, null, "", 3));
            }
        }

    }


    /**
     * Only starts the query; the product list reaches Unity through queryProductInfo as a
     * resulType 2003 message.
     */
    @Override
    public void requestProductsData(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- requestProductsData ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {

            Yodo1Purchase.queryProducts(activity);
        }

    }

    /**
     * Same delivery as requestProductsData, for a single product id.
     */
    @Override
    public void requestProductsDataById(String productId, String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- requestProductsDataById ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            Yodo1Purchase.queryProductsById(activity, productId);
        }
    }


    /**
     * The result arrives through the listener's queryMissOrder callback as resulType 2005.
     */
    @Override
    public void queryMissOrder(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- queryMissOrder ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            Yodo1Purchase.queryMissOrder(activity);
        }
    }

    /**
     * Leaves the stored target unchanged, so the listener's resulType 2013 result goes to the
     * target set by the last call that took one.
     */
    @Override
    public void sendGoods(String[] orderIds) {
        YLog.i("Yodo1SDK, Unity call Android --- sendGoods ...");
        if (activity != null) {
            Yodo1Purchase.sendGoods(orderIds);
        }
    }

    /**
     * Wraps the id in a one-element array and takes the same path as the array form.
     */
    @Override
    public void sendGoods(String orderId) {
        YLog.i("Yodo1SDK, Unity call Android --- sendGoods ...");
        if (activity != null) {
            Yodo1Purchase.sendGoods(new String[]{orderId});
        }
    }

    /**
     * Like sendGoods, keeps the current target; the result comes back as resulType 2014.
     */
    @Override
    public void sendGoodsFail(String[] orderIds) {
        YLog.i("Yodo1SDK, Unity call Android --- sendGoods ...");
        if (activity != null) {
            Yodo1Purchase.sendGoodsFail(orderIds);
        }
    }

    @Override
    public void sendGoodsFail(String orderId) {
        YLog.i("Yodo1SDK, Unity call Android --- sendGoods ...");
        if (activity != null) {
            Yodo1Purchase.sendGoodsFail(new String[]{orderId});
        }
    }

    /**
     * Builds the flags synchronously; for example, a list holding only alipay yields
     * {"wechat":0,"alipay":1,"channel":0,"carriers":0}.
     */
    @Override
    public String getPayTypeList() {
        YLog.i("Yodo1SDK, Unity call Android --- getPayTypeList ...");
        JSONObject json = new JSONObject();
        List<PayType> list = Yodo1Purchase.getPayTypeList(activity);
        try {
            // All four keys start at 0 so the result always has every key, even when the list is
            // empty.
            json.put("wechat", 0);
            json.put("alipay", 0);
            json.put("channel", 0);
            json.put("carriers", 0);

            // Types are matched by val(); a type seen twice just sets the same key to 1 again.
            for (int i = 0; i < list.size(); i++) {
                PayType type = list.get(i);
                if (type.val() == PayType.wechat.val()) {
                    json.put("wechat", 1);
                }
                if (type.val() == PayType.alipay.val()) {
                    json.put("alipay", 1);
                }
                if (type.val() == PayType.channel.val()) {
                    json.put("channel", 1);
                }
                if (type.val() == PayType.carriers.val()) {
                    json.put("carriers", 1);
                }
            }

        } catch (JSONException e) {
            YLog.d(TAG,e);
        }

        return json.toString();
    }

    /**
     * 本地支付
     *
     * @param productId:产品ID
     * @param payType:支付类型 1 微信，2 支付宝，4运营商
     * @param orderId:订单ID
     */
    @Override
    public void purchase(String productId, int payType, String orderId, String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android Local --- purchase ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        // Unlike the earlier overloads, this reads the activity from UnityYodo1SDK on each call,
        // so it follows the current activity rather than the one cached at construction.
        if (UnityYodo1SDK.getActivity() != null) {
            try {
                // Maps the caller's code: 1 gives wechat, 2 alipay, 4 carriers, and any other
                // value, e.g. 3 or 0, falls back to channel.
                PayType type = PayType.channel;
                switch (payType) {
                    case 1:
                        type = PayType.wechat;
                        break;
                    case 2:
                        type = PayType.alipay;
                        break;
                    case 4:
                        type = PayType.carriers;
                        break;
                    default:
                        type = PayType.channel;
                        break;
                }
                Yodo1Purchase.pay(UnityYodo1SDK.getActivity(), productId, type, orderId);
            } catch (Exception e) {
                e.printStackTrace();
                // The failure message carries the caller's raw payType integer, not the mapped
                // PayType, and is sent to the parameters passed in, which equal the fields just
                // set.
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertPayResultToJsonStr(0, null, "", payType));
            }

        }
    }

    /**
     * 按折扣本地支付
     *
     * @param productId：产品ID
     * @param discount:折扣
     * @param payType:支付类型 1 微信，2 支付宝，4运营商
     * @param orderId:订单ID
     */
    @Override
    public void purchase(String productId, double discount, int payType, String orderId, String
            gameObjcetName, String callbackName) {
        // Same mapping as the local purchase above, but starts the order through
        // Yodo1Purchase.discountPay.
        YLog.i("Yodo1SDK, Unity call Android Local --- discountPurchase ..." + discount);
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (UnityYodo1SDK.getActivity() != null) {
            try {
                PayType type = PayType.channel;
                switch (payType) {
                    case 1:
                        type = PayType.wechat;
                        break;
                    case 2:
                        type = PayType.alipay;
                        break;
                    case 4:
                        type = PayType.carriers;
                        break;
                    default:
                        type = PayType.channel;
                        break;
                }
                Yodo1Purchase.discountPay(UnityYodo1SDK.getActivity(), productId, discount, type, orderId);
            } catch (Exception e) {
                e.printStackTrace();
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertPayResultToJsonStr(0, null, "", payType));
            }

        }


    }

    /**
     * Subscription data comes back through the listener as resulType 2006.
     */
    @Override
    public void querySubscriptions(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- querySubscriptions ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (UnityYodo1SDK.getActivity() != null) {
            Yodo1Purchase.querySubscriptions(UnityYodo1SDK.getActivity());
        }
    }

    /**
     * Restore results come back through the listener as resulType 2002.
     */
    @Override
    public void restorePurchases(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- restorePurchases ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (UnityYodo1SDK.getActivity() != null) {
            Yodo1Purchase.restoreProduct(UnityYodo1SDK.getActivity());
        }
    }

    /**
     * Verification results come back through the listener as resulType 2004.
     */
    @Override
    public void verifyPurchases(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- verifyPurchases ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (UnityYodo1SDK.getActivity() != null) {
            Yodo1Purchase.inAppVerify(UnityYodo1SDK.getActivity());
        }
    }

    /**
     * Used both by the listener's purchased callback and by the immediate failure reports in the
     * purchase methods. Example: code 1 with a product whose extras are {"a":5} gives resulType
     * 2001, code 1 unchanged, the order id, payType, uniformProductId and extra
     * {"a":5,"currency":...}. On a JSONException the partly built message is dropped and an empty
     * string is returned.
     */
    public String convertPayResultToJsonStr(int code, ProductData result, String orderId,
                                            int payType) {
        String message = "";

        // Unity side expects codes 0 and 2 swapped
        if (code == 0) {
            code = 2;
        } else if (code == 2) {
            code = 0;
        }

        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("resulType", 2001);
            jsObj.put("code", code);
            jsObj.put("orderId", orderId);
            jsObj.put("payType", payType);
            if (result != null) {
                jsObj.put("uniformProductId", result.getProductId());
                // extra is added only when the extras text is non-empty, and that text must parse
                // as a JSON object; otherwise the JSONException makes the whole method return an
                // empty message.
                if (!TextUtils.isEmpty(result.getExtras())) {
                    JSONObject extraJson = new JSONObject(result.getExtras());
                    extraJson.put("currency", result.getCurrency());
                    jsObj.put("extra", extraJson);
                }
            }
            message = jsObj.toString();
        } catch (JSONException e) {
            YLog.d(TAG,e);
        }

        return message;
    }

    /**
     * Shared by product query, restore, miss-order and verify results. A null list counts as
     * empty, so every result carries its type and code. Data is attached only when code is 1.
     */
    private static String convertRestoreResultToJsonStr(int resulType, int code,
                                                        List<ProductData> restoreList) {
        String message = "";

        if (restoreList == null) {
            restoreList = new ArrayList<>();
        }
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("resulType", resulType);
            jsObj.put("code", code);
            // Any code other than 1, e.g. a failure status, sends just resulType and code, with no
            // data key.
            if (code == 1) {

                JSONArray array = new JSONArray();
                for (ProductData restore : restoreList) {

                    // Each item is added as whatever getJson returns, so ProductData decides the
                    // item format.
                    array.put(restore.getJson());
                }
                jsObj.put("data", array);
            }
            message = jsObj.toString();
        } catch (JSONException e) {
            YLog.d(TAG,e);
        }

        return message;
    }

    /**
     * Reshapes each subscription into fixed keys for Unity. data and serverTime are added only
     * when code is 1, and serverTime is the device clock at the moment of conversion.
     */
    private static String convertQuerySubscriptionsToJsonStr(int resulType, int code,
                                                             List<ProductData> restoreList) {
        String message = "";
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("resulType", resulType);
            jsObj.put("code", code);
            if (code == 1) {
                JSONArray array = new JSONArray();
                for (ProductData restore : restoreList) {
                    JSONObject json = new JSONObject();
                    json.put("orderId", restore.getOrderId());
                    json.put("uniformProductId", restore.getProductId());
                    json.put("channelProductId", restore.getChannelFid());
                    json.put("expiresTime", restore.getexpiresTime());
                    json.put("purchase_date_ms", restore.getPaytime());
                    json.put("autoRenewing", restore.isAutoRenewing());
                    array.put(json);
                }
                jsObj.put("data", array);
                jsObj.put("serverTime", System.currentTimeMillis());
            }
            message = jsObj.toString();
        } catch (JSONException e) {
            YLog.d(TAG,e);
        }

        return message;
    }

    /**
     * Turns the JSON integers into PayType entries through PayType.getEntry, keeping their order.
     * If the array is absent, optJSONArray gives null and the loop throws at once, which leaves an
     * empty list. A non-integer element stops the loop, so [1,"x",2] keeps only the entry for 1.
     */
    private static List<PayType> convertPayList(JSONArray js) {
        List<PayType> listType = new ArrayList<>();
        try {
            for (int i = 0; i < js.length(); i++) {
                int value = js.getInt(i);
                listType.add(PayType.getEntry(value));
            }
        } catch (Exception e) {
            YLog.d(TAG,e);
        }

        return listType;
    }

    /**
     * Registers one listener for all operations; each callback converts its result and sends it to
     * the target held in the fields at callback time.
     */
    private void init() {
        Yodo1Purchase.setListener(activity, new Yodo1PurchaseListener() {
            @Override
            public void purchased(int purchaseState, String orderID, ProductData iapInfo,
                                  PayType payType) {
                // A null payType is reported as 3, the same value the immediate failure reports
                // use.
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName,
                        convertPayResultToJsonStr(purchaseState, iapInfo, orderID,
                                payType != null ? payType.val() : 3));
            }

            @Override
            public void queryProductInfo(int resultStatus, List<ProductData> iapInfoList) {
                // resulType tells Unity which operation a message belongs to: 2003 product query,
                // 2002 restore, 2005 missing orders, 2004 verify.
                String message = convertRestoreResultToJsonStr(2003,
                        resultStatus, iapInfoList);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, message);
            }


            @Override
            public void restorePurchased(int purchaseState, List<ProductData> productDatas) {
                String message = convertRestoreResultToJsonStr(2002,
                        purchaseState, productDatas);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, message);
            }

            @Override
            public void queryMissOrder(int purchaseState, List<ProductData> productDatas) {
                String message = convertRestoreResultToJsonStr(2005,
                        purchaseState, productDatas);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, message);
            }

            @Override
            public void inAppVerifyPurchased(int purchaseState, List<ProductData> productDatas) {
                String message = convertRestoreResultToJsonStr(2004,
                        purchaseState, productDatas);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, message);
            }

            @Override
            public void querySubscriptions(int responseCode, long serverTime,
                                           List<ProductData> productDatas) {
                // Only the status and the list are passed on; the serverTime sent to Unity comes
                // from convertQuerySubscriptionsToJsonStr.
                String message = convertQuerySubscriptionsToJsonStr(2006,
                        responseCode, productDatas);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, message);
            }

            @Override
            public void sendGoods(int responseCode, String errorInfo) {
                // 2013 and 2014 mark delivery and delivery-failure reports, each carrying the
                // error text under "error".
                String message = convertResponseStatusToJsonStr(2013,
                        responseCode, errorInfo);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, message);
            }

            @Override
            public void sendGoodsFail(int responseCode, String errorInfo) {
                String message = convertResponseStatusToJsonStr(2014,
                        responseCode, errorInfo);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, message);
            }

        });

    }

    /**
     * Builds a flat status message; a null errorInfo leaves the "error" key out, because
     * org.json's put with a null value removes the key.
     */
    private String convertResponseStatusToJsonStr(int resulType, int code, String errorInfo) {
        String message = "";
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("resulType", resulType);
            jsObj.put("code", code);
            jsObj.put("error", errorInfo);
            message = jsObj.toString();
        } catch (JSONException e) {
            YLog.d(TAG,e);
        }

        return message;
    }

}
