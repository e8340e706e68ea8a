package com.veldevo.googleplay.billing.listener;

/**
 * Told when BillingHelper's connection to the store is set up, and of the subscription's state
 * (a Purchase.PurchaseState, or -1 with time 0 when there is none or the store is unavailable).
 */
public interface BillingHelperStartupListener {
    void onIabHelperSetupFinished();

    void onSubscriptionState(int purchaseState, long purchaseDate);
}
