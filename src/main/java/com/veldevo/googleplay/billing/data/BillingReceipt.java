package com.veldevo.googleplay.billing.data;

import com.android.billingclient.api.Purchase;

/**
 * The receipt of a purchase: the product, the store's signed purchase data and its signature.
 */
public class BillingReceipt {
    private final Purchase mPurchase;

    public BillingReceipt(Purchase purchase) {
        mPurchase = purchase;
    }

    public String getProductId() {
        return (mPurchase == null || mPurchase.getSkus().isEmpty()) ? null : mPurchase.getSkus().get(0);
    }

    public String getSignedData() {
        return (mPurchase == null) ? null : mPurchase.getOriginalJson();
    }

    public String getSignature() {
        return (mPurchase == null) ? null : mPurchase.getSignature();
    }
}
