/*
 * Stand-in for the update service's client. The update server can't be had here: this logs and
 * keeps the values it was given, and finds no update.
 */
package com.update.push.tool.core;

import android.app.Activity;
import android.util.Log;

public class Updater {
    /** The values of the last init: product id, channel id and the extra value. */
    public static String productId;
    public static String channelId;
    public static String extra;

    public static void init(Activity activity, String productId, String channelId, String extra) {
        Updater.productId = productId;
        Updater.channelId = channelId;
        Updater.extra = extra;
        Log.i("Updater", "update check for product " + productId + ", channel " + channelId + ": no update");
    }
}
