package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.local.Yodo1PurchaseLocal;
import com.drateno.sdk.kit.YLog;

import java.util.List;

/**
 * [公共] 支付接口: static entry points the game (or its Unity/Cocos bridge) calls; each one is handed
 * to Yodo1PayHelper, and every result comes back through the listener given to setListener.
 */
public class Yodo1Purchase {

	/**
	 * Prefix added to every log line in this class.
	 */
	private static final String TAG = "[Yodo1Purchase] ";

	/**
	 * Fetched once when the class loads; every call below uses this same helper.
	 */
	static private final Yodo1PayHelper helper = Yodo1PayHelper.getInstance();

	/**
	 * [公共] 设置支付回调并初始化支付 (读取assets中的商品列表); 必须在其他支付接口之前调用
	 *
	 * @param activity 游戏主Activity
	 * @param listener 支付结果回调
	 */
	public static void setListener(Activity activity, Yodo1PurchaseListener listener) {
		YLog.d(TAG + "The setListener method is called");
		helper.init(activity, listener);
	}

	/**
	 * [公共] 支付, 可用的支付方式由SDK决定
	 *
	 * @param activity  游戏主Activity
	 * @param productId 商品ID
	 */
	public static void pay(Activity activity, String productId) {
		YLog.d(TAG + "The pay method is called, productId: " + productId);
		// Discount 0 means no discount, and null payTypes leaves the choice to the SDK.
		helper.pay(activity, null, productId, 0, "", true);
	}

	/**
	 * [公共] 折扣支付, 0-1是打折，大于1是涨价, 0为不打折
	 *
	 * @param activity  游戏主Activity
	 * @param productId 商品ID
	 * @param discount  商品折扣
	 */
	public static void pay(Activity activity, String productId, double discount) {
		YLog.d(TAG + "The pay method is called, productId: " + productId + ", discount: " + discount);
		// The discount is passed on unchanged, so a value of 0 is the same as the plain pay.
		helper.pay(activity, null, productId, discount, "", true);
	}

	/**
	 * [公共] 指定支付方式支付; 一种方式直接支付, 多种方式打开收银台, 空列表使用当前可用的支付方式
	 *
	 * @param activity  游戏主Activity
	 * @param payTypes  支付方式列表
	 * @param productId 商品ID
	 */
	public static void pay(Activity activity, List<PayType> payTypes, String productId) {
		YLog.d(TAG + "The pay method is called, productId: " + productId + ", payTypes: " + payTypes);
		// Same as the plain pay, but with the given pay types instead of null.
		helper.pay(activity, payTypes, productId, 0, "", true);
	}

	/**
	 * [公共] 本地支付, orderId作为透传字段
	 */
	public static void pay(Activity activity, String productId, PayType payType, String orderId) {
		YLog.d(TAG + "The pay method is called, productId: " + productId + ", payType: " + payType + ", orderId: " + orderId);
		// Local payments go to Yodo1PurchaseLocal, not the helper; orderId is only passed through.
		Yodo1PurchaseLocal.pay(activity, productId, payType, orderId);
	}

	/**
	 * [公共] 本地折扣支付, orderId作为透传字段
	 */
	public static void discountPay(Activity activity, String productId, double discount, PayType payType, String orderId) {
		YLog.d(TAG + "The discountPay method is called, productId: " + productId + ", discount: " + discount + ", payType: " + payType);
		Yodo1PurchaseLocal.discountPay(activity, productId, discount, payType, orderId);
	}

	/**
	 * [公共] 查询全部商品信息, 结果通过 queryProductInfo 回调
	 */
	public static void queryProducts(Activity activity) {
		YLog.d(TAG + "The queryProducts method is called");
		// An empty productId asks for all products, as queryProductsById notes.
		helper.requestProductInfo(activity, "");
	}

	/**
	 * [公共] 查询指定商品信息; 空的productId查询全部商品
	 */
	public static void queryProductsById(Activity activity, String productId) {
		YLog.d(TAG + "The queryProductsById method is called, productId: " + productId);
		helper.requestProductInfo(activity, productId);
	}

	/**
	 * [公共] 查询漏单, 结果通过 queryMissOrder 回调
	 */
	public static void queryMissOrder(Activity activity) {
		YLog.d(TAG + "The queryMissOrder method is called");
		helper.queryMissOrder(activity);
	}

	/**
	 * [公共] 通知服务器商品已发放, 结果通过 sendGoods 回调
	 *
	 * @param orderIds 已发放商品的订单号
	 */
	public static void sendGoods(String[] orderIds) {
		YLog.d(TAG + "The sendGoods method is called");
		// Both calls get the same array. Only delivered orders are tracked; sendGoodsFail tracks
		// nothing.
		helper.sendGoods(orderIds);
		helper.trackOrderReceived(orderIds);
	}

	/**
	 * [公共] 通知服务器商品发放失败, 结果通过 sendGoodsFail 回调
	 *
	 * @param orderIds 发放失败的订单号
	 */
	public static void sendGoodsFail(String[] orderIds) {
		YLog.d(TAG + "The sendGoodsFail method is called");
		helper.sendGoodsFail(orderIds);
	}

	/**
	 * [公共] 当前可用的支付方式
	 */
	public static List<PayType> getPayTypeList(Activity activity) {
		YLog.d(TAG + "The getPayTypeList method is called");
		return helper.getPayTypeList(activity);
	}

	/**
	 * [公共] 查询订阅商品状态, 结果通过 querySubscriptions 回调
	 */
	public static void querySubscriptions(Activity activity) {
		YLog.d(TAG + "The querySubscriptions method is called");
		// Subscriptions, restore and in-app verify go through Yodo1PurchaseLocal; the other
		// queries go through the helper.
		Yodo1PurchaseLocal.querySubscriptions(activity);
	}

	/**
	 * [公共] 恢复购买, 结果通过 restorePurchased 回调
	 *
	 * @return 渠道是否受理了该请求
	 */
	public static boolean restoreProduct(Activity activity) {
		YLog.d(TAG + "The restoreProduct method is called");
		// True only when the channel accepted the request; the products come later through
		// restorePurchased.
		return Yodo1PurchaseLocal.restoreProduct(activity);
	}

	/**
	 * [公共] 渠道订单校验, 结果通过 inAppVerifyPurchased 回调
	 */
	public static void inAppVerify(Activity activity) {
		YLog.d(TAG + "The inAppVerify method is called");
		Yodo1PurchaseLocal.inAppVerify(activity);
	}
}
