package com.drateno.android.ops.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.stubs.server.Yodo1ServerStub;
import com.drateno.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentHelperTest {

    private Yodo1ServerStub server;

    private static class Result implements Yodo1OpsCallback, SyncPayResultListener, QeryMissOrderResultListener {
        Object code;
        String msg;
        List<QueryMissOrders.MissOrder> missOrders;

        @Override
        public void onResult(ResultCode resultCode, String msg) {
            this.msg = msg;
            this.code = resultCode;
        }

        @Override
        public void callBack(QueryResult queryResult, String msg) {
            this.msg = msg;
            this.code = queryResult;
        }

        @Override
        public void onSuccess(int errCode, String msg, QueryMissOrders queryMissOrders) {
            this.missOrders = queryMissOrders.getData();
            this.code = errCode;
        }

        @Override
        public void onFail(int errCode, String msg) {
            this.msg = msg;
            this.code = errCode;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        SdkTestSupport.launchAndInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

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
        String orderId = new JSONObject(id.msg).getJSONObject("data").getString("orderId");

        RequestCreateOrder order = new RequestCreateOrder();
        order.setOrderId(orderId);
        order.setItemId(productId);
        order.setMoney(money);
        order.setUid(uid);
        order.setChannelCode("GooglePlay");
        Result created = call(r -> PaymentHelper.getInstance().netCreateOrder(order, r));
        assertEquals(Yodo1OpsCallback.ResultCode.Success, created.code);
        JSONObject reply = new JSONObject(created.msg);
        assertEquals(money, reply.getJSONObject("data").getString("order_money"));
        assertEquals("GooglePlay-" + orderId, reply.getString("orderNumber"));
        return orderId;
    }

    @Test
    public void createdOrderQueriesUnpaidUntilMarkedPaid() throws Exception {
        String orderId = placeOrder("uid-1", "gold_100", "6.0");

        Result unpaid = call(r -> PaymentHelper.getInstance().netQueryPayResult(orderId, null, (SyncPayResultListener) r));
        assertEquals(QueryResult.CONTINUE_LOOP_UNKNOWN, unpaid.code);

        server.markPaid(orderId);
        Result paid = call(r -> PaymentHelper.getInstance().netQueryPayResult(orderId, null, (SyncPayResultListener) r));
        assertEquals(QueryResult.STOP_LOOP_SUCCESSFUL, paid.code);
        assertEquals(orderId, new JSONObject(paid.msg).getJSONObject("data").getString("orderid"));

        Result unknown = call(r -> PaymentHelper.getInstance().netQueryPayResult("no-such-order", null, (SyncPayResultListener) r));
        assertEquals(QueryResult.STOP_LOOP_UNKNOWN, unknown.code);
    }

    @Test
    public void missOrdersArePaidUndeliveredOrdersOfThePlayer() throws Exception {
        String uid = "uid-" + System.nanoTime();
        String paid = placeOrder(uid, "gem_10", "1.0");
        placeOrder(uid, "gem_50", "4.0");
        server.markPaid(paid);

        Result v1 = call(r -> PaymentHelper.getInstance().queryMissOrders(uid, SdkTestSupport.APP_KEY, "CN", r));
        Result v2 = call(r -> PaymentHelper.getInstance().queryMissOrdersV2(uid, SdkTestSupport.APP_KEY, "CN", "GooglePlay", r));
        for (Result r : new Result[]{v1, v2}) {
            assertEquals(0, r.code);
            assertEquals(1, r.missOrders.size());
            assertEquals(paid, r.missOrders.get(0).getOrderId());
            assertEquals("gem_10", r.missOrders.get(0).getProductId());
        }

        Result sent = call(r -> PaymentHelper.getInstance().netSendGoodsOver(Collections.singletonList(paid), r));
        assertEquals(Yodo1OpsCallback.ResultCode.Success, sent.code);
        assertTrue(server.isDelivered(paid));
        Result after = call(r -> PaymentHelper.getInstance().queryMissOrdersV2(uid, SdkTestSupport.APP_KEY, "CN", "GooglePlay", r));
        assertTrue(after.missOrders.isEmpty());
    }
}
