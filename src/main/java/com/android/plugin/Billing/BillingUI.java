/*
 * Builds the payment-mode dialog. The two labels map by position onto MODES: a picked row reports
 * its mode to the PayListener, while the Cancel button and a back-press dismissal both report
 * onCancel. setPayListener must be called before show, because show reads the listener once while
 * building the dialog.
 */
package com.android.plugin.Billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * The payment-mode dialog: "sms" (phone bill) or "alipay".
 */
class BillingUI {
    /**
     * Same order as LABELS, so row which gives MODES[which]; row 1, for example, gives "alipay".
     */
    private static final String[] MODES = { "sms", "alipay" };
    // "话费支付" (phone bill), "支付宝" (Alipay)
    private static final String[] LABELS = { "\u8bdd\u8d39\u652f\u4ed8", "\u652f\u4ed8\u5b9d" };

    static PayListener payListener;

    static void setPayListener(PayListener listener) {
        payListener = listener;
    }

    static void show(Activity activity, boolean isDebug) {
        Log.i("BillingUI", "payment modes, debug " + isDebug);
        // Taken at build time, so a listener set after show does not reach this dialog.
        final PayListener listener = payListener;
        new AlertDialog.Builder(activity)
                .setTitle("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f") // "请选择支付方式"
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPayMode(MODES[which]);
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() { // "取消"
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
