/*
 * Parses one channel object of the data file into its ChannelInfo and its PayItems. The items keep
 * the array's order, so an item's list position is its pay index.
 */
package com.android.plugin.Billing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel of the billing data file: its keys and its items in pay index order.
 */
public class ChannelConfig {
    private final ChannelInfo info;
    public final List<PayItem> items = new ArrayList<PayItem>();

    /**
     * Throws JSONException when "info" or "items" is absent or when an entry is not an object.
     */
    public ChannelConfig(JSONObject channel) throws JSONException {
        info = new ChannelInfo(channel.getJSONObject("info"));
        JSONArray list = channel.getJSONArray("items");
        for (int i = 0; i < list.length(); i++) {
            items.add(new PayItem(list.getJSONObject(i)));
        }
    }

    public ChannelInfo getInfo() {
        return info;
    }
}
