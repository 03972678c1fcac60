// A stand-in for Google Play Billing's AccountIdentifiers (not served here): the obfuscated profile
// id given to a billing flow, which PayAdapterGooglePlay sets to the SDK order id.
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
