/*
 * A plain Handler bound to the looper passed at construction; it adds no behaviour of its own.
 */
package com.android.plugin.Billing;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs PayManager's posted work on the given looper.
 */
class MainLooperHandler extends Handler {
    MainLooperHandler(Looper looper) {
        super(looper);
    }
}
