/*
 * Reports a usable SIM only when the telephony service exists and its state is READY; absent,
 * locked or unknown states all give false.
 */
package com.android.plugin.Billing;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimCardChecker {
    /** Whether a SIM is in and ready. */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
