/*
 * Stand-in for the NoHttp library's StringRequest (the library is not served by any registry):
 * the request NoHttp.createStringRequest hands out, whose answer is the body as UTF-8 text.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] body) throws Exception {
        return new String(body, "UTF-8");
    }
}
