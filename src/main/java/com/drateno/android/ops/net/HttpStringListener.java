package com.drateno.android.ops.net;

import org.json.JSONObject;

/**
 * Result of Yodo1HttpManage.post/get, called on the main thread. A reply whose root "error_code"
 * is 0 goes to onSuccess; any other code goes to onFailure with that code (whatever the HTTP status),
 * and a network failure goes to onFailure with the HTTP status (or -1 when there was no answer).
 */
public abstract class HttpStringListener {

    /**
     * Only read for the manager's failure log line. The request's own URL comes from the Request,
     * never from here.
     */
    private String url;

    /**
     * With no URL, the failure log line drops the "listener for" part. Callbacks behave the same.
     */
    public HttpStringListener() {
    }

    public HttpStringListener(String url) {
        this.url = url;
    }

    /** The URL given at construction (may be null), used in the manager's log lines. */
    public String getUrl() {
        return url;
    }

    /**
     * @param statusCode   the reply's error_code (0)
     * @param error        the reply's "error" text
     * @param responseRoot the whole reply
     */
    public abstract void onSuccess(int statusCode, String error, JSONObject responseRoot);

    /**
     * @param statusCode the reply's error_code, or the HTTP status / -1 on a network failure
     * @param error      the reply's "error" text, or the failure's description
     */
    public abstract void onFailure(int statusCode, String error);
}
