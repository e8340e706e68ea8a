package com.veldevo.googleplay.billing.listener;

import com.veldevo.googleplay.billing.data.BillingReceipt;

/**
 * How a BillingManager purchase or restore flow ends; exactly one is called per flow.
 */
public interface BillingResultListener {
    /** receipt is null when a restore found nothing to restore. */
    void onCompleted(BillingReceipt receipt);

    void onCanceled();

    void onFailed();

    void onNeedRestore();
}
