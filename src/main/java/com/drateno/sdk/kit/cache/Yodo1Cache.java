package com.drateno.sdk.kit.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime key/value store for the game (saveToNativeRuntime / getNativeRuntime). It lives in
 * memory only, so it needs no Context, and is cleared on every Activity onDestroy.
 */
public class Yodo1Cache {

    private static Yodo1Cache mInstance;

    /**
     * Every method is synchronized on the one instance, so the plain HashMap is only used under
     * that lock.
     */
    private final Map<String, String> values = new HashMap<>();

    public static synchronized Yodo1Cache getmInstanche() {
        if (mInstance == null) {
            mInstance = new Yodo1Cache();
        }
        return mInstance;
    }

    public synchronized void put(String key, String value) {
        // A later put under the same key replaces the earlier value.
        values.put(key, value);
    }

    /**
     * The value under the key, or null when none is kept.
     */
    public synchronized String getAsString(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
