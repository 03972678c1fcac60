/*
 * Reads remote configuration values from the online-config singleton and turns four
 * name-verification switches into booleans. The generic lookup tries a per-country variant of a
 * key before the plain key. Each switch reads its own fixed key with a default of off and counts
 * as enabled only when the value is on. Nothing is cached here, so every call queries the
 * singleton again and follows whatever it currently holds.
 */
package com.drateno.android.sdk.utils;

import android.text.TextUtils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.Locale;

/**
 * 获取云配置参数
 */
public class YOnlineConfigUtils {

    /**
     * Returns the country-specific value when one is set, otherwise the plain value, and an empty
     * string when neither exists.
     */
    public static String getYodo1OnlineConfigParams(String key) {
        YLog.i("call Yodo1AnalyticsLocal getOnlineConfigParams ...");
        // The device's default-locale country code is appended to the key: key Foo on a device
        // with country CN reads Foo_CN, and a locale with no country reads Foo_.
        String value = Yodo1OnlineConfig.getInstance().getConfigParam(key + "_" + Locale.getDefault().getCountry(), "");
        // An empty result or the literal text null both count as unset, so the lookup falls back
        // to the key without a suffix.
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return Yodo1OnlineConfig.getInstance().getConfigParam(key, "");
        } else {
            return value;
        }
    }

    // 单机实名认证开关
    private static final String nameVerified = "Platform_NameVerified_Switch";
    // 网游实名认证开关
    private static final String nameVerified_online = "Platform_NameVerified_Switch_Online";
    // 真实实名认证开关
    private static final String nameVerified_real = "Platform_NameVerified_Switch_Real";
    // 强制实名认证开关
    private static final String nameVerified_force = "Platform_NameVerified_Switch_Force";

    /*
     * 是否开启实名认证: on，开启; off，关闭; 默认off.
     */
    public static boolean isTrunOnNameVerified() {
        // A missing key reads as off, so the switch stays disabled unless it is configured.
        String isTrunOnNameVerified = Yodo1OnlineConfig.getInstance().getConfigParam(nameVerified, "off");
        YLog.d("Drateno, 是否开启实名认证_单机： " + isTrunOnNameVerified);
        // Whitespace and case are ignored: a value of " ON " is trimmed and lowercased to on and
        // returns true, while any other text, such as yes or 1, returns false.
        if (!TextUtils.isEmpty(isTrunOnNameVerified) && "on".equals(isTrunOnNameVerified.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 是否开启实名认证: on，开启; off，关闭; 默认off.(网游)
     */
    public static boolean isTrunOnNameVerifiedOnline() {
        // Uses the same on/off parsing as the stand-alone switch, but reads the separate online
        // key.
        String isTrunOnNameVerifiedOnline = Yodo1OnlineConfig.getInstance().getConfigParam(nameVerified_online, "off");
        YLog.d("Drateno, 是否开启实名认证_网游： " + isTrunOnNameVerifiedOnline);
        if (!TextUtils.isEmpty(isTrunOnNameVerifiedOnline) && "on".equals(isTrunOnNameVerifiedOnline.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 是否开启真实实名认证: on，开启; off，关闭; 默认off.
     */
    public static boolean isTrunOnRealNameVerified() {
        String isTrunOnRealNameVerified = Yodo1OnlineConfig.getInstance().getConfigParam(nameVerified_real, "off");
        YLog.d("Drateno, 是否开启真实实名认证： " + isTrunOnRealNameVerified);
        if (!TextUtils.isEmpty(isTrunOnRealNameVerified) && "on".equals(isTrunOnRealNameVerified.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        } else {
            return false;
        }
    }

    /*
     *  是否开启强制实名认证: on，开启; off，关闭; 默认off.
     */
    public static boolean isForceTrunOnNameVerified() {
        String isForceTrunOnNameVerified = Yodo1OnlineConfig.getInstance().getConfigParam(nameVerified_force, "off");
        YLog.d("Drateno, 是否开启强制实名认证： " + isForceTrunOnNameVerified);
        if (!TextUtils.isEmpty(isForceTrunOnNameVerified) && "on".equals(isForceTrunOnNameVerified.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        } else {
            return false;
        }
    }

}
