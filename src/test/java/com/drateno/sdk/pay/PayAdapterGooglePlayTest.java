/*
 * Tests Google Play purchases through the Unity payment bridge on the GooglePlay build. setUp
 * resets the billing client and stocks it with three store products: two in-app items and one
 * monthly subscription. Their ids carry a "gp." prefix that the game's product ids lack. Answers
 * come as messages by resulType: purchase 2001, restore 2002, product data 2003, verify 2004 and
 * subscriptions 2006. Since no purchase is signed, none verifies with the shipped key. So purchase
 * tests expect code 0 and empty lists even when the store approved the buy.
 */
package com.drateno.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.drateno.android.sdk.unity.UnityYodo1Payment;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;
import com.drateno.sdk.channel.GooglePlayBuildApplication;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Google Play payment on the GooglePlay channel, as a Unity game calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GooglePlayBuildApplication.class)
public class PayAdapterGooglePlayTest {

    private Yodo1ServerStub server;
    private Yodo1PaymentInterface payment;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        UnityPlayer.messages.clear();
        BillingClient.reset();
        addProduct("gp.coin_60", BillingClient.SkuType.INAPP, 990000, "");
        addProduct("gp.level_pack", BillingClient.SkuType.INAPP, 2990000, "");
        addProduct("gp.remove_ads", BillingClient.SkuType.SUBS, 1990000, "P1M");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1BridgeUtils.gamesdk().onCreate(game);
        Yodo1BridgeUtils.gamesdk().initSDK(SdkTestSupport.APP_KEY);
        // A fresh Unity payment binds the shared purchase listener to this test's activity; the
        // bridge's singleton keeps the first test's.
        payment = new UnityYodo1Payment();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Prices are given in micros, millionths of a unit: 990000 becomes price "$0.99" with
     * price_amount_micros 990000.
     */
    private static void addProduct(String sku, String type, long micros, String period) throws Exception {
        BillingClient.addProduct(new JSONObject().put("productId", sku).put("type", type)
                .put("price", "$" + micros / 1e6).put("price_amount_micros", micros)
                .put("price_currency_code", "USD").put("subscriptionPeriod", period).toString());
    }

    /** The next message to the game, JSON or not. */
    private static String awaitMessage() {
        // Takes the oldest message, JSON or not, unlike awaitResult, which filters by resulType.
        SdkTestSupport.await(() -> !UnityPlayer.messages.isEmpty());
        return UnityPlayer.messages.remove(0)[2];
    }

    /**
     * Each answer must carry the game's product id as uniformProductId, not the store's
     * gp.-prefixed one.
     */
    private JSONObject buy(String productId) {
        // The store's pay (3): the wallets' plug-ins are in this build too.
        payment.purchase("{\"payType\":[3]}", productId, "Pay", "OnResult");
        JSONObject result = SdkTestSupport.awaitResult(2001);
        assertEquals(productId, result.optString("uniformProductId"));
        return result;
    }

    @Test
    public void unpaidPurchaseIsReportedFailed() {
        JSONObject result = buy("coin_60");
        assertEquals(0, result.optInt("code"));
        String orderId = result.optString("orderId");
        // The order exists on the server before any payment, and here it is left unpaid.
        assertTrue(server.getOrderIds().contains(orderId));
        assertNotEquals(Yodo1ServerStub.ORDER_PAID, server.getOrderStatus(orderId));
    }

    @Test
    public void firstProductQueryAnswersStorePrices() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the game's first frames: billing connects
        payment.requestProductsData("Pay", "OnResult");
        JSONArray products = SdkTestSupport.awaitResult(2003).getJSONArray("data");
        // The game's catalogue answers with four products, one more than the three added to the
        // store.
        assertEquals(4, products.length());
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            // The store's price, but for coin_300, which is not in the store.
            assertEquals(product.getString("productId").equals("coin_300") ? "CNY" : "USD", product.getString("currency"));
        }
    }

    /** The billing stand-in signs nothing, so the shipped publish key verifies no purchase. */
    @Test
    public void purchasesPlayDoesNotVouchForFail() throws Exception {
        assertEquals("not in the store", 0, buy("coin_300").getInt("code"));

        // Approving the sku lets the store complete the buy, yet the answer is still code 0 and
        // the order stays unpaid on the server.
        BillingClient.approvePurchase("gp.level_pack");
        JSONObject paid = buy("level_pack");
        assertEquals("paid, but not verified", 0, paid.getInt("code"));
        assertNotEquals(Yodo1ServerStub.ORDER_PAID, server.getOrderStatus(paid.getString("orderId")));
        // Buying the same product again still answers code 0.
        assertEquals("owned, but still not verified", 0, buy("level_pack").getInt("code"));
    }

    @Test
    public void restoreAndVerifyListNoUnverifiedPurchase() throws Exception {
        BillingClient.approvePurchase("gp.level_pack");
        assertEquals(0, buy("level_pack").getInt("code"));

        // Nothing verified to list: each answer lists no purchase.
        UnityPlayer.messages.clear();
        payment.restorePurchases("Pay", "OnResult");
        // Compared as raw text, so key order and the spelling resulType must match exactly.
        assertEquals("{\"resulType\":2002,\"code\":1,\"data\":[]}", awaitMessage());
        payment.verifyPurchases("Pay", "OnResult");
        assertEquals("{\"resulType\":2004,\"code\":1,\"data\":[]}", awaitMessage());
    }

    @Test
    public void subscriptionsListNoUnverifiedPurchase() throws Exception {
        // The subscription is approved and bought, yet the 2006 answer has code 1 with an empty
        // list.
        BillingClient.approvePurchase("gp.remove_ads");
        assertEquals(0, buy("remove_ads").getInt("code"));

        payment.querySubscriptions("Pay", "OnResult");
        JSONObject result = SdkTestSupport.awaitResult(2006);
        assertEquals(1, result.getInt("code"));
        assertEquals(0, result.getJSONArray("data").length());
    }
}
