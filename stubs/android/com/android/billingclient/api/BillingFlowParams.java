// A stand-in for Google Play Billing's BillingFlowParams (not served here), used by
// PayAdapterGooglePlay: the product to buy and the SDK order id (obfuscated profile id) the
// purchase carries back.
package com.android.billingclient.api;

public final class BillingFlowParams {
    final SkuDetails skuDetails;
    final String obfuscatedProfileId;

    private BillingFlowParams(SkuDetails skuDetails, String obfuscatedProfileId) {
        this.skuDetails = skuDetails;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String obfuscatedProfileId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        /**
         * Builds even without sku details, unlike Play Billing, whose build throws then.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, obfuscatedProfileId);
        }
    }
}
