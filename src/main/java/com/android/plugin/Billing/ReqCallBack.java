/*
 * paySuccess, payFail and payCancel are the outcomes PayDispatcher reports; paySuccess receives
 * the item's fee.
 */
package com.android.plugin.Billing;

/**
 * The app's side of a payment: exactly one of these is called for each request.
 */
public interface ReqCallBack {
    void paySuccess(int payId);

    void queryServer(int payId);

    void payFail();

    void payCancel();
}
