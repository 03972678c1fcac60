/*
 * Runs in-app purchases: forwards application and activity lifecycle calls to every channel
 * adapter, turns a pay request into a server order plus a channel payment, and reports outcomes
 * through the purchase listener interface it also implements. A purchase goes from startPay
 * through the private pay (logging in first if needed), generateOrderIdByOps, placeOrderByOps and
 * channelPay, and each step continues in the previous step's callback. Orders handed to a channel
 * stay in shared preferences until settled, and queryMissOrder merges them with server and channel
 * results. A lock set by showLoading blocks new pay calls until hideLoading or a timer clears it.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.drateno.android.ops.net.HttpStringListener;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.payment.GeneratorOrderBean;
import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QeryMissOrderResultListener;
import com.drateno.android.ops.payment.QueryMissOrders;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.ops.payment.ReportOrderBean;
import com.drateno.android.ops.payment.RequestCreateOrder;
import com.drateno.android.ops.payment.SyncPayResultListener;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.utils.RegexUtils;
import com.drateno.android.sdk.utils.YPermissionUtils;
import com.drateno.android.sdk.view.UIUtils;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.ToastUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.sensor.Yodo1Sensor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class Yodo1PayHelper implements Yodo1PurchaseListener {
    /**
     * Event names passed to the sensor tracker; each tracking method near the end of the class
     * sends one of these names, possibly several times.
     */
    private static final String SENSOR_ORDER_REQUEST = "order_Request";
    private static final String SENSOR_ORDER_ITEM_RECEIVED = "order_Item_Received";
    private static final String SENSOR_ORDER_ERROR = "order_Error";
    private static final String SENSOR_ORDER_MISS_ORDER = "order_Pending";
    private static final String SENSOR_ORDER_REPLACE_ORDER = "replace_Order";
    /**
     * Order polling timing for queryOrderByOps: a 2 s first delay, then one tick every 2 s. Every
     * tick queries until 10 s have passed, then only every second tick does, and after 30 s the
     * loop ends with Payment_Omissive. Traced: queries go out at about 2, 4, 6, 8, 12, 16, 20, 24
     * and 28 s.
     */
    private static final long PAYQUERY_TIMEOUT =  1 * 30 * 1000; // 30秒
    private static final long PAYQUERY_REMAINDER = 1 * 10 * 1000; // 10秒
    private static final long PAYQUERY_PERIOD =  1 * 2 * 1000; // 2秒
    private static final long PAYQUERY_FIRST_DELAY =  1 * 2 * 1000; // 2秒
    /**
     * Upper bound on how long lock() keeps pay() closed when hideLoading is never reached.
     */
    private static final long LOCK_MAX_TIME = 120 * 1000;
    /**
     * Number of STOP_LOOP_UNKNOWN or NET_ERROR poll answers tolerated through retryCount; because
     * the check is retryCount > 20, the 21st such answer ends polling with Payment_Omissive.
     */
    private static final int STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT = 20;
    /**
     * Created on the first getInstance call; the constructor is private, so every caller shares
     * this one object together with its listener, lock and order state.
     */
    public static Yodo1PayHelper instance;
    /**
     * Static product cache filled by requestALLProductInfo, either from the channel adapter
     * callback or from the local product factory, and read by requestProductInfo.
     */
    private static List<ProductData> productALLDatas = new ArrayList<>();
    private Yodo1PurchaseListener listener;
    /**
     * Controls only the loading dialog; showLoading and hideLoading still set and clear the lock
     * when this is false.
     */
    private boolean needShowLoading = true;
    /**
     * Counts unknown and network-error poll answers; reset only in startPay, so one count covers
     * the whole purchase, including a re-entry of pay after login.
     */
    private int retryCount;
    /**
     * True while an order is in progress; the public pay returns without any purchased callback
     * while it is set.
     */
    private boolean isLock = false;
    /**
     * Time the first place-order callback of the current purchase was handled; 0 means none yet.
     */
    private long pay_time = 0;
    /**
     * Set only when init has parsed the product list; pay and query entry points check it and stop
     * early when it is false.
     */
    private boolean isInitSuccess = false;
    /**
     * Last error code from a channel SDK callback, kept as text; cleared at the start of the
     * public pay and added to order_Error events when set.
     */
    private static String channelErrorCode = null;
    // 记录当前orderId 和 订单信息
    private final HashMap<String, ChannelPayInfo> orderInfo = new HashMap<>();
    /**
     * Channel SDK version and code of the last created order. trackOrderCreate sets them, and
     * later local miss-order records and analytics properties copy them.
     */
    private static String paymentChannelVersion = "";
    private static String paymentChannelCode = "";

    private Yodo1PayHelper() {
    }

    public static Yodo1PayHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1PayHelper();
        }
        return instance;
    }

    /**
     * Idempotent: a call while already locked returns without scheduling another timer. The
     * java.util.Timer fires once after LOCK_MAX_TIME on its own thread and clears the flag even if
     * hideLoading never runs.
     */
    private void lock() {
        if(isLock){
            return;
        }
        isLock = true;
        Timer lockTimer = new Timer();
        lockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                YLog.i("Yodo1PayHelper, payLock, lockTimer unlock ...");
                isLock = false;
            }
        }, LOCK_MAX_TIME);
        YLog.i("Yodo1PayHelper, payLock, lockTimer start...");
    }

    private void unlock() {
        // Called through hideLoading; it clears the flag at once but does not cancel the timer
        // started by lock().
        YLog.i("Yodo1PayHelper, payLock, unlock ...");
        isLock = false;
    }

    private boolean isLock() {
        return isLock;
    }

    /**
     * Linear scan with equals, returning true at the first match and false for an empty array.
     */
    private static boolean contains(String[] arr, String targetValue) {
        for (String s : arr) {
            if (s.equals(targetValue))
                return true;
        }
        return false;
    }

    public void attachBaseContextApplication(Application application, Context base) {
        // 初始化渠道适配器
        ChannelAdapterFactory.getInstance().initChannelAdapters(application);

        // Each lifecycle forwarder walks the factory's adapter map in its iteration order, skips
        // null entries and passes the call to each adapter's basic adapter.
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().attachBaseContextApplication(application, base);
            }
        }
    }

    public void onLowMemoryApplication(Application application) {
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().onLowMemoryApplication(application);
            }
        }
    }

    /**
     * The platform trim level is passed to every adapter unchanged.
     */
    public void onTrimMemoryApplication(Application application, int level) {
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().onTrimMemoryApplication(application, level);
            }
        }
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().onConfigurationChanged(application, newConfig);
            }
        }
    }

    public void onCreateApplication(Application application) {
        // 初始化渠道适配器
        ChannelAdapterFactory.getInstance().initChannelAdapters(application);

        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().onCreateApplication(application);
            }
        }
    }

    /**
     * Besides forwarding onCreate, logs each adapter's channel code with its SDK version, or a
     * notice when the version is empty.
     */
    public void onCreate(Activity activity) {
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                // 初始化
                mapEntry.getValue().getBasicAdapter().onCreate(activity);
                // log: version name
                String channelCode = mapEntry.getValue().getChannelCode();
                String versionName = mapEntry.getValue().getSDKVersion();

                if (TextUtils.isEmpty(versionName)) {
                    YLog.v("渠道SDK[" + channelCode + "]暂未设置版本号");
                } else {
                    YLog.v("渠道SDK[" + channelCode + "]版本号为: " + versionName);
                }
            }
        }
    }

    public void onResume(Activity activity) {
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().onResume(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().onPause(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().onDestroy(activity);
            }
        }
    }

    /**
     * Forwards the result to every adapter first. Then, only when a listener is set and the
     * request code matches, it turns the cashier screen result into one purchased call.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().onActivityResult(activity, requestCode, resultCode, data);
            }
        }

        // 8018: Yodo1支付界面的请求码
        if (requestCode == 8018 && listener != null) {
            // A missing Intent and an Intent without extras are both reported as code 2, with an
            // empty order id, no product and no pay type.
            if (data == null) {
                purchased(2, "", null, null);
            } else {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String orderId = bundle.getString("orderId");
                    int payType = bundle.getInt("payType");
                    PayType payMode = null;
                    // The int pay type maps to alipay or wechat, and any other value leaves
                    // payMode null. The result code maps the same way: ResultCode.Success gives 1,
                    // ResultCode.Cancel gives 2, and any other value gives 0.
                    if(payType == Yodo1PayViewCallback.Platform.ALIPAY.val()){
                        payMode = PayType.alipay;
                    }else if(payType == Yodo1PayViewCallback.Platform.WECHAT.val()){
                        payMode = PayType.wechat;
                    }
                    int code = 0;
                    if (resultCode == Yodo1ResultCallback.ResultCode.Success.value()) {
                        code = 1;
                    } else if (resultCode == Yodo1ResultCallback.ResultCode.Cancel.value()) {
                        code = 2;
                    }

                    YLog.i("yodo1Cashier callback for onActivityResult, code = " + code + ", payType = " + payMode);
                    purchased(code, orderId, null, payMode);
                } else {
                    purchased(2, "", null, null);
                }
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().onNewIntent(activity, intent);
            }
        }
    }

    public void onBackPressed(Activity activity) {
        Set<Map.Entry<String, ChannelAdapterBase>> set = ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet();
        Iterator<Map.Entry<String, ChannelAdapterBase>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChannelAdapterBase> mapEntry = iterator.next();

            if (mapEntry.getValue() != null) {
                mapEntry.getValue().getBasicAdapter().onBackPressed(activity);
            }
        }
    }

    /** 初始化Yodo1Payment SDK
     * @param activity
     * @param listener
     */
    public void init(Activity activity, Yodo1PurchaseListener listener) {
        YLog.i("Yodo1PayHelper, init call ...");
        // The listener is stored before parsing, so callbacks still reach it when parsing fails;
        // in that case isInitSuccess stays false and later pay or query calls stop early.
        this.listener = listener;
        try {
            Yodo1ProductFactory.getInstance().init(activity);
            isInitSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            YLog.e("Yodo1Payment, 错误, 解析商品列表失败. 请确认assets是否存在yodo1_payinfo.xml, 并确保格式正确");
        }
    }

    /** 发起充值功能
     * @param activity Activity
     * @param payTypeList 支付方式列表
     * @param productId 商品id
     * @param discount 折扣比例
     * @param gameExtra 透传字段，回调时原样返回(用于区分不同订单)
     * @param needShowLoading 未使用
     */
    public void pay(Activity activity, List<PayType> payTypeList, String productId, double discount, String gameExtra, boolean needShowLoading) {
        YLog.i("Yodo1PayHelper, startPay call ...");
        YLog.i("Yodo1PayHelper, startPay 折扣比例 ： " + discount);
        YLog.i("Yodo1PayHelper, payLock, isLock = " + isLock());
        // A purchase already in progress makes this call a no-op, with no callback. A null or
        // empty list is replaced by the types that have a registered adapter.
        if (isLock()) return;
        if(payTypeList == null || payTypeList.size() == 0){
            payTypeList = getPayTypeList(activity);
        }
        // Cleared before any channel runs, so order_Error events from this purchase only carry a
        // channel code set during it.
        channelErrorCode = null;
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            purchased(205, "", null, PayType.channel);
            return;
        }
        try {
            // Any exception from building the product or starting the screen is caught below and
            // reported as purchased(0) with the channel type.
            ProductData product = ProductData.build(productId);

            // discount is a multiplier, not a share taken off. The product of discount and price
            // goes through its decimal string and is rounded half-up to 2 places. Example: price
            // 6.0 and discount 0.8 give 4.800000000000001, stored as 4.8. A discount of 0 leaves
            // the price unchanged.
            if (discount != 0) {
                // 商品折扣比例不为0
                double productPrice = product.getProductPrice();
                BigDecimal discountedPrice = new BigDecimal(discount * productPrice + "").setScale(2, BigDecimal.ROUND_HALF_UP);
                product.setProductPrice(discountedPrice.doubleValue());

                YLog.i("Yodo1PayHelper, pay 商品原来价格： " + productPrice);
                YLog.i("Yodo1PayHelper, pay 商品折扣后价格： " + discountedPrice.doubleValue());
            }

            // Exactly one type pays directly. Zero or several types open the cashier picker
            // screen, which receives the product, the orientation, the extra and the int code of
            // each type.
            if (payTypeList.size() == 1) {
                // 直接充值
                startPay(activity, payTypeList.get(0), product, gameExtra);
            } else {
                // 调用统一支付界面
                int[] type_arr = new int[payTypeList.size()];

                for (int i = 0; i < payTypeList.size(); i++) {
                    type_arr[i] = payTypeList.get(i).val();
                    YLog.i("payType_arr[i]==" + type_arr[i]);
                }

                Intent intent = new Intent(activity, Yodo1PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ProductData", product);
                bundle.putInt("orientation", activity.getResources().getConfiguration().orientation);
                bundle.putString("game_extra", gameExtra);
                bundle.putIntArray("type", type_arr);

                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            YLog.e("Yodo1PayHelper", e);
            getInstance().purchased(0, "", null, PayType.channel);
        }
    }

    /**
     * Routes one pay type to the built-in cashier screen, to a rejection, or to the private pay
     * with a registered adapter. Codes sent from this method: 205 before init, 207 when no adapter
     * is found, 209 when the adapter's permissions are refused.
     */
    public void startPay(Activity activity, PayType payType, ProductData product, String gameExtra) {
        YLog.i("Yodo1PayHelper, startPay call ..." + payType);
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            purchased(205, "", product, payType);
            return;
        }
        YLog.i("Yodo1PayHelper, payType = " + payType + ", extra = " + gameExtra + ", product = " + product.toString());
        ChannelAdapterBase channelAdapter = null;
        // 获取支付渠道code
        String payChannelCode = getPayChannelCode(activity, payType);

        // Only the channel pay type whose channel code is "Drateno" goes to the built-in cashier.
        // Every other type and code needs a registered adapter.
        if (payType == PayType.channel) {
            if ("Drateno".equals(payChannelCode)) {
                // 调用Yodo1收银台
                YLog.i("Yodo1PayHelper, 调用Yodo1支付界面 ...");
                Intent intent = new Intent(activity, Yodo1PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("orientation", activity.getResources().getConfiguration().orientation);
                bundle.putSerializable("ProductData", product);
                bundle.putString("game_extra", gameExtra);

                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }
        }

        // 获取渠道支付插件
        if (!TextUtils.isEmpty(payChannelCode)) {
            channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(payChannelCode);
        }

        if (channelAdapter == null) {
            // 支付插件为null
            YLog.e("Yodo1PayHelper, 获取支付插件失败, 可能该渠道工程没有引入, 当前的支付渠道为 : " + payChannelCode);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(activity, "不支持当前运营商支付");
                }
            });
            purchased(207, "", product, payType);
            return;
        }

        PayAdapterBase channelPayer = channelAdapter.getPayAdapter();

        // Stops with 209 when requestedPermissions returns false for the adapter's permission
        // list; otherwise the retry counter is reset for this purchase's polling.
        if (!YPermissionUtils.requestedPermissions(activity, channelPayer.getPayPermissions())) {
            purchased(209, "", product, payType);
            return;
        }
        retryCount = 0;
        pay(activity, payChannelCode, channelPayer, product, gameExtra, payType);
    }

    /**
     * Runs the order pipeline for one purchase: login if needed, an order id from the server,
     * order creation, then channelPay. Each step continues inside the previous step's callback, so
     * nothing here returns a result and failures are reported through purchased.
     */
    private void pay(Activity activity, String payChannelCode, PayAdapterBase channelPayer, ProductData product, String gameExtra, PayType payType){
        YLog.i("Yodo1PayHelper, pay call ...");

        // Without a login, this method returns after requesting one. The login callback re-enters
        // pay with the same arguments on success, and reports 205 otherwise.
        if (!Yodo1UserCenter.isLogin()) {
            // 自动呼起登陆界面
            YLog.i("Yodo1PayHelper, not login, callLogin ...");
            callLoginFunction(activity, payChannelCode, new Yodo1ResultCallback() {
                @Override
                public void onResult(Yodo1ResultCallback.ResultCode resultCode, String msg) {
                    YLog.i("Yodo1PayHelper, pay callback, resultCode = " + resultCode + ", msg = " + msg);
                    // 已登录
                    if (resultCode == Yodo1ResultCallback.ResultCode.Success) {
                        Yodo1UserCenter.getUser().setIsLogin(true);
                        // 执行支付
                        pay(activity, payChannelCode, channelPayer, product, gameExtra, payType);
                    } else {
                        purchased(205, "", product, payType);
                    }
                }
            });
            return;
        }
        YLog.i("Yodo1PayHelper, createOrder in preparing...");

        // Takes the lock and shows the dialog. Every failure path below calls hideLoading to
        // release both, and on the payment path channelPay releases them in each of its outcomes.
        showLoading(activity);

        // step1: 创建基本订单信息
        ChannelPayInfo payInfo = new ChannelPayInfo();
        payInfo.setExtra(gameExtra);
        payInfo.setIsRepeated(product.isRepeated());
        payInfo.setProductId(product.getProductId());
        payInfo.setProductName(product.getProductName());
        payInfo.setProductDesc(product.getProductDesc());
        payInfo.setProductPrice(product.getProductPrice());
        payInfo.setCurrency(product.getCurrency());
        payInfo.setCoin(product.getCoin());
        payInfo.setDiscount(product.getDiscount());
        final User user = Yodo1UserCenter.getUser();
        // The channel item id comes from the product's XML element, under an attribute named fid
        // plus the channel code. For example, channel code ALIPAY reads attribute fidALIPAY.
        final Element element = Yodo1ProductFactory.getInstance().getProductElement(product.getProductId());
        payInfo.setChannelFid(element.getAttribute("fid" + payChannelCode));

        product.setChannelFid(payInfo.getChannelFid() + "");

        pay_time = 0;
        // The answer is parsed as JSON holding data.orderId. The result code is not checked, so
        // any answer without that path, including a failure, ends in the catch and is reported as
        // 206.
        generateOrderIdByOps(payInfo, product, new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                String yOrderId;
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    yOrderId = dataObject.getString("orderId");
                    YLog.d("Yodo1PayHelper generateOrderIdByOps成功，orderid:" + yOrderId);
                } catch (Exception e) {
                    YLog.d("Yodo1PayHelper generateOrderIdByOps失败.");
                    hideLoading(activity);
                    // 创建流水失败，退出调用SDK的支付回调
                    purchased(206, payInfo.getOrderId(), product, payType);
                    return;
                }
                // From here on, the server order id identifies the purchase in both payInfo and
                // product, and it is the key for local records, orderInfo and the listener.
                payInfo.setOrderId(yOrderId);
                product.setOrderId(yOrderId);

                // create order extra
                String orderExtra = channelPayer.createOrderExtra(payInfo, user);
                YLog.d("Yodo1PayHelper, pay, createOrderExtra = " + orderExtra);

                // step2: create order in ops
                placeOrderByOps(activity, channelPayer, payChannelCode, payInfo, orderExtra, payType, new Yodo1OpsCallback() {
                    public void onResult(ResultCode code, String msg) {
                        // Tracking runs before the duplicate check, so every callback is tracked.
                        // It also stores payInfo in orderInfo and sets the static channel version
                        // and code that saveProductDatatoLocal writes afterwards.
                        trackOrderCreate(payInfo.getOrderId(), code, payInfo, payChannelCode);
                        YLog.d("Yodo1PayHelper, pay createOrder callback, resultCode = " + code + ", msgResponselen = " + (msg == null ? "" : msg.length()));

                        // Any callback within 60 s of the first handled one is dropped. The first
                        // callback always passes, because pay_time was reset to 0 before the order
                        // id was requested.
                        if (System.currentTimeMillis() - pay_time < 60 * 1000) {
                            YLog.e("Yodo1PayHelper,  " + payChannelCode + "支付回调两次 ");
                            return;
                        }

                        pay_time = System.currentTimeMillis();

                        if (code == Yodo1OpsCallback.ResultCode.Success) {
                            payInfo.setResponse(msg);

                            // step3: pay
                            channelPay(activity, payInfo, channelPayer, product, element, gameExtra, payType, user);
                        } else {
                            hideLoading(activity);

                            // 创建订单失败的接口回调, 返回值为boolean
                            boolean isConsumed = channelPayer.createOrderByOpsCallback(code.value(), msg, activity, payInfo, element, gameExtra, user);

                            if (isConsumed) {
                                YLog.w("Yodo1PayHelper, createOder, error msg = " + msg);
                                payInfo.setResponse(msg);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // In this branch the channel's raw errorCode goes to
                                        // purchased without the mapping channelPay applies, and no
                                        // local record is saved.
                                        channelPayer.pay(activity, payInfo, element, gameExtra, user, new ChannelSDKCallback() {
                                            @Override
                                            public void onResult(int status, int errorCode, String params) {
                                                channelErrorCode = errorCode + "";
                                                YLog.i("Yodo1PayHelper, pay channelpay callback, status = " + status + ", errorCode = " + errorCode + ", params = " + params);
                                                purchased(errorCode, payInfo.getOrderId(), product, payType);
                                            }
                                        });
                                    }
                                });
                            } else {
                                // 创建订单失败的退出(即没有进行渠道支付)
                                purchased(206, payInfo.getOrderId(), product, payType);
                                reportOrderStatus(product, null, String.valueOf(code.value()), msg);
                            }
                        }
                    }
                });
            }
        });
    }
    /**
     * Saves the order locally, starts the channel payment and turns the channel callback into at
     * most one purchased call. Status 1 is confirmed in one of three ways the adapter chooses,
     * status 2 is a failure, and any other status goes through error code mapping.
     */
    private void channelPay(final Activity activity, final ChannelPayInfo payInfo, final PayAdapterBase channelPayer, final ProductData product,
                 Element element, final String extra, final PayType payType, final User user){
        final String orderId = payInfo.getOrderId();

        product.setOrderId(orderId);
        product.setPaytime(System.currentTimeMillis());

        // 保存本地
        saveProductDatatoLocal(activity, payInfo);

        // pay
        channelPayer.pay(activity, payInfo, element, extra, user, new ChannelSDKCallback() {
            @Override
            public void onResult(int status, int errorCode, String params) {
                channelErrorCode = errorCode + "";
                YLog.i("Yodo1PayHelper, pay channelpay callback, status = " + status + ", errorCode = " + errorCode + ", params = " + params);
                // Only a JSON params string is kept as product extras; it is later sent to the
                // server with the order query or submit.
                if (RegexUtils.isJson(params)) {
                    product.setExtras(params);
                }
                switch (status) {
                    case 1:
                        YLog.i("Yodo1PayHelper, 正在查询订单状态");

                        // needQueryOrder is checked before needVerifyOrder; when neither holds,
                        // the order is submitted with the channel extras instead.
                        if (channelPayer.needQueryOrder(activity)) {
                            // 轮询接口一段时间，看是否支付成功
                            queryOrderByOps(activity, product, new Yodo1OpsCallback() {
                                @Override
                                public void onResult(ResultCode code, String msg) {
                                    YLog.d("Yodo1PayHelper, pay queryOrder, resultCode = " + code + ", msg = " + msg);
                                    hideLoading(activity);

                                    // 是否拦截通知告知游戏的步骤
                                    boolean isStop = channelPayer.queryOrderByOpsCallback(code.value(), msg, activity, payInfo, element, extra, user);

                                    if (isStop) {
                                        //  拦截关闭sdk
                                        return;
                                    }

                                    // Poll outcomes map to codes: Success gives 1 and removes the
                                    // local record, Payment_Omissive gives 203, and anything else
                                    // gives 0. Both non-success cases also report the order status
                                    // to the server.
                                    if (code == Yodo1OpsCallback.ResultCode.Success) {
                                        purchased(1, orderId, product, payType);
                                        removeProductDatatoLocal(activity, product.getOrderId());
                                    } else if (code == ResultCode.Payment_Omissive) {
                                        purchased(203, orderId, product, payType);
                                        reportOrderStatus(product, null, String.valueOf(code.value()), msg);
                                    } else {
                                        purchased(0, orderId, product, payType);
                                        reportOrderStatus(product, null, String.valueOf(code.value()), msg);
                                    }
                                }
                            });
                        } else if (channelPayer.needVerifyOrder(activity)) {
                            // The adapter has already checked the purchase, so success is reported
                            // with no server call.
                            YLog.i("Yodo1PayHelper, 订单状态校验成功");
                            hideLoading(activity);
                            purchased(1, orderId, product, payType);
                            removeProductDatatoLocal(activity, product.getOrderId());
                        } else {
                            // 提交订单状态
                            YLog.i("Yodo1PayHelper, 正在提交订单状态");

                            submitOrderByOps(product, payType, new Yodo1OpsCallback() {
                                @Override
                                public void onResult(ResultCode code, String msg) {
                                    YLog.d("Yodo1PayHelper, pay submitOrder, resultCode = " + code + ", msg = " + msg);
                                    hideLoading(activity);

                                    // 是否拦截通知告知游戏的步骤
                                    boolean isStop = channelPayer.queryOrderByOpsCallback(code.value(), msg, activity, payInfo, element, extra, user);

                                    if (isStop) {
                                        //  拦截关闭sdk
                                        return;
                                    }

                                    if (code == Yodo1OpsCallback.ResultCode.Success) {
                                        purchased(1, orderId, product, payType);
                                        removeProductDatatoLocal(activity, product.getOrderId());
                                    } else if (code == ResultCode.Payment_Omissive) {
                                        purchased(203, orderId, product, payType);
                                        reportOrderStatus(product, null, String.valueOf(code.value()), msg);
                                    } else {
                                        purchased(0, orderId, product, payType);
                                        reportOrderStatus(product, null, String.valueOf(code.value()), msg);
                                    }
                                }
                            });
                        }
                        break;
                    // Covers any status other than 1 or 2. errorCode 301 restarts the purchase as
                    // a carrier payment through startPay, with the same product and extra. Other
                    // codes are reported to the server and then translated.
                    default:
                        // 其他状态
                        hideLoading(activity);
                        removeProductDatatoLocal(activity, product.getOrderId());
                        if(errorCode == 301){
                            startPay(activity, PayType.carriers, product, extra);
                        }else{
                            reportOrderStatus(product, null, String.valueOf(errorCode), params);
                            // 渠道错误码转换为回调给游戏的返回码
                            int newErrorCode = 0;
                            // Channel codes are translated before reaching the game. Example: 104
                            // and 204 both become 207, 208 becomes 1, and 209 becomes 3. Codes
                            // 302, 303 and 304, and any code not listed, stay at 0.
                            switch (errorCode) {
                                case 103:
                                    newErrorCode = 205;
                                    break;
                                case 104:
                                    newErrorCode = 207;
                                    break;
                                case 208:
                                    YLog.i("Yodo1PayHelper,  这是已购买的商品，购买成功");
                                    newErrorCode = 1;
                                    break;
                                case 209:
                                    newErrorCode = 3;
                                    break;
                                case 203:
                                    newErrorCode = 203;
                                    break;
                                case 204:
                                    newErrorCode = 207;
                                    break;
                                case 205:
                                    newErrorCode = 205;
                                    break;
                                case 302:
                                case 303:
                                case 304:
                                    YLog.i("Yodo1PayHelper,支付更换支付方式errorCode");
                                    break;
                            }
                            purchased(newErrorCode, payInfo.getOrderId(), product, payType);
                        }
                        break;
                    // Status 2 reports code 2, except errorCode 208, which is reported as 1 like
                    // the matching case in the mapping above; only the 2 path sends a status
                    // report.
                    case 2:
                        // 支付失败
                        hideLoading(activity);

                        removeProductDatatoLocal(activity, product.getOrderId());
                        if(errorCode == 208){
                            YLog.i("Yodo1PayHelper,  这是已购买的商品，购买成功");
                            purchased(1, payInfo.getOrderId(), product, payType);
                        }else{
                            purchased(2, payInfo.getOrderId(), product, payType);
                            // 收集失败信息
                            reportOrderStatus(product, null, String.valueOf(errorCode), params);
                        }
                        break;
                }
            }
        });
    }

    /** 渠道插件如果没有提交订单步骤，SDK本地进行处理
     * @param product
     * @param payType
     */
    private void submitOrderByOps(final ProductData product, PayType payType, final Yodo1OpsCallback callback) {
        YLog.i("Yodo1PayHelper, submitOrderByOps call ...");

        if (payType == PayType.carriers) {
            callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
            return;
        }

        // 该支付方法没有回调函数，走extra本地提交
        YLog.d("Yodo1PayHelper, 该支付方法无回调函数， 正在向汇报成功状态... orderId = " + product.getOrderId());
        PaymentHelper.getInstance().netSubmitLocalOrder(product.getOrderId(), product.getExtras(), new SyncPayResultListener() {
            public void callBack(QueryResult queryResult, String msg) {
                if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                    YLog.i("Yodo1PayHelper, submit order success, stop loop");

                    callback.onResult(Yodo1OpsCallback.ResultCode.Success, msg);
                } else {
                    YLog.w("Yodo1PayHelper, submit order error, stop loop");
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, msg);
                }
            }
        });
    }

    /** 轮询查询订单状态
     * @param product
     * @param callback
     */
    private void queryOrderByOps(final Activity activity, final ProductData product, final Yodo1OpsCallback callback) {
        // Polls the server on a java.util.Timer thread until a final answer, too many unknown
        // answers, or the timeout. Only the timeout result is posted to the UI thread; query
        // results call back on the network listener's thread.
        YLog.d("Yodo1PayHelper, queryOrderByOps,call ... orderId = " + product.getOrderId());

        final long timeStart = System.currentTimeMillis();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            // Toggled on each tick once 10 s have passed, so only every second tick sends a query.
            private boolean flag = false;
            // Set when the loop stops; a query still in flight then reports nothing.
            private volatile boolean done = false;

            public void run() {
                long costTime = System.currentTimeMillis() - timeStart;

                // The timeout is checked before any query is sent. A query still in flight when
                // the loop stops finds it done, so the callback is reached once.
                if (costTime > PAYQUERY_TIMEOUT) {
                    // 轮询超过指定时间，结束轮询
                    YLog.w("Yodo1PayHelper, opsQueryOrder loop time out, stop loop ...");
                    done = true;
                    timer.cancel();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, "订单查询超时,漏单");
                        }
                    });
                } else {
                    // costTime is measured from this method's call, not from the first tick, so
                    // the 2 s first delay counts toward both time limits.
                    if (costTime >= PAYQUERY_REMAINDER) {
                        // 超过指定时间后，隔一次查询一次
                        if (!flag) {
                            flag = true;
                            return;
                        }

                        flag = false;
                    }

                    PaymentHelper.getInstance().netQueryPayResult(product.getOrderId(), product.getExtras(), new SyncPayResultListener() {
                        @Override
                        public void callBack(QueryResult queryResult, String msg) {
                            YLog.i("Yodo1PayHelper, query order , queryResult = " + queryResult);
                            if (done) {
                                return;
                            }

                            // Either success variant ends the loop with Success and
                            // STOP_LOOP_FAILED ends it with Failed. Unknown and network-error
                            // answers count toward the retry limit, and any other result just
                            // keeps polling.
                            if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO || queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                YLog.i("Yodo1PayHelper, query order success, stop loop");
                                done = true;
                                timer.cancel();

                                callback.onResult(Yodo1OpsCallback.ResultCode.Success, msg);
                            } else if (queryResult == QueryResult.STOP_LOOP_FAILED) {
                                YLog.w("Yodo1PayHelper, query order failed, stop loop");
                                done = true;
                                timer.cancel();

                                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, msg);
                            } else if (queryResult == QueryResult.STOP_LOOP_UNKNOWN || queryResult == QueryResult.NET_ERROR) {
                                // Unknown answers and network errors share retryCount with any
                                // earlier poll in the same purchase; once it exceeds 20, the loop
                                // ends with Payment_Omissive and the raw message.
                                retryCount++;
                                if (retryCount > STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT) {
                                    done = true;
                                    timer.cancel();
                                    callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, msg);
                                    YLog.d("Yodo1PayHelper, query order unknown, stop retry ");
                                } else {
                                    YLog.d("Yodo1PayHelper, query order unknown, retry : " + retryCount);
                                }
                            } else {
                                YLog.d("Yodo1PayHelper, query order unknown, continue loop");
                            }
                        }
                    });
                }
            }
        };
        YLog.i("Yodo1PayHelper, queryOrderByOps, start query order loop, orderId = " + product.getOrderId());
        timer.schedule(task, PAYQUERY_FIRST_DELAY, PAYQUERY_PERIOD);
    }

    private String getUserId(Activity activity) {
        // Picks the first non-empty value of player id, ops uid and device id. Example: a user
        // with no player id but with an ops uid gets the ops uid.
        String uid = Yodo1UserCenter.getUser().getPlayerId();

        if (TextUtils.isEmpty(uid)) {
            uid = Yodo1UserCenter.getUser().getOpsUid();
        }

        if (TextUtils.isEmpty(uid)) {
            uid = Yodo1GameUtils.getDeviceId(activity);
        }

        YLog.i("Yodo1PayHelper, getUserId call .uid:" + uid);
        return uid;
    }

    /** 在OPS创建订单
     * @param activity
     * @param channelPayer
     * @param channelCode
     * @param payInfo
     * @param customerExtra
     * @param payType
     * @param callback
     */
    private void placeOrderByOps(final Activity activity, PayAdapterBase channelPayer, String channelCode, final ChannelPayInfo payInfo,
                                 final String customerExtra, final PayType payType, final Yodo1OpsCallback callback) {
        YLog.i("Yodo1PayHelper, placeOrderByOps call ...");

        // Carrier payments skip the server order and succeed at once with an empty message, and
        // that message becomes payInfo's response.
        if (payType == PayType.carriers) {
            callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
            return;
        }
        // Fills the create-order request from payInfo plus user, game and device data.
        // productCount is always 1, and uid uses the same fallback chain as getUserId.
        RequestCreateOrder order = new RequestCreateOrder();

        order.setOrderId(payInfo.getOrderId());
        order.setItemId(payInfo.getProductId());
        order.setMoney(String.valueOf(payInfo.getProductPrice()));
        order.setGame_extra(payInfo.getExtra());
        order.setProductName(payInfo.getProductName());
        order.setCurrency(payInfo.getCurrency());
        order.setProductType(payInfo.isRepeated());
        order.setUid(getUserId(activity));
        order.setUcId(Yodo1UserCenter.getUser().getOpsUid());
        order.setYid(Yodo1AccountHelper.getInstance().getUser().getYid());
        order.setPlayerId(Yodo1AccountHelper.getInstance().getUser().getPlayerId());
        order.setAppKey(Yodo1OPSBuilder.getInstance().getGameAppKey());
        order.setRegionCode(Yodo1OPSBuilder.getInstance().getGameRegionCode());
        order.setChannelCode(channelCode);
        order.setPublishChannelCode(Yodo1OPSBuilder.getInstance().getGamePublishChannelCode());
        order.setDeviceid(Yodo1GameUtils.getDeviceId(activity));
        order.setNickname(Yodo1UserCenter.getUser().getNickName());
        order.setGameVersion(Yodo1GameUtils.getVersionName());
        order.setGameName(SysUtils.getAppName(activity));
        order.setExtra(customerExtra);
        order.setProductDesc(payInfo.getProductDesc());
        order.setProductCount("1");
        order.setGameBundleId(SysUtils.getPackageName(activity));
        order.setSdkType(Yodo1SdkUtils.getSdkType(activity));
        order.setSdkVersion(Yodo1SdkUtils.getSdkVersion(activity));
        // Looks up the adapter registered for channelCode; on the purchase path, startPay has
        // already found that adapter before this runs.
        order.setPaymentChannelVersion(ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getSDKVersion() + "");
        order.setChannelItemCode(payInfo.getChannelFid() + "");

        // The SDK mode and the channel version are set only when the adapter returns non-empty
        // values.
        if (channelPayer != null) {
            String gameMode = channelPayer.getSdkMode(activity);
            if (!TextUtils.isEmpty(gameMode)) {
                order.setGame_type(gameMode);
            }

            String channel_version = channelPayer.getChannelVersion(activity);
            if (!TextUtils.isEmpty(channel_version)) {
                order.setChannel_version(channel_version);
            }
        }

        order.setDeviceInfo(Yodo1DeviceUtils.getDeviceInfo(activity));

        // 创建订单
        PaymentHelper.getInstance().netCreateOrder(order, callback);
    }

    /** 呼起登录界面
     * @param callback
     */
    private void callLoginFunction(final Activity activity, String payChannelCode, final Yodo1ResultCallback callback) {
        YLog.i("Yodo1PayHelper, callLoginFunction call ...");
        // 发起登陆
        YLog.i("Yodo1PayHelper, <<<提示>>>  检测到该渠道支付之前必须要登陆， 正在自动唤起登陆...");
        // Asks the account helper for a quiet login on the pay channel and reduces its result to
        // Success or Failed for the caller; the message passes through unchanged.
        Yodo1AccountHelper.getInstance().loginBeforePay(activity, payChannelCode, "quiet", new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                Yodo1ResultCallback.ResultCode loginResultCode = Yodo1ResultCallback.ResultCode.Failed;

                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    loginResultCode = Yodo1ResultCallback.ResultCode.Success;
                }

                if (callback != null) {
                    callback.onResult(loginResultCode, msg);
                }
            }
        });
    }


    /** 获取支付方式对应的支付渠道code
     * @param context
     * @param payType
     * @return
     */
    public String getPayChannelCode(Context context, PayType payType) {
        YLog.i("Yodo1PayHelper, getPayChannelCode call ...");
        String payChannelCode = "";

        // PayType values other than channel, wechat and alipay keep the empty string.
        switch (payType) {
            case channel:
                // 渠道支付
                payChannelCode = Yodo1Builder.getInstance().getChannelCode();
                break;
            case wechat:
                payChannelCode = "WECHAT";
                break;
            case alipay:
                payChannelCode = "ALIPAY";
                break;
            default:
                break;
        }
        return payChannelCode;
    }

    /** 获取当前可用付费方式
     * @param context
     * @return
     */
    public List<PayType> getPayTypeList(Context context) {
        YLog.i("Yodo1PayHelper, getPayTypeList call ...");
        List<PayType> payTypeArr = new ArrayList<>();

        // Each index from 1 to 3 is matched against the val() of wechat, alipay and channel, so
        // the list follows that numeric order. A type is kept only when addPayTypeToList finds an
        // adapter for its channel code.
        for (int i = 1; i <= 3; i++) {
            PayType payType = null;

            if (i == PayType.wechat.val()) {
                payType = PayType.wechat;
            }
            if (i == PayType.alipay.val()) {
                payType = PayType.alipay;
            }
            if (i == PayType.channel.val()) {
                payType = PayType.channel;
            }
            String channelCode = getPayChannelCode(context, payType);

            addPayTypeToList(context, payTypeArr, payType, channelCode);
        }
        return payTypeArr;
    }

    /**
     * @param context
     * @param payTypeList
     * @param payType 支付类型
     * @param channelCode 支付渠道code
     */
    private void addPayTypeToList(Context context, List<PayType> payTypeList, PayType payType, String channelCode) {
        YLog.i("Yodo1PayHelper, init call ...");
        if (context == null || payTypeList == null ||
            payType == null || channelCode == null) return;
        ChannelAdapterBase channelAdapter = null;

        // 判断是否第三方支付
        if (!"Drateno".equals(channelCode)) {
            if (!TextUtils.isEmpty(channelCode)) {
                // 获取渠道适配器
                channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
            }
        }

        if (channelAdapter != null) {
            // 支持当前支付类型
            if (!payTypeList.contains(payType)) {
                payTypeList.add(payType);
            }
        }
    }

    /**
     * Reports a status to the server only once an order id exists. code goes into the extra field,
     * and null or empty values are left unset.
     */
    private void reportOrderStatus(ProductData product, String code, String statusCode, String msg) {
        ReportOrderBean orderBean = new ReportOrderBean();
        orderBean.setChannelCode(Yodo1Builder.getInstance().getChannelCode());

        if (!TextUtils.isEmpty(product.getOrderId())) {
            orderBean.setOrderId(product.getOrderId());
        } else {
            YLog.i("Yodo1PayHelper, orderId未生成，order状态不上报。");
            return;
        }

        if (!TextUtils.isEmpty(code)) {
            orderBean.setExtra(code);
        }

        if (!TextUtils.isEmpty(statusCode)) {
            orderBean.setStatusCode(statusCode);
        }

        if (!TextUtils.isEmpty(msg)) {
            orderBean.setStatusMsg(msg);
        }

        PaymentHelper.getInstance().reportOrderStatus(orderBean, null);
    }
    /**
     * Asks the server for a new order id using the app key, channel code, product and user ids.
     * The raw response goes to the callback, where the private pay parses it. The device-id
     * fallback uses the builder's activity.
     */
    private void generateOrderIdByOps(ChannelPayInfo payInfo, ProductData product, Yodo1OpsCallback yodo1OpsCallback) {
        GeneratorOrderBean generatorOrderBean = new GeneratorOrderBean();
        generatorOrderBean.setAppKey(Yodo1Builder.getInstance().getGameAppkey());
        generatorOrderBean.setChannelCode(Yodo1Builder.getInstance().getChannelCode());
        generatorOrderBean.setProductId(product.getProductId());
        generatorOrderBean.setProductName(product.getProductName());
        generatorOrderBean.setUid(getUserId(Yodo1Builder.getInstance().getActivity()));
        generatorOrderBean.setYid(Yodo1AccountHelper.getInstance().getUser().getYid());
        PaymentHelper.getInstance().generatOrderId(generatorOrderBean, yodo1OpsCallback);
    }

    /**
     * 获取渠道所有商品信息
     */
    public void requestALLProductInfo(final Activity activity) {
        YLog.i("Yodo1PayHelper, requestALLProductInfo call ...");
        List<Element> elements = Yodo1ProductFactory.getInstance().getAllProduct();
        // 获取渠道适配器
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        // Stays true when there is no channel adapter or its requestProductInfo returns false; in
        // that case the factory's product list replaces the cache.
        boolean noImplemented = true;

        if (channelAdapterBase != null) {
            // 支付接口-初始化
            noImplemented = !channelAdapterBase.getPayAdapter().requestProductInfo(activity, elements, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int resultCode, List<ChannelPayInfo> productList) {
                    // Cleared on every answer, so a failed answer leaves the cache empty. On
                    // success each channel product is also written back to the factory.
                    productALLDatas.clear();
                    YLog.i("Yodo1PayHelper, requestProductInfo, status = " + resultCode);

                    if (resultCode == 1 && productList != null) {
                        for (int i = 0; i < productList.size(); ++i) {
                            ChannelPayInfo productInfo = productList.get(i);

                            ProductData productData = new ProductData(productInfo.getProductId());
                            productData.setProductName(productInfo.getProductName());
                            productData.setProductDesc(productInfo.getProductDesc());
                            productData.setProductPrice(productInfo.getProductPrice());
                            productData.setCoin(productInfo.getCoin());
                            productData.setCurrency(productInfo.getCurrency());
                            productData.setChannelFid(productInfo.getChannelFid());
                            productData.setPriceDisplay(productInfo.getPriceDisplay());
                            productData.setIsRepeated(productInfo.isRepeated());

                            // 商品缓存
                            productALLDatas.add(productData);
                            // 同步更新商品数据
                            Yodo1ProductFactory.getInstance().updataProductData(productData);
                        }
                    }
                }
            });
        }

        if (noImplemented) {
            // 渠道查询未实现,读取本地的商品信息
            productALLDatas.clear();
            productALLDatas = Yodo1ProductFactory.getInstance().getProducts();
        }
    }

    /** 请求商品信息
     * @param activity
     * @param productId 商品id
     */
    public void requestProductInfo(Activity activity, String productId) {
        YLog.i("Yodo1PayHelper, requestProductInfo call : " + productId);
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        // An empty cache is refilled first. The cache is read as soon as that call returns, so an
        // adapter that answers later fills it only for later calls.
        if (productALLDatas == null || productALLDatas.size() == 0) {
            requestALLProductInfo(activity);
        }
        List<ProductData> productDatas = new ArrayList<>();
        YLog.d("Yodo1PayHelper, requestALLProductInfo call : " + Yodo1PayHelper.productALLDatas.size());
        // An empty id returns every cached product; otherwise every product with an equal id is
        // returned. The listener gets code 1 when anything matched, and 0 with an empty list
        // otherwise.
        if (TextUtils.isEmpty(productId)) {
            productDatas.addAll(productALLDatas);
        } else {
            for (int i = 0; i < productALLDatas.size(); i++) {
                ProductData productData = productALLDatas.get(i);

                if (productId.equals(productData.getProductId())) {
                    YLog.d("Yodo1PayHelper,ProductData : " + productData.toString());
                    productDatas.add(productData);
                }
            }
        }
        if (productDatas.size() > 0) {
            queryProductInfo(1, productDatas);
        } else {
            queryProductInfo(0, productDatas);
        }
    }

    /** 恢复购买
     * @param activity
     */
    public boolean restorePurchase(Activity activity) {
        YLog.i("Yodo1PayHelper, restorePurchase call ...");
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return false;
        }
        final List<ProductData> productDatas = new ArrayList<>();
        List<Element> productList = Yodo1ProductFactory.getInstance().getAllProduct();
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());

        // Returns the adapter's own boolean, or false before init or when no adapter is
        // registered. A failed restore passes the adapter's code with an empty list.
        if (channelAdapterBase != null) {
            return channelAdapterBase.getPayAdapter().restorePurchases(activity, productList, new ChannelSDKRequestProductCallback() {
                public void onResult(int resultCode, List<ChannelPayInfo> productList) {
                    if (resultCode != 1) {
                        restorePurchased(resultCode, productDatas);
                    } else {
                        if (productList != null) {
                            for (int i = 0; i < productList.size(); ++i) {
                                ChannelPayInfo productInfo = productList.get(i);

                                ProductData productData = new ProductData(productInfo.getProductId());
                                productData.setProductName(productInfo.getProductName());
                                productData.setProductDesc(productInfo.getProductDesc());
                                productData.setProductPrice(productInfo.getProductPrice());
                                productData.setCoin(productInfo.getCoin());
                                productData.setCurrency(productInfo.getCurrency());
                                productData.setChannelFid(productInfo.getChannelFid());
                                productData.setPriceDisplay(productInfo.getPriceDisplay());

                                productDatas.add(productData);
                            }
                        }

                        restorePurchased(1, productDatas);
                    }
                }
            });
        } else {
            return false;
        }
    }

    /**
     * 查询漏单
     * @param activity
     */
    public void queryMissOrder(final Activity activity) {
        YLog.i("Yodo1PayHelper, queryMissOrder call ...");
        // Collects miss orders keyed by order id from three sources in turn: the server query, the
        // locally saved records re-checked one by one, then the channel. An order id found by two
        // sources keeps one entry, and the later put wins.
        final HashMap<String,ProductData> data = new HashMap<>();
        // Read before the server answers, so records that queryMissOrder_addAndRemove deletes from
        // storage are still re-checked below.
        final List<WrapChannelPayInfo> localMissProduct=getLocalMissProduct(activity);
        PaymentHelper.getInstance().queryMissOrdersV2(getUserId(activity),
                Yodo1Builder.getInstance().getGameAppkey(), Yodo1Builder.getInstance().getRegionCode(),
                Yodo1Builder.getInstance().getChannelCode(),
                new QeryMissOrderResultListener() {
                    @Override
                    public void onSuccess(int errCode, String msg, QueryMissOrders queryMissOrders) {
                        queryMissOrder_addAndRemove(activity,data,queryMissOrders);
                        queryMissORder_interatorQueryOrders(activity,data,localMissProduct,0,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        queryMissORderByChannel(activity,data);
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        // A failed server query skips the merge, but local records are still
                        // re-checked and the channel is still asked.
                        queryMissORder_interatorQueryOrders(activity,data,localMissProduct,0,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        queryMissORderByChannel(activity,data);
                                    }
                                });
                    }
        });
    }

    /**
     * Walks localMissProduct from index by recursing inside each network callback, so records are
     * checked one at a time. finishlistener runs after the last record, or right away for an empty
     * list.
     */
    private void queryMissORder_interatorQueryOrders(final Activity activity, final HashMap<String, ProductData> data, final List<WrapChannelPayInfo> localMissProduct, final int index, final Runnable finishlistener){
        YLog.d("[Yodo1PayHelper]","queryMissORder_interatorQueryOrders localMissProductize:"+localMissProduct.size()+"  index:"+index);
        WrapChannelPayInfo _info=null;
        try {
            // An index past the end throws and ends the walk; this is how an empty list finishes.
            _info=localMissProduct.get(index);
        }catch (Exception e){
            finishlistener.run();
            return;
        }
        final WrapChannelPayInfo finalInfo = _info;

        PaymentHelper.getInstance().netQueryPayResult(finalInfo.getOrderId(), null, new HttpStringListener("") {
            @Override
            public void onSuccess(int statusCode, String error, JSONObject jsonObject) {
                // Statuses 1 and 3 to 9 add the factory's product under the local order id and
                // remove the local record. A missing status reads as 0 and changes nothing.
                switch (jsonObject.optInt("status",0)){
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:{
                        ProductData productData = Yodo1ProductFactory.getInstance().getProductData(finalInfo.getProductId());
                        if (productData != null) {
                            productData.setOrderId(finalInfo.getOrderId());
                            if(!TextUtils.isEmpty(finalInfo.getChannelFid())){
                                productData.setChannelFid(finalInfo.getChannelFid());
                            }
                            data.put(finalInfo.getOrderId(), productData);
                        }
                        removeProductDatatoLocal(activity, finalInfo.getOrderId());
                        break;
                    }
                }
                if(localMissProduct.size()-1 == index){
                    finishlistener.run();
                }else if(index < localMissProduct.size() - 1){
                    queryMissORder_interatorQueryOrders(activity,data,localMissProduct,index+1,
                            finishlistener
                    );
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // A failure with statusCode 10 deletes the local record, and other failures keep
                // it; in both cases the walk moves on.
                if(statusCode == 10){
                    removeProductDatatoLocal(activity, finalInfo.getOrderId());
                }
                if(localMissProduct.size()-1 == index){
                    finishlistener.run();
                }else if(index < localMissProduct.size() - 1){
                    queryMissORder_interatorQueryOrders(activity,data,localMissProduct,index+1,
                            finishlistener
                            );
                }
            }
        });
    }

    /**
     * Final step of queryMissOrder: asks the channel for its own miss orders, then reports the
     * merged map through the private queryMissOrder.
     */
    private void queryMissORderByChannel(final Activity activity, final HashMap<String, ProductData> productsList) {
        // 查询补单
        YLog.i("Yodo1PayHelper, queryMissORderByChannel call ...");
        boolean noImplemented = true;
        // 获取渠道适配器
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        YLog.i("Yodo1PayHelper, channelAdapter:" + channelAdapterBase);

        if (channelAdapterBase != null) {
            noImplemented = !channelAdapterBase.getPayAdapter().queryMissOrder(activity, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(final int resultCode, List<ChannelPayInfo> msgList) {
                    YLog.e("Yodo1PayHelper, channel queryMissOrder返回,status:" + resultCode + " size:" + (msgList == null ? "0" : msgList.size()));
                    // Channel orders go into the map under their own order ids, and their local
                    // records are removed even when the factory does not know the product.
                    if (resultCode == 1) {
                        if (msgList != null && msgList.size() > 0) {
                            for (int i = 0; i < msgList.size(); i++) {
                                ChannelPayInfo payInfo = msgList.get(i);
                                ProductData productData = Yodo1ProductFactory.getInstance().getProductData(payInfo.getProductId());
                                if (productData != null) {
                                    productData.setOrderId(payInfo.getOrderId());
                                    if(!TextUtils.isEmpty(payInfo.getChannelFid())){
                                        productData.setChannelFid(payInfo.getChannelFid());
                                    }
                                    productsList.put(payInfo.getOrderId(), productData);
                                }
                                // 当补单成功之后，直接在本地删除掉该订单
                                removeProductDatatoLocal(activity, payInfo.getOrderId());
                            }

                            YLog.e("Yodo1PayHelper, queryMissOrder channel productsList.size:" + productsList.size());
                            queryMissOrder(1, productsList);
                        } else {
                            YLog.e("Yodo1PayHelper,  queryMissOrder channel 查询漏单，没有数据");
                            // With no channel data, or when the channel fails, code 1 is still
                            // reported when earlier sources found orders. Example: two server
                            // orders and channel resultCode 0 report 1 with two products.
                            queryMissOrder(productsList.size() != 0 ? 1 : resultCode, productsList);
                        }
                    } else {
                        YLog.e("Yodo1PayHelper,  queryMissOrder channel 查询漏单返回失败");
                        queryMissOrder(productsList.size() != 0 ? 1 : resultCode, productsList);
                    }
                }
            });
        }
        // Without a channel query, the merged map goes straight to the listener with code 1, even
        // when it is empty.
        if (noImplemented) {
            YLog.i("Yodo1PayHelper, queryMissOrder 本地有漏单数据将返回给游戏");
            queryMissOrder(1, productsList);
        }
    }

    /**
     * Puts each server miss order into the map and deletes matching local records. A consumable
     * record matches on order id, and any other record matches on product id, so every local
     * record of that non-consumable product is dropped.
     */
    private void queryMissOrder_addAndRemove(final Activity activity, HashMap<String,ProductData> productData,QueryMissOrders queryMissOrders){
        List<WrapChannelPayInfo> wrapChannelPayInfo=getLocalMissProduct(activity);
        YLog.d("Yodo1PayHelper,queryMissOrder_addAndRemove queryMissOrderV2 JSONArrayLength ： " + wrapChannelPayInfo.size());
        if (queryMissOrders != null && queryMissOrders.getData() != null && !queryMissOrders.getData().isEmpty()) {
            List<QueryMissOrders.MissOrder> dataList = queryMissOrders.getData();
            for (QueryMissOrders.MissOrder data : dataList) {
                String orderId = data.getOrderId();
                String productId = data.getProductId();
                ProductData product = Yodo1ProductFactory.getInstance().getProductData(productId);
                if (product != null) {
                    product.setOrderId(orderId);
                    productData.put(orderId, product);
                }
                if (wrapChannelPayInfo == null || wrapChannelPayInfo.isEmpty()) continue;
                for (WrapChannelPayInfo channelPayInfo : wrapChannelPayInfo) {
                    if (channelPayInfo.isRepeated() == SkuType.Consumables.val() && TextUtils.equals(orderId, channelPayInfo.getOrderId())) {
                        removeProductDatatoLocal(activity, orderId);
                    } else if (channelPayInfo.isRepeated() != SkuType.Consumables.val() && TextUtils.equals(productId, channelPayInfo.getProductId())){
                        removeProductDatatoLocal(activity, channelPayInfo.getOrderId());
                    }
                }
            }
        }
    }

    /**
     * 订阅商品查询
     * @param activity
     */
    public void querySubscriptions(Activity activity) {
        YLog.i("Yodo1PayHelper, querySubscriptions call ...");
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        List<Element> products = Yodo1ProductFactory.getInstance().getAllProduct();
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());

        // No callback is sent before init or when no adapter is registered. On success each
        // product carries only its id, channel id, pay time, expiry and auto-renew flag, and
        // endTime is when the adapter answered.
        if (channelAdapter != null) {
            channelAdapter.getPayAdapter().querySubscriptions(activity, products,
                    new ChannelSDKRequestProductCallback() {

                        @Override
                        public void onResult(int resultCode, List<ChannelPayInfo> productList) {
                            long endTime = System.currentTimeMillis();

                            if (resultCode == 1) {
                                List<ProductData> productInfos = new ArrayList<>();

                                if (productList != null) {
                                    for (int i = 0; i < productList.size(); ++i) {
                                        ChannelPayInfo productInfo =  productList.get(i);

                                        ProductData productData = new ProductData(productInfo.getProductId());
                                        productData.setChannelFid(productInfo.getChannelFid());
                                        productData.setPaytime(productInfo.getPaytime());
                                        productData.setexpiresTime(productInfo.getexpiresTime());
                                        productData.setAutoRenewing(productInfo.isAutoRenewing());

                                        productInfos.add(productData);
                                    }
                                }

                                querySubscriptions(1, endTime, productInfos);
                            } else {
                                querySubscriptions(resultCode, endTime, null);
                            }
                        }
                    });
        }
    }



    /** 渠道断网校验 SDK Verify
     * @param activity
     */
    public void inAppVerify(Activity activity) {
        YLog.i("Yodo1PayHelper, inAppVerify call ...");
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        List<Element> products = Yodo1ProductFactory.getInstance().getAllProduct();
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());

        // Only resultCode 1 reaches the listener, with code 1. Any other channel result, a missing
        // adapter or a failed init produces no callback.
        if (channelAdapter != null) {
            channelAdapter.getPayAdapter().inAppPurchasesVerify(activity, products,
                    new ChannelSDKRequestProductCallback() {

                        @Override
                        public void onResult(int resultCode, List<ChannelPayInfo> productList) {
                            if (resultCode == 1) {
                                List<ProductData> productDatas = new ArrayList<>();

                                if (productList != null) {
                                    for (int i = 0; i < productList.size(); ++i) {
                                        ChannelPayInfo productInfo =  productList.get(i);

                                        ProductData productData = new ProductData(productInfo.getProductId());
                                        productData.setProductName(productInfo.getProductName());
                                        productData.setProductDesc(productInfo.getProductDesc());
                                        productData.setProductPrice(productInfo.getProductPrice());
                                        productData.setCoin(productInfo.getCoin());
                                        productData.setCurrency(productInfo.getCurrency());
                                        productData.setChannelFid(productInfo.getChannelFid());
                                        productData.setPriceDisplay(productInfo.getPriceDisplay());

                                        productDatas.add(productData);
                                        YLog.i("Yodo1PayHelper inAppVerify  success " + productData.getChannelFid());
                                    }
                                }

                                inAppVerifyPurchased(1, productDatas);
                            }
                        }
                    });
        }
    }

    /** 发货接口
     * @param orders 必填参数，发放商品的订单号，是String[]
     */
    public void sendGoods(String[] orders) {
        YLog.i("Yodo1PayHelper, sendGoods call ...");
        if (!isInitSuccess) {
            YLog.d("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        // Null or empty orders, and online SDK mode, end with a log and no callback. Otherwise the
        // server result reaches the listener as 1 or -1 with its message.
        if(orders != null && orders.length > 0){
            if ("online".equals(Yodo1SdkUtils.getSdkMode())) {
                YLog.w("Yodo1PayHelper, 终止执行，警告: 网游不调用发货接口");
                return;
            }

            PaymentHelper.getInstance().netSendGoodsOver(Arrays.asList(orders), new Yodo1OpsCallback() {
                @Override
                public void onResult(ResultCode code, String msg) {
                    if (code == Yodo1OpsCallback.ResultCode.Success) {
                        YLog.i("Yodo1PayHelper , 通知发货 >>>>> success");
                        sendGoods(1, msg);
                    } else {
                        YLog.i("Yodo1PayHelper , 通知发货 >>>>> fail");
                        sendGoods(-1, msg);
                    }
                }
            });
        }else{
            YLog.d("Yodo1PayHelper, 终止执行，orders为空。");
        }
    }

    /** 发货失败接口
     * @param orders 必填参数，注意:发放商品的订单号，是String[]
     */
    public void sendGoodsFail(String[] orders) {
        YLog.i("Yodo1PayHelper, sendGoodsFail call ...");
        if (!isInitSuccess) {
            YLog.d("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        // Same checks as sendGoods; here the server is told that delivery failed, and the listener
        // gets 1 or -1 through sendGoodsFail.
        if(orders != null && orders.length > 0){
            if ("online".equals(Yodo1SdkUtils.getSdkMode())) {
                YLog.w("Yodo1PayHelper, 终止执行，警告: 网游不调用发货接口");
                return;
            }

            PaymentHelper.getInstance().netSendGoodsFail(Arrays.asList(orders), new Yodo1OpsCallback() {
                @Override
                public void onResult(ResultCode code, String msg) {
                    if (code == Yodo1OpsCallback.ResultCode.Success) {
                        YLog.i("Yodo1PayHelper , 通知发货失败。 >>>>> success");
                        sendGoodsFail(1, msg);
                    } else {
                        YLog.i("Yodo1PayHelper , 通知发货失败。 >>>>> Fail");
                        sendGoodsFail(-1, msg);
                    }
                }
            });
        }else{
            YLog.d("Yodo1PayHelper, 终止执行，orders为空。");
        }

    }

    /** 把商品信息存入本地
     * @param info 本次交易的商品信息
     */
    private void saveProductDatatoLocal(Context context, ChannelPayInfo info) {
        // Only an order with an id is stored. All records live as one JSON array string in shared
        // preferences under MissOrderProductData.
        if (info == null || TextUtils.isEmpty(info.getOrderId())) return;

        String MissOrderProductData = Yodo1SharedPreferences.getString(context, "MissOrderProductData");
        List<WrapChannelPayInfo> wrapChannelPayInfos=getLocalMissProduct(context);

        boolean hasMissOrder=false;

        // A consumable counts as a duplicate when its order id is already stored; any other
        // product counts as one when a record with the same product id exists. Example: a new
        // order for a non-consumable already recorded is not stored again.
        for(WrapChannelPayInfo _tempinfo : wrapChannelPayInfos){
            if ((_tempinfo.isRepeated() == SkuType.Consumables.val() && TextUtils.equals(_tempinfo.getOrderId(), info.getOrderId()))
                    || (_tempinfo.isRepeated() != SkuType.Consumables.val() && TextUtils.equals(_tempinfo.getProductId(), info.getProductId()))) {
                hasMissOrder=true;
                break;
            }
        }

        try {
            JSONArray jsonArray;
            if (TextUtils.isEmpty(MissOrderProductData)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(MissOrderProductData);
            }
            if(!hasMissOrder) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", info.getOrderId());
                jsonObject.put("paytime", info.getPaytime());
                jsonObject.put("isRepeat", info.isRepeated());
                jsonObject.put("extras", info.getExtra());
                jsonObject.put("productId", info.getProductId());
                jsonObject.put("productName", info.getProductName());
                jsonObject.put("productDesc", info.getProductDesc());
                jsonObject.put("productPrice", info.getProductPrice());
                jsonObject.put("channelFid", info.getChannelFid());
                jsonObject.put("paymentChannelVersion", paymentChannelVersion);
                jsonObject.put("paymentChannelCode", paymentChannelCode);

                // The create-order response must parse as a JSON object, and its orderNumber, when
                // present, is kept as channelOrderId. A response that does not parse ends in the
                // catch below, and no record is written.
                JSONObject responseObject = new JSONObject(info.getResponse());
                if (responseObject.has("orderNumber")) {
                    String orderNumber = responseObject.optString("orderNumber");
                    jsonObject.put("channelOrderId", orderNumber);
                }
                jsonArray.put(jsonObject);
                YLog.d("Yodo1PayHelper 已经将订单信息存储至本地 " + jsonArray.toString());
                Yodo1SharedPreferences.put(context, "MissOrderProductData", jsonArray.toString());
            }else{
                YLog.d("Yodo1PayHelper 消耗品orderId已经存在,非消耗品productId已经存在。");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 删除本地存储的丢单信息
     * @param orderID 要删除的订单ID
     */
    private void removeProductDatatoLocal(Context context, String orderID) {
        // Needs a current activity in the builder, or nothing is removed. The array is rebuilt
        // without entries whose orderId equals orderID and written back only when something was
        // dropped. Example: three stored entries with one match leave two.
        if(Yodo1Builder.getInstance().getActivity()==null){
            YLog.e("应用已退出");
            return;
        }
        String jsonStr = Yodo1SharedPreferences.getString(context, "MissOrderProductData");
        YLog.d("Yodo1PayHelper removeProductDatatoLocal 获取本地缓存的订单信息 " + jsonStr);

        if (TextUtils.isEmpty(jsonStr)) {
            YLog.d("本地没有缓存的漏单信息");
            return;
        }
        try{
            JSONArray orignArray = new JSONArray();
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!TextUtils.equals(orderID, jsonObject.optString("orderId"))) {
                    orignArray.put(jsonObject);
                }
            }
            if(jsonArray.length() == orignArray.length()){
                YLog.d("Yodo1PayHelper 没有需要移除的订单，漏单长度:" + jsonArray.length());
            }else{
                YLog.d("Yodo1PayHelper 移除订单后漏单长度:" + orignArray.length());
                Yodo1SharedPreferences.put(context, "MissOrderProductData", orignArray.toString());
            }
        }catch (Exception e){
            YLog.d("removeProductDatatoLocal",e);
        }

    }

    /**
     * Local miss-order record: ChannelPayInfo plus the channel version and code stored with it.
     */
    public static class WrapChannelPayInfo extends ChannelPayInfo{
        public String paymentChannelVersion;
        public String paymentChannelCode;
    }

    /** 从本地取出obj中的订单列表
     * @return 本地存储的商品信息
     */
    private List<WrapChannelPayInfo> getLocalMissProduct(Context context) {
        List<WrapChannelPayInfo> products = new ArrayList<>();
        // Returns an empty list when no activity is registered or nothing is stored. An entry that
        // is not a JSON object ends parsing, and the entries read so far are returned.
        if(Yodo1Builder.getInstance().getActivity()==null){
            YLog.e("应用已退出");
            return products;
        }
        String jsonStr = Yodo1SharedPreferences.getString(context, "MissOrderProductData");
        YLog.d("Yodo1PayHelper 获取本地缓存的订单信息 " + jsonStr);

        if (TextUtils.isEmpty(jsonStr)) {
            YLog.d("本地没有缓存的漏单信息");
            return products;
        }

        try {
            JSONArray jsonArray=new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonOneProduct = (JSONObject) jsonArray.get(i);
                WrapChannelPayInfo info = new WrapChannelPayInfo();
                try{
                    info.setOrderId(jsonOneProduct.optString("orderId"));
                    info.setPaytime(jsonOneProduct.optLong("paytime"));
                    info.setExtra(jsonOneProduct.optString("extras"));
                    info.setProductId(jsonOneProduct.optString("productId"));
                    info.setProductName(jsonOneProduct.optString("productName"));
                    info.setProductDesc(jsonOneProduct.optString("productDesc"));
                    info.setProductPrice(jsonOneProduct.optDouble("productPrice"));
                    // Records without isRepeat are treated as consumables.
                    info.setIsRepeated(jsonOneProduct.optInt("isRepeat", SkuType.Consumables.val()));
                    info.setChannelFid(jsonOneProduct.optString("channelFid"));
                    info.paymentChannelCode=jsonOneProduct.optString("paymentChannelCode");
                    info.paymentChannelVersion=jsonOneProduct.optString("paymentChannelVersion");
                    // Rebuilds a response JSON so code reading getResponse finds the channel order
                    // number under orderNumber, the same key the server response uses.
                    JSONObject responseObject = new JSONObject();
                    responseObject.put("orderNumber",jsonOneProduct.optString("channelOrderId"));
                    responseObject.put("privateKey",jsonOneProduct.optString("privateKey"));
                    responseObject.put("publicKey",jsonOneProduct.optString("publicKey"));
                    info.setResponse(responseObject.toString());
                }catch (Exception e){
                    YLog.i("本地缓存出错,index:"+i+" info:"+jsonOneProduct,e);
                }
                // Added even when filling it threw, so each stored entry yields one list element.
                products.add(info);
            }
        } catch (Exception e) {
            YLog.d("[Yodo1PayHelper]",e);
        }

        return products;
    }

    /** 支付完成的回调方法
     * @param responseCode 返回码
     * @param orderId 订单
     * @param product 商品信息
     * @param payType 当前支付方式
     */
    @Override
    public final void purchased(int responseCode, String orderId, ProductData product, com.drateno.android.sdk.constants.PayType payType) {
        // The listener is told first; the order sync, notices and tracking below run after it
        // returns.
        if (listener != null) {
            listener.purchased(responseCode, orderId, product, payType);
        }

        switch (responseCode) {
            case 1:
                // A success syncs the order status and reports the paid amount to the minor
                // protection. It is not tracked as an error.
                PaymentHelper.getInstance().syncOrderStatusForSdk(new String[]{orderId}, null);
                // 支付成功, 上报订单状态
                ChannelPayInfo paid = orderInfo.get(orderId);
                // The paid price comes from the product when one is given, otherwise from the
                // orderInfo entry for that order id; with neither, no notice is sent. Example: the
                // cashier result from onActivityResult has no product, so orderInfo's stored price
                // is used.
                if (product != null || paid != null) {
                    Yodo1ImpubicProtectHelper.getInstance().notifyPaidOrder(orderId,
                            product != null ? product.getProductPrice() : paid.getProductPrice());
                }
                break;
            case 203:
                // 短期漏单
                trackMissOrder(responseCode, product, payType);
                break;
            // Every other code, including 0 and 2, is tracked as order_Error.
            default:
                // 支付失败
                trackError(responseCode, product, payType);
                break;
        }
    }

    /** 商品查询接口
     * @param bundle
     */
    @Override
    public final void queryProductInfo(int code, List<ProductData> bundle) {
        if (listener != null) {
            listener.queryProductInfo(code, bundle);
        }
    }

    /** 查询漏单接口 (玩家短期漏单可调此接口进行补单)
     * @param hasMissOrderMap
     */
    private void queryMissOrder(int code, HashMap<String,ProductData> hasMissOrderMap) {
        List<ProductData> hasMissOrderList = new ArrayList<>();
        List<String> orderIdList = new ArrayList<>();

        // Only code 1 with a non-empty map syncs the orders with the server and records each one
        // in orderInfo. The listener call and replace tracking run for every code, with an empty
        // list when nothing was added.
        if (code == 1) {
            if (hasMissOrderMap != null && !hasMissOrderMap.isEmpty()) {
                for (HashMap.Entry<String,ProductData> entry : hasMissOrderMap.entrySet()) {
                    ProductData productData = entry.getValue();
                    String orderId = entry.getKey();
                    // listener
                    hasMissOrderList.add(productData);
                    // order status sync
                    orderIdList.add(orderId);

                    ChannelPayInfo channelPayInfo = new ChannelPayInfo();
                    channelPayInfo.setOrderId(productData.getOrderId());
                    channelPayInfo.setProductId(productData.getProductId());
                    channelPayInfo.setProductName(productData.getProductName());
                    channelPayInfo.setProductPrice(productData.getProductPrice());
                    channelPayInfo.setIsRepeated(productData.isRepeated());
                    channelPayInfo.setCurrency(productData.getCurrency());
                    channelPayInfo.setChannelFid(productData.getChannelFid());
                    // Keyed by the map's order id, which trackOrderReceived later matches and
                    // removes.
                    orderInfo.put(orderId, channelPayInfo);
                }

                String[] orderIdArray = new String[orderIdList.size()];
                for (int i = 0; i < orderIdList.size(); i++) {
                    orderIdArray[i] = orderIdList.get(i);
                }

                PaymentHelper.getInstance().syncOrderStatusForSdk(orderIdArray, null);
            }
        }

        if (listener != null) {
            listener.queryMissOrder(code, hasMissOrderList);
        }
        trackReplaceOrder(code, hasMissOrderList);
    }
    @Override
    public final void queryMissOrder(int code, List<ProductData> hasMissOrderList) {
        // This public overload only forwards to the listener, with none of the server sync or
        // tracking done by the private map version.
        if (listener != null) {
            listener.queryMissOrder(code, hasMissOrderList);
        }
    }

    /** 恢复购买接口
     * @param code
     * @param products
     */
    @Override
    public final void restorePurchased(int code, List<ProductData> products) {
        if (listener != null) {
            listener.restorePurchased(code, products);
        }
    }

    /** 渠道断网校验接口
     * @param code
     * @param products
     */
    @Override
    public void inAppVerifyPurchased(int code, List<ProductData> products) {
        if (listener != null) {
            listener.inAppVerifyPurchased(code, products);
        }
    }

    /** 订阅商品查询回调
     * @param code
     * @param time
     * @param products
     */
    @Override
    public void querySubscriptions(int code, long time, List<ProductData> products) {
        if (listener != null) {
            listener.querySubscriptions(code, time, products);
        }
    }

    /** 发货接口
     * @param code
     * @param msg
     */
    @Override
    public void sendGoods(int code, String msg) {
        if (listener != null) {
            listener.sendGoods(code, msg);
        }
    }

    /** 发货失败接口
     * @param code
     * @param msg
     */
    @Override
    public void sendGoodsFail(int code, String msg) {
        if (listener != null) {
            listener.sendGoodsFail(code, msg);
        }
    }
    private void showLoading(final Activity activity) {
        // The lock is taken before the dialog check, so turning the dialog off never turns off the
        // in-progress guard. The dialog itself is posted with runOnUiThread.
        lock();
        if (!needShowLoading) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.showLoadingDialog(activity);
            }
        });
    }

    private void hideLoading(final Activity activity) {
        // Releases the lock before the dialog check, mirroring showLoading.
        unlock();
        if (!needShowLoading) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.hideLoadingDialog(activity);
            }
        });
    }

    /***************
     *
     * 神策事件埋点
     *
     ***************/

    /**
     * 跟踪订单创建事件（orderId、自有渠道的code、支付方式）
     *
     * @param orderId    订单id
     * @param resultCode 订单创建成功、失败
     */
    private void trackOrderCreate(String orderId, Yodo1OpsCallback.ResultCode resultCode, ChannelPayInfo payInfo, String channelCode) {
        JSONObject properties = new JSONObject();
        try {
            // Besides sending order_Request, this sets the static channel version and code used by
            // later tracking and local records, and stores payInfo in orderInfo under orderId. A
            // JSONException skips everything after the failing put.
            if (resultCode.value() == 1) {
                properties.put("result", "success");
            } else {
                properties.put("result", "fail");
            }
            paymentChannelVersion = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getSDKVersion();
            paymentChannelCode = channelCode;
            properties.put("paymentChannelVersion", ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getSDKVersion() + "");
            properties.put("paymentChannelCode", "" + channelCode);
            properties.put("channelItemCode", "" + payInfo.getChannelFid());
            properties.put("itemCode", "" + payInfo.getProductId());
            properties.put("itemName", "" + payInfo.getProductName());
            properties.put("itemType", payInfo.isRepeated() + "");
            properties.put("itemPrice", payInfo.getProductPrice() + "");
            properties.put("itemCurrency", "" + payInfo.getCurrency());
            YLog.d(" Yodo1PayHelper  track event : " + SENSOR_ORDER_REQUEST);
            orderInfo.put(orderId, payInfo);
            Yodo1Sensor.track(SENSOR_ORDER_REQUEST, properties);
        } catch (JSONException e) {
            YLog.d(" Yodo1PayHelper  track order_Request error : " + e.getMessage());
        }

    }

    /**
     * 跟踪订单错误
     *
     * @param code     错误码
     * @param itemInfo 商品信息
     * @param payType  支付信息
     */
    private void trackError(int code, ProductData itemInfo, com.drateno.android.sdk.constants.PayType payType) {
        JSONObject properties = new JSONObject();
        try {
            // Item and channel fields are sent only when a product is given. The error code is
            // always sent, and channelErrorCode only when a channel callback has set it since the
            // last public pay call.
            if (itemInfo != null) {
                properties.put("itemCode", itemInfo.getProductId() + "");
                properties.put("itemName", itemInfo.getProductName() + "");
                properties.put("itemType", itemInfo.isRepeated() + "");
                properties.put("itemPrice", itemInfo.getProductPrice() + "");
                properties.put("itemCurrency", itemInfo.getCurrency() + "");
                properties.put("channelItemCode", itemInfo.getChannelFid() + "");
                properties.put("paymentChannelVersion", paymentChannelVersion + "");
                properties.put("paymentChannelCode", paymentChannelCode + "");
            }
            properties.put("yodo1ErrorCode", code + "");
            if (channelErrorCode != null) {
                properties.put("channelErrorCode", channelErrorCode + "");
            }

            YLog.d(" Yodo1PayHelper  track event : " + SENSOR_ORDER_ERROR);
            Yodo1Sensor.track(SENSOR_ORDER_ERROR, properties);
        } catch (JSONException e) {
            YLog.d(" Yodo1PayHelper track order error to sensor: " + e.getMessage());
        }
    }

    /**
     * 记录待收货的订单
     *
     * @param orders 待收货订单
     */
    public void trackOrderReceived(String[] orders) {
        // Holds the orderInfo lock while matching delivered ids against it. Each match sends
        // order_Item_Received and is removed, so a second report of the same id is only logged.
        // The ids are walked from last to first.
        synchronized (orderInfo) {
            Set<String> orderIds = orderInfo.keySet();
            if (orderIds.isEmpty() || orders == null) {
                YLog.d("  Yodo1PayHelper order is null or empty");
                return;
            }
            for (int i = orders.length - 1; i >= 0; --i) {
                if (orderIds.contains(orders[i])) {
                    JSONObject properties = new JSONObject();
                    try {
                        if (orderInfo.get(orders[i]) != null) {
                            properties.put("itemCode", orderInfo.get(orders[i]).getProductId() + "");
                            properties.put("itemName", orderInfo.get(orders[i]).getProductName() + "");
                            properties.put("itemType", orderInfo.get(orders[i]).isRepeated() + "");
                            properties.put("itemPrice", orderInfo.get(orders[i]).getProductPrice() + "");
                            properties.put("itemCurrency", orderInfo.get(orders[i]).getCurrency() + "");
                            properties.put("channelItemCode", orderInfo.get(orders[i]).getChannelFid() + "");
                            properties.put("paymentChannelVersion", paymentChannelVersion + "");
                            properties.put("paymentChannelCode", paymentChannelCode + "");
                        }

                        YLog.d(" Yodo1PayHelper  track event : " + SENSOR_ORDER_ITEM_RECEIVED);
                        Yodo1Sensor.track(SENSOR_ORDER_ITEM_RECEIVED, properties);
                        orderInfo.remove(orders[i]);
                    } catch (JSONException e) {
                        YLog.d("  Yodo1PayHelper track order received to sensor:  " + e.getMessage());
                    }
                } else {
                    YLog.d("  Yodo1PayHelper 待收货 orderId 不存在 ："+orders[i]);
                }
            }
        }
    }

    /**
     * 跟踪待订单记录
     *
     * @param code     错误码
     * @param itemInfo 商品信息
     * @param payType  支付方式
     */
    private void trackMissOrder(int code, ProductData itemInfo, com.drateno.android.sdk.constants.PayType payType) {
        JSONObject properties = new JSONObject();
        try {
            // Sends order_Pending with item and channel fields when a product is given, and an
            // empty event otherwise.
            if (itemInfo != null) {
                properties.put("itemCode", itemInfo.getProductId() + "");
                properties.put("itemName", itemInfo.getProductName() + "");
                properties.put("itemType", itemInfo.isRepeated() + "");
                properties.put("itemPrice", itemInfo.getProductPrice() + "");
                properties.put("itemCurrency", itemInfo.getCurrency() + "");
                properties.put("channelItemCode", itemInfo.getChannelFid() + "");
                properties.put("paymentChannelVersion", paymentChannelVersion + "");
                properties.put("paymentChannelCode", paymentChannelCode + "");

            }
            YLog.d(" Yodo1PayHelper  track event : " + SENSOR_ORDER_MISS_ORDER);
            Yodo1Sensor.track(SENSOR_ORDER_MISS_ORDER, properties);
        } catch (JSONException e) {
            YLog.d(" Yodo1PayHelper track miss order  to sensor: " + e.getMessage());
        }
    }

    /**
     * 跟踪补发订单记录
     *
     * @param code 错误码
     * @param list 补发列表
     */
    private void trackReplaceOrder(int code, List<ProductData> list) {
        JSONObject properties = new JSONObject();
        try {
            // One property object is reused: each product overwrites the item fields and sends its
            // own replace_Order event carrying the shared result. An empty or null list sends no
            // event at all.
            if (code == 1) {
                properties.put("result", "success");
            } else {
                properties.put("result", "fail");
            }
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    properties.put("itemCode", list.get(i).getProductId() + "");
                    properties.put("itemName", list.get(i).getProductName() + "");
                    properties.put("itemType", list.get(i).isRepeated() + "");
                    properties.put("itemPrice", list.get(i).getProductPrice() + "");
                    properties.put("itemCurrency", list.get(i).getCurrency() + "");
                    properties.put("channelItemCode", list.get(i).getChannelFid() + "");
                    YLog.d(" Yodo1PayHelper  track event : " + SENSOR_ORDER_REPLACE_ORDER);
                    Yodo1Sensor.track(SENSOR_ORDER_REPLACE_ORDER, properties);
                }
            }
        } catch (JSONException e) {
            YLog.d(" Yodo1PayHelper track replace order  to sensor: " + e.getMessage());
        }
    }


    public void setNeedShowLoading(boolean needShowLoading) {
        // Affects only the dialog from the next showLoading or hideLoading onward; the lock keeps
        // working either way.
        this.needShowLoading = needShowLoading;
    }
}
