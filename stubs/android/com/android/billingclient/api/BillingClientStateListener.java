// A stand-in for Google Play Billing's BillingClientStateListener (not served here), used by
// PayAdapterGooglePlay.
package com.android.billingclient.api;

/**
 * Play Billing's listener also has onBillingServiceDisconnected, which this stub lacks and never
 * calls.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}
