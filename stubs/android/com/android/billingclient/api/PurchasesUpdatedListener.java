// A stand-in for Google Play Billing's PurchasesUpdatedListener (not served here), used by
// PayAdapterGooglePlay: the outcome of a billing flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
