package com.veldevo.googleplay.billing.data;

import com.android.billingclient.api.SkuDetails;

/**
 * A product the store offers, as BillingHelper found it.
 */
public class SkuDetailsData {
    private final SkuDetails mSkuDetails;

    public SkuDetailsData(SkuDetails skuDetails) {
        mSkuDetails = skuDetails;
    }

    /** The price as the store formats it for the user, currency included. */
    public String getPrice() {
        return mSkuDetails.getPrice();
    }
}
