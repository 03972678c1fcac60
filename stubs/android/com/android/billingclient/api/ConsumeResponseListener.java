// A stand-in for Google Play Billing's ConsumeResponseListener (not served here), used by
// PayAdapterGooglePlay.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
