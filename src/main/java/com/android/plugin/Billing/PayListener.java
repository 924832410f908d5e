/*
 * Callbacks from the payment-mode dialog and from initDsfPayment; BillingUI holds the single
 * current implementation.
 */
package com.android.plugin.Billing;

/**
 * What the payment-mode dialog and a payment made in the picked mode report.
 */
interface PayListener {
    void onCancel();

    void onPayMode(String mode);

    void onPayFail();

    void onPaySuccess(String mode);
}
