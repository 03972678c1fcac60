// A stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (not served here), used
// by PayAdapterGooglePlay.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
