/*
 * Keeps one shared Properties set per process, filled from the app's assets by initProperties.
 * getBasicConfigValue returns null for every key until a load has succeeded. A failed read is
 * logged and leaves any earlier values untouched, and callers can use isLoaded to decide whether a
 * load is still needed.
 */
package com.drateno.sdk.kit;

import android.app.Application;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's bundled configuration, read from assets/basic.properties.
 */
public class Yodo1PropertiesUtils {

    private static final String TAG = "[Yodo1PropertiesUtils] ";
    private static final String BASIC_PROPERTIES = "basic.properties";

    /**
     * Created lazily by getInstance with no locking.
     */
    private static Yodo1PropertiesUtils instance;

    private final Properties basicProperties = new Properties();

    public static Yodo1PropertiesUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1PropertiesUtils();
        }
        return instance;
    }

    public void initProperties(Application application) {
        try (InputStream in = application.getAssets().open(BASIC_PROPERTIES)) {
            // Loading into a fresh object first means a read that fails midway leaves the previous
            // values in place; only a complete read replaces them.
            Properties loaded = new Properties();
            // Reading through a UTF-8 reader lets values hold non-Latin text; Properties.load on a
            // raw stream would decode as ISO-8859-1.
            loaded.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            basicProperties.clear();
            basicProperties.putAll(loaded);
            YLog.d(TAG + "loaded " + BASIC_PROPERTIES + ", keys: " + loaded.size());
        } catch (Exception e) {
            YLog.e(TAG + "load " + BASIC_PROPERTIES + " failed", e);
        }
    }

    boolean isLoaded() {
        // An asset that loads with zero keys also counts as not loaded, so a later caller will try
        // to load it again.
        return !basicProperties.isEmpty();
    }

    /**
     * The value under the key, or null when the key is absent.
     */
    public String getBasicConfigValue(String key) {
        return basicProperties.getProperty(key);
    }
}
