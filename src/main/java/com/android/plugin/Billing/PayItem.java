/*
 * Reads one item object of a channel when asked. Missing ints give 0 and most missing strings give
 * "", but desc, url and priceValue give null when absent, so callers of those three must allow
 * null.
 */
package com.android.plugin.Billing;

import org.json.JSONObject;

/**
 * One item of a channel. getMode() 1 marks an item that can't be paid by SMS.
 */
public class PayItem {
    private final JSONObject item;

    PayItem(JSONObject item) {
        this.item = item;
    }

    public int getFee() {
        return item.optInt("fee");
    }

    public String getTitle() {
        return item.optString("title");
    }

    public String getName() {
        return item.optString("name");
    }

    public String getSku() {
        return item.optString("sku");
    }

    public String getDesc() {
        return item.optString("desc", null);
    }

    public String getUrl() {
        return item.optString("url", null);
    }

    public String getPriceValue() {
        return item.optString("priceValue", null);
    }

    public String getPayCode() {
        return item.optString("payCode");
    }

    public String getChannelCode() {
        return item.optString("channelCode");
    }

    /**
     * An absent mode gives 0, not the SMS-refusing value 1.
     */
    public int getMode() {
        return item.optInt("mode");
    }
}
