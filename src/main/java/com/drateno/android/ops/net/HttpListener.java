package com.drateno.android.ops.net;

import com.drateno.nohttp.rest.Response;

/**
 * Result of Yodo1HttpManage.connect, called on the main thread: onSucceed when the server answered
 * with a 2xx status, onFailed otherwise.
 */
public interface HttpListener<T> {

    /**
     * what is the value the caller passed to connect, handed back unchanged so one listener can
     * tell its requests apart.
     */
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
