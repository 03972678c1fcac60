/*
 * Bridges native game code to the purchase API. The static methods hop onto the stored activity's
 * UI thread before calling Yodo1Purchase, and results come back through one listener that forwards
 * them to native methods on CocosYodo1SDK. init must run first, because it stores the activity
 * every other method dereferences and registers that listener; CocosYodo1SDK.initSDK calls it.
 * Purchase results reach payState, and both missed orders and product queries produce one native
 * call per product; the remaining callbacks are empty or only log.
 */
package com.drateno.android.sdk.cocos;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.sdk.kit.YLog;

import java.util.List;

public class CocosYodo1Payment {
    /**
     * Set only by init and null until then, so any request method called before init throws
     * NullPointerException.
     */
    private static Activity mainactivity;

    public CocosYodo1Payment() {
    }

    public static void init(Activity activity) {
        mainactivity = activity;
        Yodo1Purchase.setListener(activity, payListener);
    }

    public static void pay(final String productId) {
        // Each request is posted with runOnUiThread so that callers may be on the game thread; if
        // the caller is already on the UI thread, the runnable runs at once.
        mainactivity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Purchase.pay(mainactivity, productId);
            }
        });
    }

    /**
     * Same as pay(productId), but it passes the caller's list of allowed payment types through
     * unchanged.
     */
    public static void pay(final List<PayType> type, final String productId) {
        mainactivity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Purchase.pay(mainactivity, type, productId);
            }
        });
    }

    public static void requestProducts() {
        mainactivity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Purchase.queryProducts(mainactivity);
            }
        });
    }

    /**
     * An empty id queries every product.
     */
    public static void requestProductById(final String productId) {
        mainactivity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Purchase.queryProductsById(mainactivity, productId);
            }
        });
    }

    public static void queryMissorder() {
        mainactivity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Purchase.queryMissOrder(mainactivity);
            }
        });
    }

    /**
     * One static listener instance, registered in init, receives every purchase callback and
     * relays the results to native code.
     */
    private static final Yodo1PurchaseListener payListener = new Yodo1PurchaseListener() {

        public void inAppVerifyPurchased(int stateCode, List<ProductData> products) {

        }

        // The product is null when no product was found or the cashier was closed.
        public void purchased(int stateCode, String orderId, ProductData product, PayType payType) {
            String productId = product == null ? "" : product.getProductId();//商品支付成功，需要额外关注的参数是productId 用于在发放物品成功后，进行信息反馈。
            // The state code is passed unchanged, paired with an empty id whenever product was
            // null, so native code never receives a null id.
            CocosYodo1SDK.payState(stateCode, productId);
            YLog.d("purchased  code=" + stateCode + " orderId=" + orderId + " productId=" + productId);
        }


        public void queryMissOrder(int stateCode, List<ProductData> products) {
            // A null list sends nothing. Each entry produces one native queryMissOrder call with
            // its product and order ids, in list order, whatever stateCode is.
            if (products != null) {
                for (int i = 0; i < products.size(); ++i) {
                    ProductData product = products.get(i);
                    YLog.d("queryMissOrder, product" + i + ", Id = " + product.getProductId() + ", name = " + product.getProductName() + ", price = " + product.getProductPrice() + ", orderId = " + product.getOrderId());
                    CocosYodo1SDK.queryMissOrder(product.getProductId(), product.getOrderId());
                }
            }
        }

        public void queryProductInfo(int stateCode, List<ProductData> products) {
            // Product details go to native code one product per call, in list order. A null list
            // produces no calls, and stateCode is not checked before forwarding.
            if (products != null) {
                for (int i = 0; i < products.size(); ++i) {
                    ProductData product = products.get(i);
                    YLog.d("demo, queryProductInfo, product" + i + ", Id = " + product.getProductId() + ", name = " + product.getProductName() + ", price = " + product.getProductPrice());
                    CocosYodo1SDK.requestProductInfo(product.getProductId(),product.getChannelFid(),product.getProductName(),product.getProductDesc(),product.getProductPrice(),product.getCurrency());
                }
            }
        }

        public void sendGoods(int stateCode, String msg) {

        }

        public void sendGoodsFail(int stateCode, String msg) {

        }

        public void querySubscriptions(int stateCode, long serverTime, List<ProductData> products) {

        }

        public void restorePurchased(int stateCode, List<ProductData> products) {
            YLog.d("商品恢复购买通知 ");

        }

    };
}
