package com.drateno.android.ops.net;

/**
 * Outcome of an OPS request made through Yodo1HttpManage.connect. isSuccess() tells whether the
 * server answered (2xx); the server's own verdict is its error_code, which callers read from the
 * response string (getErrorCode() carries it too).
 */
public class Yodo1SDKResponse {

    private final int requestType;
    private final boolean success;
    private final int errorCode;
    /**
     * Stay null when the public three-argument constructor is used.
     */
    private String message;
    private String responseString;

    public Yodo1SDKResponse(int requestType, boolean success, int errorCode) {
        this.requestType = requestType;
        this.success = success;
        this.errorCode = errorCode;
    }

    /**
     * Package-private, so only this package can attach a message and body.
     */
    Yodo1SDKResponse(int requestType, boolean success, int errorCode, String message, String responseString) {
        this(requestType, success, errorCode);
        this.message = message;
        this.responseString = responseString;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The reply's error_code; otherwise the HTTP status, -1 without an answer, or a local code such as 10104. */
    public int getErrorCode() {
        return errorCode;
    }

    /** The reply's "error" text, or the failure's description. */
    public String getMessage() {
        return message;
    }

    /** The raw reply body (null when nothing came back). */
    public String getResponseString() {
        return responseString;
    }

    @Override
    public String toString() {
        // Prints the whole reply body, user data included.
        return "Yodo1SDKResponse{type=" + requestType + ", success=" + success + ", errorCode=" + errorCode
                + ", message=" + message + ", response=" + responseString + "}";
    }
}
