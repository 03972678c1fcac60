package com.drateno.android.sdk.callback;

/**
 * Whether the terms or privacy policy changed since the player accepted them, with the current
 * child age limit and links.
 */
public interface Yodo1QueryUserAgreementCallback {
    void onResult(boolean is_update, int child_age_limit, String url_terms, String url_privacy);
}
