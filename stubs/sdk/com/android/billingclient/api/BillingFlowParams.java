// Stand-in for Google Play Billing's BillingFlowParams: the product to buy and the buyer's obfuscated id.
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String obfuscatedAccountId;

    public static Builder newBuilder() { return new Builder(); }

    public SkuDetails getSkuDetails() { return skuDetails; }

    public String getObfuscatedAccountId() { return obfuscatedAccountId; }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            params.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        /**
         * Hands back the one object the builder fills, so setters called after build still change
         * it, unlike the library's builder, which makes a new object.
         */
        public BillingFlowParams build() { return params; }
    }
}
