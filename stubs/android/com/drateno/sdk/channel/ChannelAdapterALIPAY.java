// A stand-in for the Alipay plug-in (an outside payment service, not had here): the channel
// adapter ChannelAdapterFactory loads for the wallet code "ALIPAY". Its pay always answers unpaid
// (status 2, the pay helper's failure): no test needs this wallet paid.
package com.drateno.sdk.channel;

import android.app.Activity;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import org.w3c.dom.Element;

public class ChannelAdapterALIPAY extends ChannelAdapterBase {

    public static class Pay extends PayAdapterBase {
        @Override
        public void pay(Activity activity, ChannelPayInfo info, Element element, String orderID, User user, ChannelSDKCallback callback) {
            callback.onResult(2, 0, "");
        }
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        // no lifecycle work of its own
        return BasicAdapterDrateno.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return Pay.class;
    }

    @Override
    public String getChannelCode() {
        return "ALIPAY";
    }

    @Override
    public String getSDKVersion() {
        return "1.0";
    }
}
