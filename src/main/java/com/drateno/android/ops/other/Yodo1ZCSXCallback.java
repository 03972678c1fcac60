package com.drateno.android.ops.other;

import com.drateno.android.ops.utils.Yodo1OpsCallback;

/**
 * Answer of the network-permission gate (Yodo1ZCSXUtils).
 */
public interface Yodo1ZCSXCallback {

    /**
     * Called synchronously inside getNetPermissionForZCSX, on the caller's thread, before it
     * returns.
     */
    void onResultForNetPermission(Yodo1OpsCallback.ResultCode resultCode);
}
