package com.drateno.android.sdk.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1ImpubicProtectInterface;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.channel.ChannelAdapterDrateno;
import com.drateno.sdk.channel.ChannelAdapterWECHAT;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment jobs as a Unity game runs them, through the bridge's payment interface. */
@RunWith(RobolectricTestRunner.class)
public class UnityYodo1PaymentTest {

    private Yodo1ServerStub server;
    private Activity activity;
    private Yodo1PaymentInterface payment;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        activity = SdkTestSupport.launchAndInit();
        Yodo1BridgeUtils.gamesdk().onCreate(activity);
        // The bridge must hand out the Unity implementation that these tests make their own
        // instance of.
        assertTrue(Yodo1BridgeUtils.payment() instanceof UnityYodo1Payment);
        // The bridge's instance keeps the activity and listener of the first test's game; a game
        // made for this test binds them to this test's activity, as the bridge's did on start.
        payment = new UnityYodo1Payment();
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The messages to the game's Shop.OnPay so far. */
    private static java.util.List<String> shopMessages() {
        return messages("Shop");
    }

    private static java.util.List<String> messages(String gameObject) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String[] m : UnityPlayer.messages.toArray(new String[0][])) {
            if (gameObject.equals(m[0])) {
                list.add(m[2]);
            }
        }
        return list;
    }

    /** The Shop.OnPay message number `index`, once it has come. */
    private static String awaitMessage(int index) {
        // Indexes count only Shop messages since setUp cleared the list.
        SdkTestSupport.await(() -> shopMessages().size() > index);
        return shopMessages().get(index);
    }

    private static JSONObject awaitResult(int from) throws Exception {
        return new JSONObject(awaitMessage(from));
    }

    /** Pays productId with the given pay types JSON and returns the 2001 reply. */
    private static JSONObject purchase(Yodo1PaymentInterface payment, String payTypes, String productId) throws Exception {
        // Taken before the call, so the reply awaited is the one this purchase sends.
        int from = shopMessages().size();
        payment.purchase(payTypes, productId, "Shop", "OnPay");
        JSONObject result = awaitResult(from);
        assertEquals(2001, result.getInt("resulType"));
        return result;
    }

    /** Pays productId with the chat-app wallet, which the player approves, and the payment
     * server has the order paid; the 2001 reply. */
    private JSONObject purchasePaid(String productId) throws Exception {
        // Set before the purchase, so the wallet step approves when the cashier reaches it.
        ChannelAdapterWECHAT.approve();
        int from = shopMessages().size();
        payment.purchase("{\"payType\":[1]}", productId, "Shop", "OnPay");
        // awaitPaying moves the server's order to paid while the SDK is waiting on it.
        SdkTestSupport.awaitPaying(server, () -> shopMessages().size() > from);
        JSONObject result = awaitResult(from);
        assertEquals(2001, result.getInt("resulType"));
        return result;
    }

    @Test
    public void productListFromTheAssetAllAndById() throws Exception {
        payment.requestProductsData("Shop", "OnPay");
        JSONObject all = awaitResult(0);
        assertEquals(2003, all.getInt("resulType"));
        assertEquals(1, all.getInt("code"));
        JSONArray data = all.getJSONArray("data");
        // The product asset holds four products.
        assertEquals(4, data.length());
        for (int i = 0; i < data.length(); i++) {
            JSONObject p = data.getJSONObject(i);
            ProductData local = ProductData.build(p.getString("productId"));
            assertEquals(local.getProductName(), p.getString("productName"));
            assertEquals(local.getProductPrice(), p.getDouble("price"), 0);
            // isRepeated="true" in the asset is a consumable (1)
            assertEquals(p.getString("productId").startsWith("coin_") ? 1 : 0, p.getInt("ProductType"));
        }

        payment.requestProductsDataById("coin_300", "Shop", "OnPay");
        JSONArray one = awaitResult(1).getJSONArray("data");
        assertEquals(1, one.length());
        assertEquals("300 Coins", one.getJSONObject(0).getString("productName"));
        assertEquals(30, one.getJSONObject(0).getDouble("price"), 0);

        // An id that is not in the list: the helper answers 0 with no products.
        payment.requestProductsDataById("coin_999", "Shop", "OnPay");
        JSONObject none = awaitResult(2);
        assertEquals(2003, none.getInt("resulType"));
        assertEquals(0, none.getInt("code"));
    }

    @Test
    public void purchaseLogsInThenPaysAnOrderOfThePaymentServer() throws Exception {
        Yodo1UserCenter.logout(activity);

        JSONObject result = purchasePaid("coin_60");

        assertEquals(1, result.getInt("code"));
        assertEquals(1, result.getInt("payType"));
        assertEquals("coin_60", result.getString("uniformProductId"));
        assertEquals(server.getOrderIds(), java.util.Collections.singletonList(result.getString("orderId")));
        assertTrue(Yodo1UserCenter.isLogin());
        String requests = server.getRequests().toString();
        // The login has to come before the order id, the order and the status query, in that
        // order.
        assertTrue(requests, requests.matches(".*/uc_ap/device/login.*/payment/order/generateOrderId"
                + ".*/payment/order/create.*/payment/order/queryStatus.*"));
    }

    @Test
    public void purchaseLogsInOnABuildChannelWithNoPayPart() throws Exception {
        Yodo1UserCenter.logout(activity);
        // The factory's adapter map is used by every test, so the shipped adapter is put back in
        // finally.
        java.util.Map<String, ChannelAdapterBase> adapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        ChannelAdapterBase shipped = adapters.put("Drateno", new ChannelAdapterDrateno() {
            @Override
            public Class<?> getPayAdapterClass() {
                return null;
            }
        });
        try {
            // With no pay adapter the purchase fails with code 0, yet the login before it still
            // takes place.
            assertEquals(0, purchase(payment, "{\"payType\":[1]}", "coin_60").getInt("code"));
            assertTrue(Yodo1UserCenter.isLogin());
        } finally {
            adapters.put("Drateno", shipped);
        }
    }

    @Test
    public void purchaseOnTheShippedBuild() throws Exception {
        // The wallets' plug-ins are loaded; the Drateno channel's own pay is the cashier.
        assertEquals("{\"wechat\":1,\"alipay\":1,\"channel\":0,\"carriers\":0}", payment.getPayTypeList());

        // With no type given, the cashier opens with the wallets.
        payment.purchase("coin_60", "Shop", "OnPay");
        // The cashier activity is started, not paid through: no reply to Unity is awaited here.
        Intent cashier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Yodo1PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertArrayEquals(new int[]{1, 2}, cashier.getIntArrayExtra("type"));
        assertEquals("coin_60", ((ProductData) cashier.getSerializableExtra("ProductData")).getProductId());

        // A wallet the player does not pay: the order is made on the server and stays unpaid; the
        // SDK's 2 (not paid) reaches Unity as 0.
        JSONObject unpaid = purchase(payment, "{\"payType\":[2]}", "coin_60");
        assertEquals(0, unpaid.getInt("code"));
        assertEquals(Yodo1ServerStub.ORDER_UNPAID, server.getOrderStatus(server.getOrderIds().get(0)));
        assertTrue(server.getRequests().contains("POST /payment/order/create"));

        // A pay type with no plug-in: 207.
        assertEquals(207, purchase(payment, "{\"payType\":[4]}", "coin_60").getInt("code"));

        // A product that is not in the list: 0, which Unity receives as 2 (failed).
        int from = shopMessages().size();
        payment.purchase("coin_999", "Shop", "OnPay");
        JSONObject missing = awaitResult(from);
        assertEquals(2, missing.getInt("code"));
        assertTrue(!missing.has("uniformProductId"));
    }

    @Test
    public void paidOrderIsReportedOnceWhenTheServerAnswersSlowly() throws Exception {
        ChannelAdapterWECHAT.approve();
        payment.purchase("{\"payType\":[1]}", "coin_60", "Shop", "OnPay");
        SdkTestSupport.await(() -> server.getRequests().contains("POST /payment/order/queryStatus"));
        // The server holds its answers past two ticks of the 2 s query loop, then finds the
        // order paid for every query in flight.
        synchronized (server) {
            server.markPaid(server.getOrderIds().get(0));
            Thread.sleep(5000);
        }
        assertEquals(1, awaitResult(0).getInt("code"));
        SdkTestSupport.await(() -> server.getRequests().stream().filter(r -> r.endsWith("queryStatus")).count() >= 3);
        // Gives the late paid answers time to come in and send any further replies.
        Thread.sleep(1000);
        SdkTestSupport.await(() -> true);
        // However many queries found the order paid, Unity hears of it only once.
        assertEquals(1, shopMessages().size());
    }

    @Test
    public void paidOrdersLowerAMinorsRemainingCost() throws Exception {
        Yodo1ImpubicProtectInterface protect = Yodo1BridgeUtils.impubicProtect();
        protect.indentifyUser("player-buyer", "Protect", "OnProtect");
        SdkTestSupport.await(() -> messages("Protect").size() == 1);
        protect.createImpubicProtectSystem(15, "Protect", "OnProtect");
        SdkTestSupport.await(() -> messages("Protect").size() == 2);

        purchasePaid("coin_300");
        // An order paid later, whose result comes back from the cashier without its product.
        String later = purchase(payment, "{\"payType\":[1]}", "coin_60").getString("orderId");
        server.markPaid(later);
        Intent data = new Intent().putExtra("orderId", later).putExtra("payType", 1);
        // Request code 8018 with only orderId and pay type, as the cashier hands a result back.
        Yodo1Game.onActivityResult(activity, 8018, Yodo1ResultCallback.ResultCode.Success.value(), data);

        // One remaining-cost report to the server per paid order.
        SdkTestSupport.await(() -> server.getRequests().stream().filter(r -> r.endsWith("notifyRemaining")).count() == 2);
        protect.queryPlayerRemainingCost("Protect", "OnProtect");
        SdkTestSupport.await(() -> messages("Protect").size() == 3);
        JSONObject cost = new JSONObject(messages("Protect").get(2));
        assertEquals(9006, cost.getInt("resulType"));
        // coin_300 costs 30 and coin_60 costs 6, taken from the 200 monthly limit of age 15: 164
        // left.
        assertEquals(200 - 30 - 6, cost.getJSONObject("data").getDouble("remaining_cost"), 0);
        // Lifts the limit again, as the protect system lives on for later tests in this class
        // loader.
        protect.createImpubicProtectSystem(-1, "Protect", "OnProtect");
    }

    @Test
    public void orderRefusedByTheServerIsNotPaid() throws Exception {
        server.takeOffSale("coin_300");

        JSONObject refused = purchase(payment, "{\"payType\":[1]}", "coin_300");

        assertEquals(206, refused.getInt("code"));
        // The refused order is reported back to the server.
        SdkTestSupport.await(() -> server.getRequests().contains("POST /payment/order/reportStatus"));
        // The refusal released the pay lock: the next purchase goes through.
        assertEquals(1, purchasePaid("coin_60").getInt("code"));
    }

    @Test
    public void missingOrdersAndSendGoods() throws Exception {
        String orderId = purchasePaid("coin_300").getString("orderId");

        // Paid and not yet delivered: the server lists it as missing.
        int from = shopMessages().size();
        payment.queryMissOrder("Shop", "OnPay");
        JSONObject missing = awaitResult(from);
        assertEquals(2005, missing.getInt("resulType"));
        JSONArray data = missing.getJSONArray("data");
        assertEquals(1, data.length());
        assertEquals(orderId, data.getJSONObject(0).getString("orderId"));
        assertEquals("coin_300", data.getJSONObject(0).getString("productId"));

        payment.sendGoods(orderId);
        // Each call on the payment adds one more Shop message, so the replies are read by index
        // from `from`.
        JSONObject sent = awaitResult(from + 1);
        assertEquals(2013, sent.getInt("resulType"));
        assertEquals(1, sent.getInt("code"));
        assertTrue(server.isDelivered(orderId));

        payment.queryMissOrder("Shop", "OnPay");
        JSONObject none = awaitResult(from + 2);
        assertEquals(2005, none.getInt("resulType"));
        assertEquals(0, none.getJSONArray("data").length());

        payment.sendGoodsFail(new String[]{orderId});
        JSONObject failed = awaitResult(from + 3);
        assertEquals(2014, failed.getInt("resulType"));
        assertEquals(1, failed.getInt("code"));
        assertTrue(server.getRequests().contains("POST /payment/order/sendGoodsFail"));
    }
}
