/*
 * Wraps a channel's info object and reads each key when asked. A missing key gives an empty string
 * through optString, never null.
 */
package com.android.plugin.Billing;

import org.json.JSONObject;

/**
 * A channel's keys, as the billing data file gives them.
 */
public class ChannelInfo {
    private final JSONObject keys;

    ChannelInfo(JSONObject keys) {
        this.keys = keys;
    }

    public String cpKey() {
        return keys.optString("cpKey");
    }

    public String key() {
        return keys.optString("key");
    }

    public String secret() {
        return keys.optString("secret");
    }

    public String appKey() {
        return keys.optString("appKey");
    }

    public String notifyKey() {
        return keys.optString("notifyKey");
    }
}
