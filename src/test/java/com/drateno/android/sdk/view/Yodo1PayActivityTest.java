/*
 * Opens the cashier through Yodo1Purchase.pay against a server stub and checks what the game's
 * listener receives. setUp starts the server, launches and initialises the SDK, and installs a
 * listener whose only effect is to record purchased codes. Robolectric records started intents
 * without launching them. openCashier therefore takes the intent the game started, checks that it
 * targets Yodo1PayActivity and builds the activity from it. grid finds the pay type grid by
 * resource name through RR and returns its adapter.
 */
package com.drateno.android.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.sdk.kit.RR;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cashier sheet for several pay types, opened by Yodo1Purchase.pay. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1PayActivityTest {

    private Yodo1ServerStub server;
    private Activity game;
    /** purchased() codes the game received. */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = SdkTestSupport.launchAndInit();
        Yodo1Purchase.setListener(game, new Yodo1PurchaseListener() {
            public void purchased(int code, String orderId, ProductData product, PayType payType) { codes.add(code); }
            public void queryProductInfo(int code, List<ProductData> list) { }
            public void queryMissOrder(int code, List<ProductData> list) { }
            public void restorePurchased(int code, List<ProductData> list) { }
            public void inAppVerifyPurchased(int code, List<ProductData> list) { }
            public void querySubscriptions(int code, long time, List<ProductData> list) { }
            public void sendGoods(int code, String msg) { }
            public void sendGoodsFail(int code, String msg) { }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the cashier the way the helper asked for it. */
    private Yodo1PayActivity openCashier() {
        // Each call consumes the oldest started intent, so every pay call must be followed by
        // exactly one openCashier.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Yodo1PayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Yodo1PayActivity.class, intent).setup().get();
    }

    private static ListAdapter grid(Activity cashier) {
        return ((Yodo1PayCashierGridView) cashier.findViewById(RR.id(cashier, "cashier_gv_btns"))).getAdapter();
    }

    @Test
    public void cashierListsTheWalletsAndStorePayAndStartsTheChosenOne() {
        // The three pay types become three grid items in the order given, each with its own name
        // and an icon named with the type's suffix.
        Yodo1Purchase.pay(game, Arrays.asList(PayType.wechat, PayType.alipay, PayType.channel), "coin_60");
        Yodo1PayActivity cashier = openCashier();
        ListAdapter items = grid(cashier);
        assertEquals(3, items.getCount());
        String[] names = {"Chat app pay", "Wallet pay", "Store pay"};
        String[] icons = {"wechat", "alipay", "channel"};
        for (int i = 0; i < 3; i++) {
            Yodo1CashierGridViewAdapter.PayTypeBean item = (Yodo1CashierGridViewAdapter.PayTypeBean) items.getItem(i);
            assertEquals(names[i], item.name);
            assertEquals(RR.drawable(cashier, "drateno_sdk_cashier_paytype_icon_" + icons[i]), item.image);
        }

        // The first wallet, which the player does not pay: the server has the order, unpaid.
        cashier.findViewById(RR.id(cashier, "btn_cashier_pay")).performClick();
        // Pressing pay with the first item selected finishes the cashier, the listener receives
        // code 2, and the order the stub created stays unpaid.
        assertTrue(cashier.isFinishing());
        SdkTestSupport.await(() -> !codes.isEmpty());
        assertEquals(Arrays.asList(2), codes);
        // The server was started fresh in setUp, so the first order id is the one this click
        // created.
        assertEquals(Yodo1ServerStub.ORDER_UNPAID, server.getOrderStatus(server.getOrderIds().get(0)));

        // The store pay of the Drateno channel opens the channel's own cashier for the product.
        Yodo1Purchase.pay(game, Arrays.asList(PayType.wechat, PayType.channel), "coin_60");
        cashier = openCashier();
        // Building and clicking the second cell selects store pay before the pay button is
        // pressed.
        grid(cashier).getView(1, null, cashier.findViewById(RR.id(cashier, "cashier_gv_btns"))).performClick();
        cashier.findViewById(RR.id(cashier, "btn_cashier_pay")).performClick();
        // Store pay opens another Yodo1PayActivity carrying the product and no "type" array, and
        // reports nothing to the listener, so codes still holds one entry.
        Intent next = shadowOf(cashier).getNextStartedActivity();
        assertEquals(Yodo1PayActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getIntArrayExtra("type"));
        assertEquals("coin_60", ((ProductData) next.getSerializableExtra("ProductData")).getProductId());
        assertEquals(1, codes.size());
    }

    @Test
    public void closingReportsCancel() {
        // Paying for a product without a list of pay types still opens the cashier.
        Yodo1Purchase.pay(game, "coin_60");
        Yodo1PayActivity closed = openCashier();
        // Both the exit button and back finish the cashier, and each reports code 2, the same code
        // the unpaid wallet order produced.
        closed.findViewById(RR.id(closed, "cashier_btn_exit")).performClick();
        assertTrue(closed.isFinishing());

        Yodo1Purchase.pay(game, "coin_60");
        Yodo1PayActivity back = openCashier();
        assertFalse(back.isFinishing());
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Arrays.asList(2, 2), codes);
    }
}
