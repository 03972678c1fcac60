/*
 * Stand-in for the NoHttp library's Response (the library is not served by any registry).
 * Used by PaymentHelper, Yodo1UserCenterHelper, Yodo1VerifyHelper, Yodo1OpsImpubicProtectHelper
 * and Yodo1HttpManage.
 */
package com.drateno.nohttp.rest;

public class Response<T> {

    private final int responseCode;
    private final T result;
    private final Exception exception;

    public Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    /** HTTP status, or -1 when no answer came back. */
    public int responseCode() {
        return responseCode;
    }

    /** True when the server answered with a 2xx status. */
    public boolean isSucceed() {
        return exception == null;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
