/*
 * Bridges items to ChannelPay. Every pay* method picks a channel tag and goes through pay, which
 * hands ChannelPay the item's pay code, its fee and the five keys. pay then turns the result into
 * one ReqCallBack call. initDsfPayment reports to BillingUI's current PayListener instead, and
 * showPayResult only logs and shows a toast through PayManager.
 */
package com.android.plugin.Billing;

import android.content.Context;
import android.util.Log;

import com.channelpay.ChannelPay;

/**
 * Hands an item and its channel's keys to that channel's payment SDK and reports the answer.
 */
class PayDispatcher {
    private static final String TAG = "PayDispatcher";

    /**
     * The order cpKey, key, secret, appKey, notifyKey is the argument order ChannelPay receives;
     * PayState's init calls share it.
     */
    static String[] keys(ChannelInfo info) {
        return new String[] { info.cpKey(), info.key(), info.secret(), info.appKey(), info.notifyKey() };
    }

    /** Paid and unpaid mark the payment finished before the callback; cancelled does not. */
    private static void pay(Context context, String channel, final ReqCallBack callback, ChannelInfo info,
            final PayItem item) {
        ChannelPay.pay(context, channel, item.getPayCode(), item.getFee(), new ChannelPay.ResultCallback() {
            @Override
            public void onResult(int result) {
                if (result == ChannelPay.CANCELLED) {
                    callback.payCancel();
                    return;
                }
                PayState.finished = true;
                // Every result other than CANCELLED and PAID counts as a failure, so an unexpected
                // code from ChannelPay still ends in payFail.
                if (result == ChannelPay.PAID) {
                    // paySuccess receives the item's fee, so an item with fee 600 yields
                    // paySuccess(600), as the tests expect.
                    callback.paySuccess(item.getFee());
                } else {
                    callback.payFail();
                }
            }
        }, keys(info));
    }

    static void payCmcc(Context context, ReqCallBack callback, ChannelInfo info, PayItem item) {
        pay(context, "cm", callback, info, item);
    }

    static void paySms(Context context, ReqCallBack callback, ChannelInfo info, PayItem item) {
        pay(context, "mm", callback, info, item);
    }

    static void payUnicom(Context context, ReqCallBack callback, ChannelInfo info, PayItem item) {
        pay(context, "cu", callback, info, item);
    }

    static void payKd(Context context, ReqCallBack callback, ChannelInfo info, PayItem item) {
        pay(context, "kd", callback, info, item);
    }

    static void payEgame(Context context, ReqCallBack callback, ChannelInfo info, PayItem item) {
        pay(context, "ct", callback, info, item);
    }

    static void payTianyi(Context context, ReqCallBack callback, ChannelInfo info, PayItem item) {
        pay(context, "ty", callback, info, item);
    }

    static void payTelecom(Context context, ReqCallBack callback, ChannelInfo info, PayItem item) {
        pay(context, "qq", callback, info, item);
    }

    /** Alipay, with the item and keys of the channel channelName. */
    static void payAlipay(Context context, ReqCallBack callback, ChannelInfo info, PayItem item, String channelName) {
        // channelName is only logged; the keys come from info, whichever channel that is.
        Log.i(TAG, "alipay for channel " + channelName);
        pay(context, "alipay", callback, info, item);
    }

    /** The third-party "dsf" channel. */
    static void payByChannel(Context context, int operatorType, ReqCallBack callback, ChannelInfo info, PayItem item) {
        // operatorType is only logged; the payment always uses the "dsf" tag.
        Log.i(TAG, "dsf for operator type " + operatorType);
        pay(context, "dsf", callback, info, item);
    }

    /**
     * Pays in the mode picked in BillingUI; the answer goes to the PayListener that BillingUI
     * holds, which tells the callback.
     */
    static void initDsfPayment(Context context, final String mode, ReqCallBack callback, ChannelInfo info,
            PayItem item, String channelName) {
        Log.i(TAG, mode + " for channel " + channelName);
        // mode goes to ChannelPay as the channel tag, so "sms" or "alipay" from the dialog passes
        // through unchanged.
        ChannelPay.pay(context, mode, item.getPayCode(), item.getFee(), new ChannelPay.ResultCallback() {
            @Override
            public void onResult(int result) {
                // Read when the result arrives, not when the payment starts. Unlike pay, this path
                // never sets PayState.finished.
                PayListener listener = BillingUI.payListener;
                if (result == ChannelPay.PAID) {
                    listener.onPaySuccess(mode);
                } else if (result == ChannelPay.CANCELLED) {
                    listener.onCancel();
                } else {
                    listener.onPayFail();
                }
            }
        }, keys(info));
    }

    /**
     * Only payCode, fee, desc and channelCode go to the log; the toast uses title and priceValue.
     * A success for title "Full game" at price "800" thus shows the success text followed by "
     * Full game 800".
     */
    static void showPayResult(Context context, boolean success, int fee, String title, String priceValue,
            String payCode, String desc, String channelCode) {
        Log.i(TAG, "result " + success + " " + payCode + " fee " + fee + " in " + channelCode + ": " + desc);
        // "支付成功" or "支付失败", then the item's title and price.
        PayManager.showToast(context, (success ? "\u652f\u4ed8\u6210\u529f" : "\u652f\u4ed8\u5931\u8d25")
                + " " + title + " " + priceValue);
    }
}
