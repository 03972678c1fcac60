package com.drateno.sdk.pay;

import android.app.Activity;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.channel.BasicAdapterDrateno;
import com.drateno.stubs.server.Yodo1ServerStub;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for a WECHAT pay plug-in (none ships with the Drateno build): registered under the
 * channel code "WECHAT" for one test, it "pays" each order by marking it paid on the server
 * stand-in, as the wallet's server would, and reports status 1 to the SDK.
 */
public class WechatPayStandIn extends ChannelAdapterBase {

    public static final String CODE = "WECHAT";

    /** Order ids handed to the plug-in's pay, in order. */
    public static final List<String> paidOrders = new ArrayList<>();
    private static Yodo1ServerStub server;

    public static void install(Yodo1ServerStub paymentServer) {
        server = paymentServer;
        paidOrders.clear();
        ChannelAdapterFactory.getInstance().getAllChannelAdapter().put(CODE, new WechatPayStandIn());
    }

    public static void uninstall() {
        ChannelAdapterFactory.getInstance().getAllChannelAdapter().remove(CODE);
    }

    public static class Pay extends PayAdapterBase {
        @Override
        public void pay(Activity activity, ChannelPayInfo info, Element element, String orderID, User user, ChannelSDKCallback callback) {
            paidOrders.add(info.getOrderId());
            server.markPaid(info.getOrderId());
            callback.onResult(1, 0, "{\"wallet\":\"" + CODE + "\"}");
        }
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterDrateno.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return Pay.class;
    }

    @Override
    public String getChannelCode() {
        return CODE;
    }

    @Override
    public String getSDKVersion() {
        return "1.0";
    }
}
