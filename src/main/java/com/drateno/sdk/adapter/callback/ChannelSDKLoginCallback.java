package com.drateno.sdk.adapter.callback;

/**
 * Result of a channel login.
 */
public interface ChannelSDKLoginCallback {
    /**
     * Called on success only. Cancel and every failure come through onFailed.
     */
    void onLogin(String accessToken, String openId, String extra);

    /**
     * stateCode: 1 = cancelled, 5 = the channel demands a logout, 101 = fall back to device
     * login, other = failed.
     */
    void onFailed(int stateCode, String msg);
}
