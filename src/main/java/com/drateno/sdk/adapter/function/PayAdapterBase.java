/*
 * Gives a default for every payment hook a channel adapter may override: login requirement,
 * pre-pay checks, order id and extra creation, paying, order query and creation through the
 * channel, product lookup, verification, restore and missed-order queries. The Element parameters
 * are org.w3c.dom nodes, and no method here reads its arguments or calls a callback it is handed,
 * so a caller waiting on one gets nothing until a subclass overrides it.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKImpubicProtectPaymentCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import java.util.List;

import org.w3c.dom.Element;

/**
 * 支付相关功能开放接口
 * 1.控制是否优先初始化相关参数
 * 2.构造支付订单号逻辑
 * 3.支付之前检查逻辑
 * 4.请求商品信息
 * 5.支付逻辑
 * 6.订单补发查询
 * 7.校验逻辑
 * 8.恢复购买
 */

public class PayAdapterBase {

    /**
     * 是否需要先登录账号 (默认不需要登录)
     */
    public boolean needLogin(Activity activity) {
        return false;
    }

    /**
     * 是否能够支付(根据Yodo1帐号不同,或者相对Yodo1前缀修改)
     *
     * @param activity 上下文
     */
    public boolean checkImpubicProtectPayRequest(Activity activity, ChannelPayInfo channelPayInfo, Element element, ChannelSDKImpubicProtectPaymentCallback callback) {
        // Returns false without invoking the protection callback, so nothing signals the caller
        // from the base class.
        return false;
    }

    /**
     * 创建订单号(默认通过生成)
     *
     * @param activity 上下文
     */
    public String createOrderId(Activity activity) {
        // Returns null, not an empty string, so a caller that dereferences the id without a null
        // check would throw.
        return null;
    }

    /**
     * 创建附加参数(默认通过生成)
     */
    public String createOrderExtra(ChannelPayInfo channelPayInfo, User user) {
        return null;
    }

    /**
     * 使用渠道进行支付(不做任何处理)
     *
     * @param activity 上下文
     * @param callback 支付回调
     */
    public void pay(Activity activity, ChannelPayInfo channelPayInfo, Element element, String orderID, User user, ChannelSDKCallback callback) {

    }


    /**
     * 是否优先通过渠道操作进行购买查询
     *
     * @param activity 上下文
     */
    public boolean queryOrderByOpsCallback(int price, String productid,  Activity activity, ChannelPayInfo channelPayInfo, Element element, String orderID, User user) {
        // Both ops-callback hooks return false and ignore the price, product id and order data
        // passed in.
        return false;
    }

    /**
     * 是否优先通过渠道操作进行购买
     *
     * @param activity 上下文
     */
    public boolean createOrderByOpsCallback(int price, String productid, Activity activity, ChannelPayInfo channelPayInfo, Element element, String orderID, User user) {
        return false;
    }



    /**
     * Empty string rather than null, unlike createOrderId and createOrderExtra.
     */
    public String getSdkMode(Activity activity) {
        return "";
    }

    /**
     * 查询渠道版本
     *
     * @param activity 上下文
     * @return 渠道版本
     */
    public String getChannelVersion(Activity activity) {
        return "";
    }


    /**
     * google 获取商品信息
     *
     * @param activity 上下文
     */
    public boolean requestProductInfo(Activity activity, List<Element> itemElementList, ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        // These Google hooks all return false and never call the product callback, whatever the
        // element list holds, empty or null included.
        return false;
    }

    /**
     * google 校验订阅
     *
     * @param activity 上下文
     */
    public boolean querySubscriptions(Activity activity, List<Element> itemElementList, ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        return false;
    }

    /**
     * google 校验inapp
     *
     * @param activity 上下文
     */
    public boolean inAppPurchasesVerify(Activity activity, List<Element> itemElementList, ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        return false;
    }

    /**
     * google 恢复购买
     *
     * @param activity 上下文
     */
    public boolean restorePurchases(Activity activity, List<Element> itemElementList, ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        return false;
    }

    /**
     * google 补发订单
     *
     * @param activity 上下文
     */
    public boolean queryMissOrder(Activity activity, ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        return false;
    }

    public boolean needVerifyOrder(Activity activity) {
        return false;
    }


    /**
     * The only hook in this class whose default is true; needVerifyOrder beside it defaults to
     * false.
     */
    public boolean needQueryOrder(Activity activity) {
        return true;
    }

    /**
     * The default is null rather than an empty array, so iterating the result unchecked would
     * throw.
     */
    public String[] getPayPermissions() {
        return null;
    }

}
