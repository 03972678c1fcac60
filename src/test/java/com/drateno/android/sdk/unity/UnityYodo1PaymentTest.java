package com.drateno.android.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;
import com.drateno.sdk.pay.WechatPayStandIn;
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
        assertTrue(Yodo1BridgeUtils.payment() instanceof UnityYodo1Payment);
        // The bridge's instance keeps the activity and listener of the first test's game; a game
        // made for this test binds them to this test's activity, as the bridge's did on start.
        payment = new UnityYodo1Payment();
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        WechatPayStandIn.uninstall();
        server.stop();
    }

    /** The messages to the game's Shop.OnPay so far ("" when the SDK sends an empty one). */
    private static java.util.List<String> shopMessages() {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String[] m : UnityPlayer.messages.toArray(new String[0][])) {
            if ("Shop".equals(m[0]) && "OnPay".equals(m[1])) {
                list.add(m[2]);
            }
        }
        return list;
    }

    /** The Shop.OnPay message number `index`, once it has come. */
    private static String awaitMessage(int index) {
        SdkTestSupport.await(() -> shopMessages().size() > index);
        return shopMessages().get(index);
    }

    private static JSONObject awaitResult(int from) throws Exception {
        return new JSONObject(awaitMessage(from));
    }

    /** Pays productId with the given pay types JSON and returns the 2001 reply. */
    private static JSONObject purchase(Yodo1PaymentInterface payment, String payTypes, String productId) throws Exception {
        int from = shopMessages().size();
        payment.purchase(payTypes, productId, "Shop", "OnPay");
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

        // An id that is not in the list: the helper answers 0 with no products, which the Unity
        // converter sends as an empty message.
        payment.requestProductsDataById("coin_999", "Shop", "OnPay");
        assertEquals("", awaitMessage(2));
    }

    @Test
    public void purchaseLogsInThenPaysAnOrderOfThePaymentServer() throws Exception {
        Yodo1UserCenter.logout(activity);
        WechatPayStandIn.install(server);
        assertEquals(1, new JSONObject(payment.getPayTypeList()).getInt("wechat"));

        JSONObject result = purchase(payment, "{\"payType\":[1]}", "coin_60");

        assertEquals(1, result.getInt("code"));
        assertEquals(1, result.getInt("payType"));
        assertEquals("coin_60", result.getString("uniformProductId"));
        assertEquals("CNY", result.getJSONObject("extra").getString("currency"));
        String orderId = result.getString("orderId");
        assertEquals(java.util.Collections.singletonList(orderId), WechatPayStandIn.paidOrders);
        assertEquals(Yodo1ServerStub.ORDER_PAID, server.getOrderStatus(orderId));
        assertTrue(Yodo1UserCenter.isLogin());
        String requests = server.getRequests().toString();
        assertTrue(requests, requests.matches(".*/uc_ap/device/login.*/payment/order/generateOrderId"
                + ".*/payment/order/create.*/payment/order/queryStatus.*"));
    }

    @Test
    public void purchaseRoutesOfTheDratenoChannel() throws Exception {
        // No pay plug-in on the Drateno build: every pay type is off.
        assertEquals("{\"wechat\":0,\"alipay\":0,\"channel\":0,\"carriers\":0}", payment.getPayTypeList());

        // With no type given, the cashier opens with the (empty) list of available types.
        payment.purchase("coin_60", "Shop", "OnPay");
        Intent cashier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Yodo1PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(0, cashier.getIntArrayExtra("type").length);
        assertEquals("coin_60", ((ProductData) cashier.getSerializableExtra("ProductData")).getProductId());

        // A pay type whose channel has no pay adapter: 207.
        assertEquals(207, purchase(payment, "{\"payType\":[1]}", "coin_60").getInt("code"));

        // A product that is not in the list: 0, which Unity receives as 2 (failed).
        int from = shopMessages().size();
        payment.purchase("coin_999", "Shop", "OnPay");
        JSONObject missing = awaitResult(from);
        assertEquals(2, missing.getInt("code"));
        assertTrue(!missing.has("uniformProductId"));
    }

    @Test
    public void orderRefusedByTheServerIsNotPaid() throws Exception {
        WechatPayStandIn.install(server);
        server.takeOffSale("coin_300");

        JSONObject refused = purchase(payment, "{\"payType\":[1]}", "coin_300");

        assertEquals(206, refused.getInt("code"));
        assertTrue(WechatPayStandIn.paidOrders.isEmpty());
        SdkTestSupport.await(() -> server.getRequests().contains("POST /payment/order/reportStatus"));
        // The refusal released the pay lock: the next purchase goes through.
        assertEquals(1, purchase(payment, "{\"payType\":[1]}", "coin_60").getInt("code"));
    }

    @Test
    public void missingOrdersAndSendGoods() throws Exception {
        WechatPayStandIn.install(server);
        String orderId = purchase(payment, "{\"payType\":[1]}", "coin_300").getString("orderId");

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
        JSONObject sent = awaitResult(from + 1);
        assertEquals(2013, sent.getInt("resulType"));
        assertEquals(1, sent.getInt("code"));
        assertTrue(server.isDelivered(orderId));

        payment.queryMissOrder("Shop", "OnPay");
        assertEquals("", awaitMessage(from + 2));

        payment.sendGoodsFail(new String[]{orderId});
        JSONObject failed = awaitResult(from + 3);
        assertEquals(2014, failed.getInt("resulType"));
        assertEquals(1, failed.getInt("code"));
        assertTrue(server.getRequests().contains("POST /payment/order/sendGoodsFail"));
    }
}
