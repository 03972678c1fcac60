package com.drateno.android.ops.net;

/**
 * Completion of an OPS request, carrying its Yodo1SDKResponse.
 */
public interface Yodo1RequestListener {

    /**
     * Also called for failures, so check isSuccess() and the error code before reading the body.
     */
    void onYodo1RequestComplete(Yodo1SDKResponse response);
}
