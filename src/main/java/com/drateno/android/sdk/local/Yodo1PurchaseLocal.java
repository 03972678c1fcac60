/*
 * Static, deprecated purchase entry points that hand each request to the shared Yodo1PayHelper
 * singleton. The two payment methods share one timestamp, so a pay or discountPay call that
 * arrives within a second of the last accepted one of either kind is dropped silently. discountPay
 * also rescales the looked-up product's price before passing the request on. The remaining methods
 * only log and delegate.
 */
package com.drateno.android.sdk.local;

import android.app.Activity;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.exception.ProductNotFindException;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.sdk.kit.YLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付本地方法
 */
public class Yodo1PurchaseLocal {
	static private final Yodo1PayHelper helper = Yodo1PayHelper.getInstance();

	/**
	 * Time in milliseconds of the last accepted pay or discountPay call. It starts at 0, so the
	 * first call always passes the check.
	 */
	static private long callTime = 0;
	static private final long CALLTAME_MAX = 1000;

	/**
	 * pay 支付金额由开发者自己记录，自己传递该支付金额，游戏记录
	 *
	 * @param activity		联运游戏主Activity
	 * @param productId		商品ID
	 * @param payType 		付费类型
	 * @param orderId		订单ID
	 */
	@Deprecated
	public static void pay(Activity activity, String productId, PayType payType, String orderId) {

		// Example: a call accepted at t=5000 sets callTime; a call at t=5600 returns here, since
		// 600 < 1000; a call at t=6000 proceeds. Rejected calls leave callTime unchanged.
		if (System.currentTimeMillis() - callTime < CALLTAME_MAX) {//1s内不能连续调用支付
			return;
		}
		callTime = System.currentTimeMillis();

		YLog.i("call Yodo1PurchaseLocal pay ...");

		/// log info
		try {
			// The product is only looked up, and the result is discarded. If the lookup fails, the
			// stack trace is printed and the payment still goes ahead.
			ProductData.build(productId);
		} catch (ProductNotFindException e) {
			e.printStackTrace();
		}

		List<PayType> payTypes = new ArrayList<PayType>();
		payTypes.add(payType);
		// A discount of 0 is passed for a plain payment.
		helper.pay(activity, payTypes, productId, 0, orderId, true);
	}

	/**
	 * discountPay 支付金额由SDK扣除折扣，自己传递商品价格，自己传递折扣参数.平台线上有些商品价格需要运营进行折扣, 0-1是打折，大于1是涨价。
	 *
	 * @param activity				联运游戏主Activity
	 * @param productId				商品ID
	 * @param productDiscount		商品折扣
	 * @param payType 				付费类型
	 * @param orderId				订单ID
	 */
	@Deprecated
	public static void discountPay(Activity activity, String productId, double productDiscount, PayType payType, String orderId) {

		if (System.currentTimeMillis() - callTime < CALLTAME_MAX) {//1s内不能连续调用支付
			return;
		}
		callTime = System.currentTimeMillis();

		YLog.i("call Yodo1PurchaseLocal discountPay ...");

		/// log info
		try {
			ProductData product = ProductData.build(productId);
			// A discount of 0 leaves the price untouched, but 0 is still forwarded to the helper
			// below.
			if (productDiscount != 0) {
				double price = product.getProductPrice();
				// The BigDecimal is built from the double's decimal string, so rounding acts on
				// that text. Example: price 12.99 with discount 0.5 gives "6.495".
				BigDecimal bigPrice = new BigDecimal(price *productDiscount + "");
				// HALF_UP to two decimals turns "6.495" into 6.50.
				bigPrice = bigPrice.setScale(2, BigDecimal.ROUND_HALF_UP);

				product.setProductPrice(bigPrice.doubleValue());

				YLog.i("call Yodo1PurchaseLocal pay 商品原来价格： " + price);
				YLog.i("call Yodo1PurchaseLocal pay 商品折扣后价格： " + bigPrice.doubleValue());
			}
		} catch (ProductNotFindException e) {
			e.printStackTrace();
		}

		List<PayType> payTypes = new ArrayList<PayType>();
		payTypes.add(payType);
		helper.pay(activity, payTypes, productId, productDiscount, orderId, true);
	}

	/**
	 * QuerySubscriptions 查询当前订阅商品状态. 仅Google渠道有效
	 *
	 * @param activity		联运游戏主Activity
	 */
	@Deprecated
	public static void querySubscriptions(Activity activity) {
		YLog.i("call Yodo1PurchaseLocal querySubscriptions ...");
		helper.querySubscriptions(activity);
	}

	/**
	 * restoreProduct
	 *
	 * @param activity		联运游戏主Activity
	 * @return 是否成功
	 */
	@Deprecated
	public static boolean restoreProduct(Activity activity) {
		YLog.i("call Yodo1PurchaseLocal restoreProduct ...");
		return helper.restorePurchase(activity);
	}

	/**
	 * 服务器订单验证
	 *
	 * @param activity		联运游戏主Activity
	 */
	@Deprecated
	public static void inAppVerify(Activity activity) {
		YLog.i("call Yodo1PurchaseLocal inAppVerify ...");
		helper.inAppVerify(activity);
	}
}
