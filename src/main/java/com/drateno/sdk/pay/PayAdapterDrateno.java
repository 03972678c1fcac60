/*
 * Tells the payment layer that Drateno purchases need neither an order query nor a prior login,
 * whatever activity is passed.
 */
package com.drateno.sdk.pay;

import android.app.Activity;

import com.drateno.sdk.adapter.function.PayAdapterBase;

public class PayAdapterDrateno extends PayAdapterBase {

    @Override
    public boolean needQueryOrder(Activity activity) {
        return false;
    }

    @Override
    public boolean needLogin(Activity activity) {
        return false;
    }
}
