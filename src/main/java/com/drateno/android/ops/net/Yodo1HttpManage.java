package com.drateno.android.ops.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends the SDK's HTTP requests off the main thread (through the NoHttp stand-in) and hands every
 * result back on the main looper.
 *
 * post/get answer through HttpStringListener: root "error_code" 0 → onSuccess(0, error, root);
 * any other error_code → onFailure(error_code, error), also when it comes with an HTTP error status;
 * no answer, or one that is not JSON → onFailure(HTTP status or -1, description).
 */
public class Yodo1HttpManage {

    private static final String TAG = "[Yodo1HttpManage] ";
    private static final String CONTENT_TYPE_JSON = "application/json;charset=UTF-8";

    private static Yodo1HttpManage mInstance;

    /**
     * Every listener call goes through this handler, so results always reach callers on the main
     * thread, never on a pool thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the pending cancelable tasks. It is guarded by its own monitor, not by this object's,
     * because worker threads check it while onDestroy may run.
     */
    private final Set<Runnable> cancelable = new HashSet<Runnable>();
    private ExecutorService executor;
    private boolean debug;
    private String debugTag = "Yodo1HttpManage";

    private Yodo1HttpManage() {
    }

    public static synchronized Yodo1HttpManage getInstance() {
        if (mInstance == null) {
            mInstance = new Yodo1HttpManage();
        }
        return mInstance;
    }

    /**
     * Turns request/response logging on or off, under the given log tag. Works before initHttp.
     */
    public void debug(boolean debug, String tag) {
        this.debug = debug;
        // A null tag keeps the previous tag and only switches logging.
        if (tag != null) {
            this.debugTag = tag;
        }
    }

    /**
     * Starts the request thread pool (also started on demand by the first request).
     */
    public synchronized void initHttp(Activity activity) {
        getExecutor();
        YLog.d(TAG + "initHttp, " + (activity == null ? "" : activity.getClass().getName()));
    }

    /**
     * Stops the request thread pool; cancelable requests still running deliver no callback.
     */
    public synchronized void onDestroy() {
        // Cleared before shutdown. A task that is already running then fails to find itself,
        // returns and posts nothing, even though its request finished.
        synchronized (cancelable) {
            cancelable.clear();
        }
        if (executor != null) {
            // shutdownNow interrupts running requests and drops queued ones. A later request
            // starts a fresh pool through getExecutor.
            executor.shutdownNow();
            executor = null;
        }
        YLog.d(TAG + "onDestroy");
    }

    private synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // A cached pool has no thread cap, so each concurrent request gets its own thread.
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * Runs the request off the main thread; the listener is called on the main thread with
     * onSucceed (2xx answer) or onFailed. When canCancel is true, onDestroy drops its callback.
     */
    public void connect(final int what, final Request<String> request, final HttpListener<String> listener, boolean canCancel) {
        // A one-slot array lets the anonymous task refer to itself. It is filled just below,
        // before the task is added or queued.
        final Runnable[] self = new Runnable[1];
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final Response<String> response = execute(request);
                if (canCancel) {
                    synchronized (cancelable) {
                        // remove both checks for cancellation and unregisters the task, so
                        // finished tasks never pile up in the set.
                        if (!cancelable.remove(self[0])) {
                            logDebug("canceled: " + request.url());
                            return;
                        }
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener the request still runs and its result is dropped.
                        if (listener == null) {
                            return;
                        }
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                    }
                });
            }
        };
        self[0] = task;
        if (canCancel) {
            synchronized (cancelable) {
                // Registered before execute. A fast task registered afterwards could miss itself
                // in the set and drop its own result.
                cancelable.add(task);
            }
        }
        getExecutor().execute(task);
    }

    /**
     * Wraps a connect() result: success means the server answered (2xx); error code and message
     * come from the reply's "error_code" and "error" when it is JSON.
     */
    public Yodo1SDKResponse getResponseObject(int type, Response<String> response) {
        String body = response.get();
        // The HTTP status is the fallback when the body has no usable error_code.
        int errorCode = response.responseCode();
        String message = response.getException() == null ? null : response.getException().toString();
        if (body != null && body.length() > 0) {
            try {
                JSONObject root = new JSONObject(body);
                // Example: HTTP 403 with body {"error_code":7,"error":"x"} gives code 7 and
                // message "x". An HTML 502 page keeps 502 and the exception text.
                errorCode = root.optInt("error_code", errorCode);
                message = root.optString("error", message);
            } catch (Exception e) {
                logDebug("response is not JSON: " + body);
            }
        }
        return new Yodo1SDKResponse(type, response.isSucceed(), errorCode, message, body);
    }

    public void post(String url, JSONObject body, HttpStringListener listener) {
        // A null JSONObject is sent as a null body string, not as "{}".
        post(url, body == null ? null : body.toString(), listener);
    }

    public void post(String url, String body, HttpStringListener listener) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setDefineRequestBody(body, CONTENT_TYPE_JSON);
        request(request, listener);
    }

    /**
     * GET with the parameters URL-encoded into the query string.
     */
    public void get(String url, Map<String, String> params, HttpStringListener listener) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Example: "a?x=1" plus {y: "b c"} becomes "a?x=1&y=b+c". URLEncoder writes a space as
            // "+".
            sb.append(url.contains("?") ? "&" : "?");
            boolean first = true;
            // Parameters follow the map's iteration order. A HashMap gives no fixed order.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!first) {
                    sb.append("&");
                }
                first = false;
                sb.append(encode(e.getKey())).append("=").append(encode(e.getValue()));
            }
        }
        request(NoHttp.createStringRequest(sb.toString(), RequestMethod.GET), listener);
    }

    private static String encode(String s) {
        try {
            // A null key or value is sent as an empty string.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private void request(final Request<String> request, final HttpStringListener listener) {
        // what is always 0 and canCancel is always true here, so onDestroy silences post/get
        // callbacks.
        connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                JSONObject root;
                try {
                    // A 2xx answer with an empty or non-JSON body ends in onFailure(-1, ...).
                    root = new JSONObject(response.get());
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailure(-1, "response is not JSON: " + response.get());
                    }
                    return;
                }
                // A reply without error_code counts as success.
                int errorCode = root.optInt("error_code", 0);
                // A missing "error" becomes "", not null.
                String error = root.optString("error");
                if (listener == null) {
                    return;
                }
                if (errorCode == 0) {
                    listener.onSuccess(errorCode, error, root);
                } else {
                    listener.onFailure(errorCode, error);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(TAG + "request failed: " + request.url()
                        + (listener == null || listener.getUrl() == null ? "" : " (listener for " + listener.getUrl() + ")"));
                if (listener != null) {
                    // A refusal answered with an HTTP error status still carries its error_code.
                    Yodo1SDKResponse failure = getResponseObject(what, response);
                    listener.onFailure(failure.getErrorCode(), failure.getMessage());
                }
            }
        }, true);
    }

    private Response<String> execute(Request<String> request) {
        // With debug on, URLs and full request and answer bodies reach the log.
        logDebug(request.getRequestMethod() + " " + request.url()
                + (request.getDefineRequestBody() == null ? "" : ", body: " + request.getDefineRequestBody()));
        // Blocking call. It only ever runs on a pool thread, from connect's task.
        Response<String> response = NoHttp.startRequestSync(request);
        logDebug("answer " + response.responseCode() + " from " + request.url() + ": " + response.get()
                + (response.getException() == null ? "" : ", " + response.getException()));
        return response;
    }

    private void logDebug(String msg) {
        if (debug) {
            Log.d(debugTag, TAG + msg);
        }
    }
}
