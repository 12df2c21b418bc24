package com.brivedex.fatedice.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pack the user bought, from the billing service's purchase data.
 */
public class Purchase {

    private final String mOriginalJson;
    private final String mSku;

    public Purchase(String json) throws JSONException {
        mOriginalJson = json;
        mSku = new JSONObject(json).getString("productId");
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "Purchase: " + mOriginalJson;
    }
}
