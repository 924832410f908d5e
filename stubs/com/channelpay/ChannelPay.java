/*
 * Stand-in for the channels' payment SDKs: the operators' billing SDKs, Alipay and the third-party
 * payment. They are billing services and are not rebuilt here, and this charges nothing: it keeps
 * the channels that were set up and answers every payment UNPAID. Only a test's own call to
 * answerForTest makes it answer PAID or CANCELLED.
 */
package com.channelpay;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ChannelPay {
    public static final int PAID = 0;
    public static final int UNPAID = 1;
    public static final int CANCELLED = 2;

    private static final String TAG = "ChannelPay";
    private static final List<String> setUp = new ArrayList<String>();
    private static int answer = UNPAID;

    public interface ResultCallback {
        void onResult(int result);
    }

    private ChannelPay() {
    }

    /** Sets up a channel's SDK with the channel's keys. */
    public static void init(Context context, String channel, String... keys) {
        Log.i(TAG, "set up " + channel + " with " + keys.length + " keys");
        setUp.add(channel);
    }

    /** The channels set up so far, in order. */
    public static List<String> setUpChannels() {
        return setUp;
    }

    /** Pays payCode for fee in a channel or mode; the answer goes to callback at once. */
    public static void pay(Context context, String channel, String payCode, int fee, ResultCallback callback,
            String... keys) {
        Log.i(TAG, channel + " pay " + payCode + " fee " + fee + ": " + (answer == PAID ? "paid" : answer == CANCELLED ? "cancelled" : "unpaid"));
        callback.onResult(answer);
    }

    /** Tests only: the answer that later payments get. */
    public static void answerForTest(int result) {
        answer = result;
    }

    /** Tests only: back to unpaid, with no channel set up. */
    public static void resetForTest() {
        answer = UNPAID;
        setUp.clear();
    }
}
