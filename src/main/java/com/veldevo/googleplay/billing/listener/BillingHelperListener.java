package com.veldevo.googleplay.billing.listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.veldevo.googleplay.billing.data.SkuDetailsData;

import java.util.List;
import java.util.Map;

/**
 * Callbacks of BillingHelper's asynchronous operations.
 */
public interface BillingHelperListener {
    interface OnGetSkuList {
        void onGetSkuList(Map<Integer, SkuDetailsData> skuDetails);
    }

    /** Both arguments may be null when the purchase flow could not start. */
    interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    interface OnConsumeFinishedListener {
        void onConsumeFinished(BillingResult result, Purchase purchase);
    }

    /** purchase is null when acknowledging failed. */
    interface OnAcknowledgedFinishedListener {
        void onAcknowledgedFinished(Purchase purchase);
    }

    interface OnGotInventoryFinishedListener {
        void onGotInventoryFinished(List<Purchase> purchases);
    }
}
