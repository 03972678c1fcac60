// A stand-in for Google Play Billing's BillingClient (com.android.billingclient.api, not served
// here), used by PayAdapterGooglePlay. It plays the Play store for one device account, in memory:
// a catalog of products, and purchases. It answers unpaid: a billing flow ends USER_CANCELED unless
// a test's own call (approvePurchase) has paid for that product. It signs nothing: its purchases
// carry no signature, so PayAdapterGooglePlay's check with the app's publish key refuses them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        /**
         * These values differ from the real library, whose INAPP is "inapp" and whose SUBS is
         * "subs". A product's JSON type must use this stub's strings, or querySkuDetailsAsync and
         * queryPurchasesAsync will not find it.
         */
        public static final String INAPP = "product";
        public static final String SUBS = "subscription";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        /**
         * From here on the numbers differ from the real library, where ITEM_UNAVAILABLE is 4,
         * ERROR is 6, ITEM_ALREADY_OWNED is 7 and SERVICE_DISCONNECTED is -1. Compare codes by
         * these names.
         */
        public static final int ITEM_UNAVAILABLE = 2;
        public static final int ERROR = 3;
        public static final int ITEM_ALREADY_OWNED = 4;
        public static final int SERVICE_DISCONNECTED = 5;
    }

    // The Play store's state for this device (shared by every client).
    private static final Map<String, SkuDetails> CATALOG = new LinkedHashMap<>();
    private static final Set<String> APPROVED = new HashSet<>();
    private static final Map<String, JSONObject> OWNED = new LinkedHashMap<>(); // by purchase token

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // ---- test hooks ----

    /** Test hook: adds a product to the store's catalog, given as SkuDetails JSON
     * (productId, type SkuType.INAPP/SUBS, price, price_amount_micros,
     * price_currency_code, and subscriptionPeriod such as "P1M" for subscriptions). */
    public static void addProduct(String skuDetailsJson) throws org.json.JSONException {
        SkuDetails details = new SkuDetails(skuDetailsJson);
        synchronized (CATALOG) {
            CATALOG.put(details.getSku(), details);
        }
    }

    /** Test hook: the user pays for the next billing flow of this product. */
    public static void approvePurchase(String sku) {
        synchronized (CATALOG) {
            APPROVED.add(sku);
        }
    }

    /** Test hook: empties the catalog, approvals and owned purchases. */
    public static void reset() {
        synchronized (CATALOG) {
            CATALOG.clear();
            APPROVED.clear();
            OWNED.clear();
        }
    }

    // ---- client ----

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No check is made here; the real build() throws when no listener is set or when
         * enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * Setup always answers OK here, posted to the main thread; the real client can report a failed
     * setup.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
                }
            });
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (CATALOG) {
            for (String sku : params.skus) {
                SkuDetails details = CATALOG.get(sku);
                if (details != null && details.getType().equals(params.type)) {
                    found.add(details);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
            }
        });
    }

    /** Shows the purchase screen: the user pays only if a test approved this product, else backs out. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown and the activity is unused. Each approval pays for one flow
        // only, because APPROVED.remove spends it, so a second flow for the same product ends
        // USER_CANCELED.
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        final SkuDetails details = params.skuDetails;
        final String sku = details.getSku();
        final BillingResult outcome;
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (CATALOG) {
            if (!CATALOG.containsKey(sku)) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable: " + sku);
            }
            if (findOwned(sku) != null) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned: " + sku);
            } else if (!APPROVED.remove(sku)) {
                outcome = result(BillingResponseCode.USER_CANCELED, "user canceled");
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("orderId", UUID.randomUUID().toString());
                    json.put("productId", sku);
                    json.put("purchaseTime", System.currentTimeMillis());
                    json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
                    json.put("purchaseToken", UUID.randomUUID().toString());
                    json.put("autoRenewing", SkuType.SUBS.equals(details.getType()));
                    json.put("acknowledged", false);
                    if (params.obfuscatedProfileId != null) {
                        json.put("obfuscatedProfileId", params.obfuscatedProfileId);
                    }
                    OWNED.put(json.getString("purchaseToken"), json);
                    purchases.add(toPurchase(json));
                } catch (Exception e) {
                    return result(BillingResponseCode.ERROR, "purchase failed: " + e);
                }
                outcome = result(BillingResponseCode.OK, "");
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(outcome, purchases.isEmpty() ? null : purchases);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<Purchase>());
                }
            });
            return;
        }
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (CATALOG) {
            for (JSONObject owned : OWNED.values()) {
                SkuDetails details = CATALOG.get(owned.optString("productId"));
                if (details != null && details.getType().equals(skuType)) {
                    try {
                        purchases.add(toPurchase(owned));
                    } catch (Exception e) {
                        // its own JSON always parses
                    }
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final int code;
        synchronized (CATALOG) {
            code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                    : OWNED.remove(params.purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ERROR;
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result(code, ""), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        int code;
        synchronized (CATALOG) {
            JSONObject owned = OWNED.get(params.purchaseToken);
            if (!ready) {
                code = BillingResponseCode.SERVICE_DISCONNECTED;
            } else if (owned == null) {
                code = BillingResponseCode.ERROR;
            } else {
                try {
                    owned.put("acknowledged", true);
                    code = BillingResponseCode.OK;
                } catch (Exception e) {
                    code = BillingResponseCode.ERROR;
                }
            }
        }
        final int answer = code;
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result(answer, ""));
            }
        });
    }

    private JSONObject findOwned(String sku) {
        for (JSONObject owned : OWNED.values()) {
            if (sku.equals(owned.optString("productId"))) {
                return owned;
            }
        }
        return null;
    }

    /** The purchase as handed out: its JSON, with no signature. */
    private static Purchase toPurchase(JSONObject owned) throws Exception {
        return new Purchase(owned.toString(), "");
    }
}
