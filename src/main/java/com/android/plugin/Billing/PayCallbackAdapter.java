/*
 * Connects the payment-mode selection screen to the billing flow. PayManager.startPay gives
 * BillingUI one of these, holding the context, item index and caller callback. A chosen mode goes
 * back into PayManager.payByMode, while cancel, fail and success set PayState.finished and forward
 * to the callback.
 */
package com.android.plugin.Billing;

import android.content.Context;

class PayCallbackAdapter implements PayListener {
    private final Context context;
    private final int payIndex;
    private final ReqCallBack callback;

    PayCallbackAdapter(Context context, int index, ReqCallBack back) {
        this.context = context;
        payIndex = index;
        callback = back;
    }

    @Override
    public void onCancel() {
        PayState.finished = true;
        callback.payCancel();
    }

    @Override
    public void onPayMode(String mode) {
        PayManager.payByMode(context, mode, payIndex, callback);
    }

    @Override
    public void onPayFail() {
        PayState.finished = true;
        callback.payFail();
    }

    @Override
    public void onPaySuccess(String mode) {
        // Any mode other than "sms" sets nonSmsPaid. The result screen and paySuccess both read
        // PayState.item, which must already hold the paid item.
        if (!"sms".equals(mode)) {
            PayManager.nonSmsPaid = true;
        }
        PayState.finished = true;
        PayDispatcher.showPayResult(context, true, PayState.item.getFee(), PayState.item.getTitle(),
                PayState.item.getPriceValue(), PayState.item.getPayCode(), PayState.item.getDesc(),
                PayState.item.getChannelCode());
        callback.paySuccess(PayState.item.getFee());
    }

}
