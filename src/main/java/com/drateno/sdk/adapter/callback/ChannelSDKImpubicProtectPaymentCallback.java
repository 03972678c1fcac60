package com.drateno.sdk.adapter.callback;

/**
 * Callback type of a channel's payment check (PayAdapterBase.checkImpubicProtectPayRequest).
 */
public interface ChannelSDKImpubicProtectPaymentCallback {
}
