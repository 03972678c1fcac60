package com.drateno.android.sdk.callback;

/**
 * The licence settings from the server (or the stored/bundled ones): whether consent is asked,
 * the player's age, the child age limit, and the terms and privacy links with their versions.
 */
public interface Yodo1UserContentCallback {
    void onResult(boolean open_switch, int age, int limitAge, String license_info_term, String license_term_version,
                  String license_info_privacy, String license_privacy_version);
}
