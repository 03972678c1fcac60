package com.drateno.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.time.Instant;
import java.time.ZoneOffset;

/** Google Play payment on the GooglePlay channel, as a Unity game calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GooglePlayBuildApplication.class)
public class PayAdapterGooglePlayTest {

    /** Play signs purchases with the private half of the key the app ships as its publish key. */
    private static final PrivateKey PLAY = GooglePlayBuildApplication.PLAY_KEYS.getPrivate();

    private Yodo1ServerStub server;
    private Yodo1PaymentInterface payment;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        UnityPlayer.messages.clear();
        BillingClient.reset();
        addProduct("gp.coin_60", "inapp", 990000, "");
        addProduct("gp.level_pack", "inapp", 2990000, "");
        addProduct("gp.remove_ads", "subs", 1990000, "P1M");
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

    private static void addProduct(String sku, String type, long micros, String period) throws Exception {
        BillingClient.addProduct(new JSONObject().put("productId", sku).put("type", type).put("title", sku)
                .put("price", "$" + micros / 1e6).put("price_amount_micros", micros)
                .put("price_currency_code", "USD").put("subscriptionPeriod", period).toString());
    }

    /** The next message to the game of the given result type. */
    private static JSONObject awaitResult(int resulType) {
        JSONObject[] found = new JSONObject[1];
        SdkTestSupport.await(() -> {
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    try {
                        JSONObject json = new JSONObject(m[2]);
                        if (json.optInt("resulType") == resulType) {
                            UnityPlayer.messages.remove(m);
                            found[0] = json;
                            return true;
                        }
                    } catch (Exception notJson) {
                        // not an answer to this test
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    private JSONObject buy(String productId) {
        // The store's pay (3): the wallets' plug-ins are in this build too.
        payment.purchase("{\"payType\":[3]}", productId, "Pay", "OnResult");
        JSONObject result = awaitResult(2001);
        assertEquals(productId, result.optString("uniformProductId"));
        return result;
    }

    @Test
    public void unpaidPurchaseIsReportedFailed() {
        JSONObject result = buy("coin_60");
        assertEquals(0, result.optInt("code"));
        String orderId = result.optString("orderId");
        assertTrue(server.getOrderIds().contains(orderId));
        assertNotEquals(Yodo1ServerStub.ORDER_PAID, server.getOrderStatus(orderId));
    }

    @Test
    public void paidPurchaseIsReportedPaid() throws Exception {
        BillingClient.approvePurchase("gp.coin_60", PLAY);
        JSONObject result = buy("coin_60");
        assertEquals(1, result.getInt("code"));
        // Play's purchase carries the SDK order it was made for.
        JSONObject purchase = new JSONObject(result.getJSONObject("extra").getString("purchaseData"));
        assertEquals("gp.coin_60", purchase.getString("productId"));
        assertEquals(result.getString("orderId"), purchase.getString("obfuscatedProfileId"));
    }

    @Test
    public void purchasesPlayDoesNotVouchForFail() throws Exception {
        assertEquals("not in the store", 0, buy("coin_300").getInt("code"));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        BillingClient.approvePurchase("gp.level_pack", generator.generateKeyPair().getPrivate());
        assertEquals("signed with another key", 0, buy("level_pack").getInt("code"));
        assertEquals("owned, but still not verified", 0, buy("level_pack").getInt("code"));
    }

    @Test
    public void restoreAndVerifyListOwnedNonConsumables() throws Exception {
        BillingClient.approvePurchase("gp.coin_60", PLAY);
        BillingClient.approvePurchase("gp.level_pack", PLAY);
        assertEquals(1, buy("coin_60").getInt("code"));
        assertEquals(1, buy("level_pack").getInt("code"));
        assertEquals("already owned counts as bought", 1, buy("level_pack").getInt("code"));

        payment.restorePurchases("Pay", "OnResult");
        JSONArray restored = awaitResult(2002).getJSONArray("data");
        assertEquals(1, restored.length());
        assertEquals("level_pack", restored.getJSONObject(0).getString("productId"));

        payment.verifyPurchases("Pay", "OnResult");
        JSONArray verified = awaitResult(2004).getJSONArray("data");
        assertEquals(1, verified.length());
        assertEquals("gp.level_pack", verified.getJSONObject(0).getString("marketId"));
    }

    @Test
    public void subscriptionsCarryTheirPeriod() throws Exception {
        BillingClient.approvePurchase("gp.remove_ads", PLAY);
        assertEquals(1, buy("remove_ads").getInt("code"));

        payment.querySubscriptions("Pay", "OnResult");
        JSONObject result = awaitResult(2006);
        assertEquals(1, result.getInt("code"));
        JSONObject subscription = result.getJSONArray("data").getJSONObject(0);
        assertEquals("remove_ads", subscription.getString("uniformProductId"));
        assertEquals("gp.remove_ads", subscription.getString("channelProductId"));
        assertTrue(subscription.getBoolean("autoRenewing"));
        long purchased = subscription.getLong("purchase_date_ms");
        assertEquals(Instant.ofEpochMilli(purchased).atZone(ZoneOffset.UTC).plusMonths(1).toInstant().toEpochMilli(),
                subscription.getLong("expiresTime"));
    }
}
