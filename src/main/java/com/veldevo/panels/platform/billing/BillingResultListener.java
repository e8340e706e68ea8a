/*
 * Receives a purchase outcome: a receipt string on completion, a failure, or a needed restore.
 */
package com.veldevo.panels.platform.billing;

public interface BillingResultListener {
    void onCompleted(String receiptDataString);
    void onFailed();
    void onNeedRestore();
}
