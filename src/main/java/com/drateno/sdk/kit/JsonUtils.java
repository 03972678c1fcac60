/*
 * Parses JSON text into a JSONObject; malformed or non-object text throws JSONException.
 */
package com.drateno.sdk.kit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers.
 */
public class JsonUtils {

    public static JSONObject toJSONObject(String json) throws JSONException {
        return new JSONObject(json);
    }
}
