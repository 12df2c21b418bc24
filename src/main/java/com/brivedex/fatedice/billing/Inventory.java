/*
 * Holds purchases and item details keyed by SKU; IabHelper fills it through the package-private
 * add methods, and callers read it through hasPurchase and getAllSkus.
 */
package com.brivedex.fatedice.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The packs on sale and the ones owned, as read from the billing service.
 */
public class Inventory {

    /**
     * Insertion-ordered, so getAllSkus lists items in the order they were added; re-adding a SKU
     * replaces its value in place.
     */
    private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public ArrayList<SkuDetails> getAllSkus() {
        return new ArrayList<SkuDetails>(mSkuMap.values());
    }

    void addSkuDetails(SkuDetails details) {
        mSkuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
