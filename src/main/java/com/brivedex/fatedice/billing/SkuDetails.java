/*
 * Parses one item's JSON description: a missing productId throws JSONException, while a missing
 * title, description or price becomes an empty string.
 */
package com.brivedex.fatedice.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pack on sale, as the billing service describes it.
 */
public class SkuDetails {

    private final String mSku;
    private final String mTitle;
    private final String mDescription;
    private final String mPrice;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mSku = o.getString("productId");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        // The price is kept as the service's display text, not as a number.
        mPrice = o.optString("price");
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPrice() {
        return mPrice;
    }
}
