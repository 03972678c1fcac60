// A stand-in for Google Play Billing's SkuDetailsResponseListener (not served here), used by
// PayAdapterGooglePlay.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
