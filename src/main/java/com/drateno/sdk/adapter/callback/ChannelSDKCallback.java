package com.drateno.sdk.adapter.callback;

/**
 * Result of a channel operation (exit, pay, logout, community, achievements, cloud load).
 * status: 1 = done, 2 = cancelled/declined, other = failed.
 */
public interface ChannelSDKCallback {
    /**
     * status alone decides done, cancelled or failed; errorCode only adds detail.
     */
    void onResult(int status, int errorCode, String params);
}
