/*
 * Drives the payment calls in the order the pay flow uses them. It asks for an order id, creates
 * the order with it, then polls its pay result before and after the server marks it paid, and once
 * for an id that was never created. Result implements both callback interfaces, so one helper
 * collects either kind of answer.
 */
package com.drateno.android.ops.payment;

import static org.junit.Assert.assertEquals;

import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PaymentHelperTest {

    private Yodo1ServerStub server;

    /**
     * code is an Object so it can hold either a ResultCode or a QueryResult. It stays null until a
     * callback runs, and assertEquals compares it with the expected enum constant.
     */
    private static class Result implements Yodo1OpsCallback, SyncPayResultListener {
        Object code;
        String msg;

        @Override
        public void onResult(ResultCode resultCode, String msg) {
            this.msg = msg;
            // msg is written before code, the field the wait condition polls.
            this.code = resultCode;
        }

        @Override
        public void callBack(QueryResult queryResult, String msg) {
            this.msg = msg;
            this.code = queryResult;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        // The server is started before the SDK is launched and initialised.
        SdkTestSupport.launchAndInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call gets a fresh Result, so an earlier answer can never satisfy the wait for this one.
     */
    private static Result call(java.util.function.Consumer<Result> request) {
        Result r = new Result();
        request.accept(r);
        SdkTestSupport.await(() -> r.code != null);
        return r;
    }

    /** Order id, then the order, both from the payment server, as Yodo1PayHelper.pay does. */
    private String placeOrder(String uid, String productId, String money) throws Exception {
        GeneratorOrderBean bean = new GeneratorOrderBean();
        bean.setAppKey(SdkTestSupport.APP_KEY);
        bean.setChannelCode("GooglePlay");
        bean.setProductId(productId);
        bean.setUid(uid);
        Result id = call(r -> PaymentHelper.getInstance().generatOrderId(bean, r));
        assertEquals(Yodo1OpsCallback.ResultCode.Success, id.code);
        // A successful reply's msg is JSON holding data.orderId. That id links the order creation
        // and every later query.
        String orderId = new JSONObject(id.msg).getJSONObject("data").getString("orderId");

        RequestCreateOrder order = new RequestCreateOrder();
        order.setOrderId(orderId);
        order.setItemId(productId);
        order.setMoney(money);
        order.setUid(uid);
        order.setChannelCode("GooglePlay");
        Result created = call(r -> PaymentHelper.getInstance().netCreateOrder(order, r));
        assertEquals(Yodo1OpsCallback.ResultCode.Success, created.code);
        return orderId;
    }

    @Test
    public void createdOrderQueriesUnpaidUntilMarkedPaid() throws Exception {
        String orderId = placeOrder("uid-1", "gold_100", "6.0");

        // The cast passes r as a SyncPayResultListener, since Result is also a Yodo1OpsCallback.
        Result unpaid = call(r -> PaymentHelper.getInstance().netQueryPayResult(orderId, null, (SyncPayResultListener) r));
        // An order that exists but is unpaid keeps polling (CONTINUE_LOOP_UNKNOWN). After markPaid
        // it stops with success, and an unknown id stops without one.
        assertEquals(QueryResult.CONTINUE_LOOP_UNKNOWN, unpaid.code);

        server.markPaid(orderId);
        Result paid = call(r -> PaymentHelper.getInstance().netQueryPayResult(orderId, null, (SyncPayResultListener) r));
        assertEquals(QueryResult.STOP_LOOP_SUCCESSFUL, paid.code);

        Result unknown = call(r -> PaymentHelper.getInstance().netQueryPayResult("no-such-order", null, (SyncPayResultListener) r));
        assertEquals(QueryResult.STOP_LOOP_UNKNOWN, unknown.code);
    }
}
