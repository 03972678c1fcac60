/*
 * Drives CocosYodo1Payment's static calls and reads what reaches the game's native side from the
 * lines ShadowCocosYodo1SDK records. setUp starts the server, launches a game activity and
 * initializes CocosYodo1SDK with it. Results arrive asynchronously, so each test waits with
 * SdkTestSupport.await, or idles the main looper, before reading the record.
 */
package com.drateno.android.sdk.cocos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.sdk.channel.ChannelAdapterWECHAT;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Cocos game's payment calls; its native library is played by ShadowCocosYodo1SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCocosYodo1SDK.class, instrumentedPackages = "com.drateno.android.sdk.cocos")
public class CocosYodo1PaymentTest {

    private Yodo1ServerStub server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = SdkTestSupport.launch();
        CocosYodo1SDK.initSDK(game, SdkTestSupport.APP_KEY);
        // Clearing the record after initSDK keeps any native calls made during init out of the
        // tests' counts.
        ShadowCocosYodo1SDK.calls.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the recorded calls that start with the prefix, in order. It copies the synchronized
     * list to an array first, because other threads may append while it scans.
     */
    private static List<String> calls(String prefix) {
        List<String> found = new ArrayList<>();
        for (String call : ShadowCocosYodo1SDK.calls.toArray(new String[0])) {
            if (call.startsWith(prefix)) {
                found.add(call);
            }
        }
        return found;
    }

    @Test
    public void productInfoReachesTheNative() throws Exception {
        CocosYodo1Payment.requestProducts();
        // The full catalogue request is expected to produce four requestProductInfo lines.
        SdkTestSupport.await(() -> calls("requestProductInfo(").size() == 4);

        CocosYodo1Payment.requestProductById("coin_300");
        CocosYodo1Payment.requestProductById("coin_999");
        // Idling runs the callbacks of both requests. The count grows only from four to five, so
        // coin_999 adds no line and the fifth line belongs to coin_300.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> info = calls("requestProductInfo(");
        assertEquals(5, info.size());
        ProductData p = ProductData.build("coin_300");
        // The fifth line must carry coin_300's fields as ProductData builds them, in the shadow's
        // format.
        assertEquals("requestProductInfo(coin_300, " + p.getChannelFid() + ", " + p.getProductName() + ", "
                + p.getProductDesc() + ", " + p.getProductPrice() + ", " + p.getCurrency() + ")", info.get(4));
    }

    @Test
    public void paidOrderAndItsMissingOrderReachTheNative() {
        // Set before paying, so that the payment through ChannelAdapterWECHAT is expected to come
        // back as paid.
        ChannelAdapterWECHAT.approve();
        CocosYodo1Payment.pay(Collections.singletonList(PayType.wechat), "coin_300");
        SdkTestSupport.awaitPaying(server, () -> !calls("payState(").isEmpty());
        // A paid order is reported with code 1 and its product id.
        assertEquals("[payState(1, coin_300)]", calls("payState(").toString());

        // Not yet delivered: the next missing-order query hands it back.
        String orderId = server.getOrderIds().get(0);
        // The server's first order id is the one just paid. The missing-order query must hand it
        // back together with its product.
        CocosYodo1Payment.queryMissorder();
        SdkTestSupport.await(() -> !calls("queryMissOrder(").isEmpty());
        assertEquals("[queryMissOrder(coin_300, " + orderId + ")]", calls("queryMissOrder(").toString());
    }

    @Test
    public void payStateWithoutAProduct() {
        // Closing the cashier: the pay result comes without a product.
        CocosYodo1Payment.pay("coin_60");
        shadowOf(Looper.getMainLooper()).idle();
        // pay with only a product id opens Yodo1PayActivity, and the test takes its intent to
        // build that activity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Yodo1PayActivity.class.getName(), intent.getComponent().getClassName());
        // Backing out of the cashier ends this first pay. The record below shows it as code 2 with
        // an empty product id.
        Robolectric.buildActivity(Yodo1PayActivity.class, intent).setup().get().onBackPressed();

        CocosYodo1Payment.pay("coin_999");
        shadowOf(Looper.getMainLooper()).idle();
        // The second pay, for coin_999, is reported as code 0 with no product, after the cashier's
        // code 2.
        assertEquals("[payState(2, ), payState(0, )]", calls("payState(").toString());
    }
}
