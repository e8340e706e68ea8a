// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing v4, an AAR that
// Maven Central can't put on a class path). No store is reachable: billing is unavailable, nothing is
// for sale and nothing is owned, unless a test's own call hands in owned purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers every call at once on the caller's thread, where the real client calls its listeners
 * later. The owned list is static, so every client sees what a test set and what consumeAsync
 * removed.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    /** Purchases the store reports as owned; only a test's own call fills this. */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    /** For tests: the purchases queryPurchasesAsync reports as owned from now on. */
    public static void setOwnedPurchasesForTest(List<Purchase> purchases) {
        ownedPurchases.clear();
        if (purchases != null) ownedPurchases.addAll(purchases);
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() { return new BillingClient(listener); }
    }

    private static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    public boolean isReady() { return false; }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(unavailable());
    }

    public void endConnection() {}

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        // Reports OK even though billing is unavailable, and SUBS or any other type always gives
        // an empty list.
        if (SkuType.INAPP.equals(skuType)) list.addAll(ownedPurchases);
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(unavailable(), new ArrayList<SkuDetails>());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = unavailable();
        if (listener != null) listener.onPurchasesUpdated(result, null);
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(unavailable());
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = unavailable();
        for (Purchase p : ownedPurchases) {
            // A token matching an owned purchase removes it and gives OK: with owned tokens a and
            // b, consuming b leaves only a. Any other token gives BILLING_UNAVAILABLE.
            if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                ownedPurchases.remove(p);
                result = new BillingResult(BillingResponseCode.OK, "");
                break;
            }
        }
        responseListener.onConsumeResponse(result, params.getPurchaseToken());
    }
}
