/*
 * Reads the SIM's operator code from TelephonyManager and turns it into PayManager's routing code
 * through a fixed table of MCC+MNC strings. The single instance is rebound on every getInstance
 * call to the telephony service of the given context's application.
 */
package com.android.plugin;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells the SIM's operator. The codes are those PayManager routes by: 1 China Mobile, 0 China
 * Unicom, 2 China Telecom, -1 none or another.
 */
public class OperatorDetector {
    private static OperatorDetector instance;
    private TelephonyManager telephony;

    private OperatorDetector() {
    }

    /** One detector for the process; it reads the SIM of the app of the context last given. */
    public static synchronized OperatorDetector getInstance(Context context) {
        if (instance == null) {
            instance = new OperatorDetector();
        }
        // Takes the application context, so the stored service does not come from an activity's
        // context.
        instance.telephony = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return instance;
    }

    /** The SIM's MCC+MNC, such as "46000"; "" or null with no SIM. */
    public String readSimOperator() {
        return telephony == null ? null : telephony.getSimOperator();
    }

    public int mapOperator(String operator) {
        // A null from readSimOperator and an empty string both end at -1, so having no SIM and
        // having an unknown operator look the same.
        if (operator == null) {
            return -1;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 0;
            case "46003":
            case "46005":
            case "46011":
                return 2;
            default:
                return -1;
        }
    }
}
