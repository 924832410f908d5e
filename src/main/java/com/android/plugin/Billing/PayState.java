/*
 * Static holders for the payment in progress, which PayDispatcher marks finished. Three calls set
 * up ChannelPay for the "cm", "mm" and "cu" tags, each with a channel's five keys.
 */
package com.android.plugin.Billing;

import android.content.Context;

import com.channelpay.ChannelPay;

/**
 * The payment under way, and the set-up of the channels' SDKs.
 */
public class PayState {
    public static boolean finished;
    public static PayItem item;
    public static ReqCallBack listener;
    public static Context context;

    public static void initCmcc(Context context, ChannelInfo info) {
        ChannelPay.init(context, "cm", PayDispatcher.keys(info));
    }

    public static void initMm(Context context, ChannelInfo info) {
        ChannelPay.init(context, "mm", PayDispatcher.keys(info));
    }

    public static void initCu(Context context, ChannelInfo info) {
        ChannelPay.init(context, "cu", PayDispatcher.keys(info));
    }
}
