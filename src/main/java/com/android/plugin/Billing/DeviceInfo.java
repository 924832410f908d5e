/*
 * Holds the operator code and the device id that init sets, and InitSdk calls init first. Until
 * then the code is "" and the id is null.
 */
package com.android.plugin.Billing;

import android.content.Context;
import android.provider.Settings;

/**
 * What BillingSdkInterface.InitSdk learnt of the app and the device.
 */
public class DeviceInfo {
    private static String operatorCode = "";
    private static String deviceId = null;

    /**
     * Each call replaces both values, so a later InitSdk with another code changes what
     * getOperatorCode returns.
     */
    static void init(Context context, String code) {
        operatorCode = code;
        // The IMEI is closed to apps since Android 10; the Android id stands for the device.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The operator code given to InitSdk: "" leaves the channel to the SIM. */
    public static String getOperatorCode() {
        return operatorCode;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
