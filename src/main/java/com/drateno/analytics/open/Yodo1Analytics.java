/*
 * Static facade that forwards each analytics call to every plugin that Yodo1AnalyticsBuilder has
 * loaded. Each call takes a fresh copy of the plugin list, so before the builder is set up the
 * list is empty and the calls do nothing. Charge requests are kept in pendingPays by order id, so
 * a later success can hand the plugins the same Yodo1DMPPay object the request built. Consent and
 * privacy setters only store their values in the builder, where the plugins read them.
 */
package com.drateno.analytics.open;

import android.content.Context;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计的公开接口：每个调用转发给 Yodo1AnalyticsBuilder 创建的所有统计插件。
 */
public class Yodo1Analytics {
    private static final String TAG = "[Yodo1Analytics] ";

    /** 已请求、还没有结果的充值，按订单号保存，成功时把同一份信息交给插件 */
    private static final Map<String, Yodo1DMPPay> pendingPays = new HashMap<String, Yodo1DMPPay>();

    /**
     * Gives a copy of the builder's list, so plugins being reloaded while the loop runs do not
     * disturb it.
     */
    private static Iterable<AdapterAnalyzeBase> adapters() {
        return Yodo1AnalyticsBuilder.getInstance().getAdapters();
    }

    /**
     * This is null until the builder's onCreateApplication has run, and onEvent and
     * onValidateInAppPurchase pass it on unchanged.
     */
    private static Context context() {
        return Yodo1AnalyticsBuilder.getInstance().getApplication();
    }

    /**
     * 玩家登录后设置统计账号
     */
    public static void login(Yodo1DMPAccount account) {
        // A null account throws here before any plugin is called.
        YLog.d(TAG + "login, accountId: " + account.getAccountId());
        setAccount(account);
    }

    /**
     * 玩家登出：统计插件没有登出事件，下次登录时重新设置账号
     */
    public static void logout() {
        // Only logs; no account state is cleared here or in the plugins.
        YLog.d(TAG + "logout");
    }

    public static void setAccount(Yodo1DMPAccount account) {
        YLog.d(TAG + "setAccount, accountId: " + account.getAccountId());
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setAccount(account);
        }
    }

    public static void setPlayerLevel(int level) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setPlayerLevel(level);
        }
    }

    public static void onMissionBegion(String missionId) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.missionBegin(missionId);
        }
    }

    public static void onMissionCompleted(String missionId) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.missionCompleted(missionId);
        }
    }

    public static void onMissionFailed(String missionId, String reason) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.missionFailed(missionId, reason);
        }
    }

    /**
     * @param orderId      订单号
     * @param item         商品名称
     * @param amount       价格
     * @param currencyType 货币类型
     * @param virtualCoin  得到的虚拟币数量
     * @param payType      支付方式：1 微信，2 支付宝，4 运营商，其他为渠道
     */
    public static void onChargeRequest(String orderId, String item, double amount, String currencyType, double virtualCoin, int payType) {
        Yodo1DMPPay pay = new Yodo1DMPPay();
        pay.setOrderId(orderId);
        pay.setProductName(item);
        pay.setProductPrice(amount);
        pay.setCurrencyType(currencyType);
        pay.setCoin(virtualCoin);
        pay.setPayChannel(payType);
        // A second request with the same order id replaces the earlier pending entry.
        pendingPays.put(orderId, pay);
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onChargeRequest(pay);
        }
    }

    public static void onChargeSuccess(String orderId) {
        // Removing the entry means a second success for the same order gets only a bare record.
        Yodo1DMPPay pay = pendingPays.remove(orderId);
        // For an order this class never saw, the plugins still get a success whose only field set
        // is the order id.
        if (pay == null) {
            pay = new Yodo1DMPPay();
            pay.setOrderId(orderId);
        }
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onChargeSuccess(pay);
        }
    }

    /**
     * 充值失败：统计插件没有失败事件，只把订单从待处理中去掉
     */
    public static void onChargeFail(String orderId) {
        YLog.d(TAG + "onChargeFail, orderId: " + orderId);
        // Removing an unknown order id changes nothing.
        pendingPays.remove(orderId);
    }

    public static void onPurchase(String item, int number, double price) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            // Calls the plugin method under its own spelling, onPurchanse.
            adapter.onPurchanse(item, number, price);
        }
    }

    public static void onUseItem(String item, int number, double price) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onUse(item, number, price);
        }
    }

    public static void onReward(double amount, int type, String reason) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onReward(amount, type, reason);
        }
    }

    /**
     * 创建角色，作为事件 "createRole"（参数 roleName）上报
     */
    public static void createRole(String roleName) {
        // For example, createRole("Ann") sends the event "createRole" with {"roleName":"Ann"} to
        // every plugin.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("roleName", roleName);
        onEvent("createRole", values);
    }

    /**
     * 自定义事件，交给各插件的 onEvent
     */
    public static void onEvent(String eventId, HashMap<String, Object> values) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onEvent(context(), eventId, values);
        }
    }

    /**
     * 校验并上报内购：receipt 作为购买数据，商品号和交易号作为附加参数
     */
    public static void onValidateInAppPurchase(String productId, String price, String currency, String transactionId, String receipt) {
        // Only the product and transaction ids go into the extra parameters; price and currency
        // are passed as their own arguments.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productId", productId);
        params.put("transactionId", transactionId);
        for (AdapterAnalyzeBase adapter : adapters()) {
            // Public key and signature are passed as empty strings, and the receipt goes in as the
            // purchase data.
            adapter.onValidateInAppPurchase(context(), "", "", receipt, price, currency, params);
        }
    }

    public static void setUserConsent(boolean userConsent) {
        // These setters only record the choice; plugins see it through getPrivacy.
        Yodo1AnalyticsBuilder.getInstance().setUserConsent(userConsent);
    }

    public static void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
        Yodo1AnalyticsBuilder.getInstance().setTagForUnderAgeOfConsent(underAgeOfConsent);
    }

    public static void setDoNotSell(boolean doNotSell) {
        Yodo1AnalyticsBuilder.getInstance().setDoNotSell(doNotSell);
    }
}
