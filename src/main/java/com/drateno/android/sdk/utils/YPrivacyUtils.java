/*
 * Builds the terms-of-service and privacy-policy addresses shown to the user. Both methods build a
 * query string of SDK version, app version code, game key and channel code. They start from a link
 * stored in shared preferences and fall back to a built-in English default with that query when
 * none is stored. A Chinese or Japanese locale then replaces the result with the matching
 * document.
 */
package com.drateno.android.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1UIHelper;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Locale;

public class YPrivacyUtils {

    public static String getTermsLicense(Context context) {
        // The query is appended only to built-in defaults; a stored link is returned as stored
        // unless the locale branch below replaces it.
        String extra = "?sdkVersion=" + Yodo1SdkUtils.getSdkVersion(context)
                + "&appVersion=" + SysUtils.getVersionCode(context)
                + "&gameKey=" + Yodo1Builder.getInstance().getGameAppkey()
                + "&channelCode=" + Yodo1SdkUtils.getChannelCode(context);

        String termsAgreement_link = Yodo1SharedPreferences.getString(context, Yodo1UIHelper.TERMSAGREEMENT_LINK);
        if (TextUtils.isEmpty(termsAgreement_link)) {
            termsAgreement_link = "https://policy-host.example/terms_of_Service_en.html" + extra;
        }
        // Chinese needs both language zh and country CN, so zh_TW keeps the stored or English
        // link, while Japanese matches on language alone. Either match overrides a stored link.
        if (Locale.CHINESE.getLanguage().equals(Yodo1LocaleUtils.getCurrentLocale(context).getLanguage())
                && Yodo1LocaleUtils.getCurrentLocale(context).getCountry().equals("CN")) {
            termsAgreement_link = "https://policy-host.example/terms_of_Service_zh.html" + extra;
        } else if (Locale.JAPANESE.getLanguage().equals(Yodo1LocaleUtils.getCurrentLocale(context).getLanguage())) {
            termsAgreement_link = "https://policy-host.example/terms_of_Service_jpn.html" + extra;
        }
        return termsAgreement_link;
    }

    public static String getPrivacyLicense(Context context) {
        String extra = "?sdkVersion=" + Yodo1SdkUtils.getSdkVersion(context)
                + "&appVersion=" + SysUtils.getVersionCode(context)
                + "&gameKey=" + Yodo1Builder.getInstance().getGameAppkey()
                + "&channelCode=" + Yodo1SdkUtils.getChannelCode(context);

        // Same selection as getTermsLicense, but reading the privacy-policy preference key. For a
        // ja locale this always ends with the Japanese policy plus the query string.
        String privacyPolicy_link = Yodo1SharedPreferences.getString(context, Yodo1UIHelper.PLOICYAGREEMENT_LINK);
        if (TextUtils.isEmpty(privacyPolicy_link)) {
            privacyPolicy_link = "https://policy-host.example/privacy_policy_en.html" + extra;
        }
        if (Locale.CHINESE.getLanguage().equals(Yodo1LocaleUtils.getCurrentLocale(context).getLanguage())
                && Yodo1LocaleUtils.getCurrentLocale(context).getCountry().equals("CN")) {
            privacyPolicy_link = "https://policy-host.example/privacy_policy_zh.html" + extra;
        } else if (Locale.JAPANESE.getLanguage().equals(Yodo1LocaleUtils.getCurrentLocale(context).getLanguage())) {
            privacyPolicy_link = "https://policy-host.example/privacy_policy_jpn.html" + extra;
        }
        return privacyPolicy_link;
    }
}
