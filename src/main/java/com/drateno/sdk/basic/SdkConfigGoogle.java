package com.drateno.sdk.basic;

/**
 * Google Play channel settings.
 * GOOGLE_PUBLISH_KEY is the app's Play licence key (base64 RSA public key), read from the basic
 * properties under KEY_GOOGLE_PUBLISH_KEY by BasicAdapterGooglePlay; PayAdapterGooglePlay checks
 * purchase signatures with it. userid is the signed-in Google account id.
 */
public class SdkConfigGoogle {
    public static final String KEY_GOOGLE_PUBLISH_KEY = "google_publish_key";

    /**
     * Empty until BasicAdapterGooglePlay reads it from the basic properties. A purchase check made
     * before then has no key.
     */
    public static String GOOGLE_PUBLISH_KEY = "";

    /**
     * A mutable static with one value per process. It is empty until a Google account signs in.
     */
    public static String userid = "";
}
