package com.drateno.android.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Locale;

/**
 * The game-chosen language: applies a language tag such as "en", "zh-CN" or "zh_TW" to the
 * app's resources. The choice is kept in pref "Yodo1LocalLanguage" by Yodo1GameUtils and
 * applied again by multiLanguage after a configuration change.
 */
public class Yodo1LocaleUtils {

    private static final String TAG = "[Yodo1LocaleUtils] ";
    private static final String KEY_LOCAL_LANGUAGE = "Yodo1LocalLanguage";

    public static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    private static Locale toLocale(String language) {
        // Locale.forLanguageTag needs "-", so "zh_TW" becomes "zh-TW", giving language zh and
        // country TW.
        return Locale.forLanguageTag(language.trim().replace('_', '-'));
    }

    /**
     * True when the language differs from the locale the resources use now.
     */
    public static boolean needUpdateLocale(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        Locale wanted = toLocale(language);
        Locale current = getCurrentLocale(context);
        // A tag without a country matches any region: "en" against a current en_US needs no
        // update.
        if (TextUtils.isEmpty(wanted.getCountry())) {
            return !wanted.getLanguage().equals(current.getLanguage());
        }
        // With a country both parts must match: "zh-CN" against a current zh_TW needs an update.
        return !wanted.equals(current);
    }

    public static void updateLocale(Context context, String language) {
        Locale locale = toLocale(language);
        // This changes the default locale for the whole process, so date and number formatting
        // change too.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, so the live configuration changes only through updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        YLog.d(TAG + "updateLocale: " + locale);
    }

    /**
     * Applies the stored game language again, if the game chose one.
     */
    public static void multiLanguage(Application application) {
        // An empty or null value makes needUpdateLocale false, which leaves the resources as they
        // are.
        String language = Yodo1SharedPreferences.getString(application, KEY_LOCAL_LANGUAGE);
        if (needUpdateLocale(application, language)) {
            updateLocale(application, language);
        }
    }
}
