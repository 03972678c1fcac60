/*
 * Checks whether text is a JSON object or array. A cheap regex on the outer brackets picks the
 * type, and the org.json parser then confirms it.
 */
package com.drateno.android.sdk.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * Text format checks.
 */
public class RegexUtils {

    /**
     * DOTALL lets .* span newlines, so multi-line JSON matches; text such as "{bad}" passes this
     * check but fails parsing and gives false.
     */
    private static final Pattern JSON_OBJECT = Pattern.compile("^\\s*\\{.*\\}\\s*$", Pattern.DOTALL);
    private static final Pattern JSON_ARRAY = Pattern.compile("^\\s*\\[.*\\]\\s*$", Pattern.DOTALL);

    /**
     * True when the text is a JSON object or array.
     */
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            if (JSON_OBJECT.matcher(text).matches()) {
                new JSONObject(text);
                return true;
            }
            if (JSON_ARRAY.matcher(text).matches()) {
                new JSONArray(text);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
