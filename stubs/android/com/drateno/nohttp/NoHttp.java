/*
 * Stand-in for the NoHttp library's entry class (the library is not served by any registry):
 * creates string requests and runs them over HttpURLConnection.
 * Used by PaymentHelper, Yodo1UserCenterHelper, Yodo1VerifyHelper, Yodo1OpsImpubicProtectHelper
 * and Yodo1HttpManage.
 */
package com.drateno.nohttp;

import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NoHttp {

    private static final int TIMEOUT_MS = 10000;

    public static Request<String> createStringRequest(String url) {
        return new StringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /**
     * Runs the request on the calling thread. A 2xx answer is a success; any other status or an
     * I/O error gives a failed response carrying the exception (and the body, if there was one).
     */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        HttpURLConnection conn = null;
        int code = -1;
        try {
            conn = (HttpURLConnection) new URL(request.url()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(request.getRequestMethod().name());
            String body = request.getDefineRequestBody();
            if (request.getRequestMethod() == RequestMethod.POST && body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getContentType());
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            T result = request.parseResponse(data);
            if (code >= 200 && code < 300) {
                return new Response<T>(code, result, null);
            }
            return new Response<T>(code, result, new IOException("HTTP " + code));
        } catch (Exception e) {
            return new Response<T>(code, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
