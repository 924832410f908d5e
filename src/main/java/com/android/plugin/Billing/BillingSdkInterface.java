/*
 * Entry point the game calls into billing. InitSdk stores the operator code and device id in
 * DeviceInfo, parses the asset billing.json into a product id, a cp id and one ChannelConfig per
 * channel name, hands them to PayManager, and only then calls PayManager.init. InitSdk must
 * therefore run before SdkReq or the id getters, which only forward to PayManager. isAliPayOk
 * answers from the package manager alone.
 */
package com.android.plugin.Billing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * What the game calls: billing set-up from the app's data file, and payments.
 */
public class BillingSdkInterface {
    private static final String TAG = "BillingSdkInterface";
    /** The billing data file in the app's assets. */
    static final String DATA_FILE = "billing.json";

    /**
     * Keeps operatorCode ("" is no fixed channel: the SIM chooses), registers the channels of the
     * data file, then sets up PayManager.
     */
    public static void InitSdk(Activity activity, String operatorCode) {
        // Runs before parsing, so DeviceInfo holds this call's operator code even when the data
        // file is missing or malformed.
        DeviceInfo.init(activity, operatorCode);
        try {
            JSONObject data = new JSONObject(readAsset(activity, DATA_FILE));
            PayManager.setProductId(data.getString("productId"));
            PayManager.setCpId(data.getString("cpId"));
            JSONObject channels = data.getJSONObject("channels");
            // A channel whose "info" or "items" is missing throws JSONException in ChannelConfig
            // and ends the loop, so the channels registered before it stay registered.
            for (Iterator<String> names = channels.keys(); names.hasNext();) {
                String name = names.next();
                PayManager.registerChannel(name, new ChannelConfig(channels.getJSONObject(name)));
            }
        } catch (IOException | JSONException e) {
            // A bad or absent file is only logged: the values set before the error stay, and
            // PayManager.init below still runs.
            Log.e(TAG, "billing data " + DATA_FILE + " unreadable", e);
        }
        PayManager.init(activity);
    }

    public static String SdkGetPid(Activity activity) {
        return PayManager.getProductId();
    }

    public static String SdkGetCid(Activity activity) {
        return PayManager.getCpId();
    }

    /** Buys item index: a fixed channel pays at once, otherwise the payment-mode dialog shows. */
    public static void SdkReq(Activity activity, int index, ReqCallBack callback) {
        PayManager.startPay(activity, index, false, callback);
    }

    /** Whether the Alipay app is installed. */
    public static boolean isAliPayOk(Context context) {
        try {
            // Flags 0 asks for no extra package details; only whether the lookup succeeds matters,
            // and NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Loops until read returns -1 at end of stream; the bytes are decoded as UTF-8 only at
            // the end, so a character split across two 4096-byte reads stays whole.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
