package com.drateno.sdk.adapter.callback;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

/**
 * Products or orders answered by a channel pay adapter; resultCode 1 = ok.
 */
public interface ChannelSDKRequestProductCallback {
    /**
     * Read productList only when resultCode is 1; other codes mean failure.
     */
    void onResult(int resultCode, List<ChannelPayInfo> productList);
}
