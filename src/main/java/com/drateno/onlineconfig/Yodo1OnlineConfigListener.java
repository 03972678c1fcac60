package com.drateno.onlineconfig;

/**
 * Result of Yodo1OnlineConfig.getOnlineConfig: status 0 with the server's reply, or the failure
 * code with an empty result.
 */
public interface Yodo1OnlineConfigListener {

    /**
     * Called at most once per fetch. onDestroy or a newer fetch can drop it.
     */
    void getDataFinish(int status, String result);
}
