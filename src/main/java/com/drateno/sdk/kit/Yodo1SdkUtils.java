package com.drateno.sdk.kit;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's channel and build identity, read from the bundled properties. The Context may be
 * null; it is only used to load the properties if that has not happened yet.
 */
public class Yodo1SdkUtils {

    private static final String KEY_CHANNEL_CODE = "channel_code";
    private static final String KEY_PUBLISH_CODE = "publish_code";
    private static final String KEY_SDK_VERSION = "sdk_version";
    private static final String KEY_SDK_TYPE = "sdk_type";
    private static final String KEY_SDK_MODE = "sdk_mode";

    private static String getValue(Context context, String key) {
        Yodo1PropertiesUtils properties = Yodo1PropertiesUtils.getInstance();
        // Loads on first need. The application context is used because initProperties takes an
        // Application.
        if (!properties.isLoaded() && context != null
                && context.getApplicationContext() instanceof Application) {
            properties.initProperties((Application) context.getApplicationContext());
        }
        return properties.getBasicConfigValue(key);
    }

    public static String getChannelCode(Context context) {
        return getValue(context, KEY_CHANNEL_CODE);
    }

    public static String getPublishCode(Context context) {
        return getValue(context, KEY_PUBLISH_CODE);
    }

    public static String getSdkVersion(Context context) {
        return getValue(context, KEY_SDK_VERSION);
    }

    public static String getSdkType(Context context) {
        return getValue(context, KEY_SDK_TYPE);
    }

    /**
     * "online" for an online game, whose own server hands out the goods (the client then reports
     * no delivery); any other value for a game that reports delivery itself.
     */
    public static String getSdkMode() {
        // Passes no Context, so this gives null unless the properties were already loaded
        // elsewhere.
        return getValue(null, KEY_SDK_MODE);
    }
}
