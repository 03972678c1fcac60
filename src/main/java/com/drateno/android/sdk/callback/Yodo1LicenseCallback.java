package com.drateno.android.sdk.callback;

/**
 * Answer of the consent screen: the player's age, whether that age is at or under the child age
 * limit, and whether the terms were accepted.
 */
public interface Yodo1LicenseCallback {
    void onResult(int age, boolean isChild, boolean accept);
}
