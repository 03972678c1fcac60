/*
 * Callbacks for payment results, each starting with an int result code. purchased carries one
 * order with its product and pay type. The query, restore and verify callbacks carry product
 * lists, and querySubscriptions also carries the server time.
 */
package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;

import java.util.List;

/**
 * Payment results for the game.
 */
public interface Yodo1PurchaseListener {
    void purchased(int code, String orderId, ProductData productData, PayType payType);

    void queryProductInfo(int code, List<ProductData> productDatas);

    void queryMissOrder(int code, List<ProductData> productDatas);

    void restorePurchased(int code, List<ProductData> productDatas);

    void inAppVerifyPurchased(int code, List<ProductData> productDatas);

    void querySubscriptions(int code, long serverTime, List<ProductData> productDatas);

    void sendGoods(int code, String msg);

    void sendGoodsFail(int code, String msg);
}
