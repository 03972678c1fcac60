package com.drateno.sdk.adapter.callback;

/**
 * Callback type of a channel's protection timer (AccountAdapterBase.initImpubicProtectSystem).
 */
public interface ChannelSDKImpubicProtectTimerCallback {
}
