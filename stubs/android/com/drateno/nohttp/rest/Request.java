/*
 * Stand-in for the NoHttp library's Request (the library is not served by any registry).
 * Used by PaymentHelper, Yodo1UserCenterHelper, Yodo1VerifyHelper, Yodo1OpsImpubicProtectHelper
 * and Yodo1HttpManage.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private String body;
    private String contentType;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /**
     * Sets the raw body sent with a POST, and its Content-Type.
     */
    public void setDefineRequestBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public String getDefineRequestBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    public abstract T parseResponse(byte[] body) throws Exception;
}
