/*
 * Stand-in for Google Play's in-app billing service (the store is not to be had here). It sells
 * the SKUs of ConstantsBilling from a small catalog and answers unpaid: it owns nothing and
 * refuses every purchase. Only a test's own call marks a SKU owned (setOwned) or lets purchases
 * go through (allowPurchases); then the buy intent opens a purchase screen whose intent holds
 * the answer that screen returns.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivedex.fatedice.billing.ConstantsBilling;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class InAppBillingStandIn extends IInAppBillingService.Stub {

    public static final String ACTION_PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";

    private static final int OK = 0, UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, ERROR = 6, OWNED = 7;

    /** sku, title, description, price */
    private static final String[][] CATALOG = {
            {ConstantsBilling.SKU_PACK_COLOR, "Colour pack (Fate Dice)", "Dice in any colour, and no ads", "$0.99"},
            {ConstantsBilling.SKU_PACK_CAST, "Cast pack (Fate Dice)", "No ads", "$0.99"}};

    private final Context context;
    private final Set<String> owned = new LinkedHashSet<String>();
    private boolean purchasesAllowed;

    public InAppBillingStandIn(Context context) {
        this.context = context;
    }

    public void setOwned(String sku, boolean isOwned) {
        if (isOwned)
            owned.add(sku);
        else
            owned.remove(sku);
    }

    public void allowPurchases() {
        purchasesAllowed = true;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? OK : UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String[] item = find(sku);
            if (item != null)
                details.add(json("productId", item[0], "type", type, "title", item[1],
                        "description", item[2], "price", item[3]));
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Only the item and data lists are returned: the Play service also returns a signature
        // list and a continuation token for paging, while this stub signs nothing and ignores
        // continuationToken.
        ArrayList<String> skus = new ArrayList<String>(owned), data = new ArrayList<String>();
        for (String sku : skus)
            data.add(purchase(packageName, sku, ""));
        Bundle answer = answer(OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (find(sku) == null)
            return answer(ITEM_UNAVAILABLE);
        if (owned.contains(sku))
            return answer(OWNED);
        if (!purchasesAllowed)
            return answer(ERROR);
        // The SKU becomes owned as soon as the buy intent is asked for, before any screen is
        // shown; the Play service records a purchase only after the user completes it.
        owned.add(sku);
        Intent screen = new Intent(ACTION_PURCHASE_SCREEN).setPackage("com.android.vending")
                .putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", purchase(packageName, sku, developerPayload));
        Bundle answer = answer(OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_ONE_SHOT));
        return answer;
    }

    private static String[] find(String sku) {
        for (String[] item : CATALOG)
            if (item[0].equals(sku))
                return item;
        return null;
    }

    private static Bundle answer(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    private static String purchase(String packageName, String sku, String payload) {
        return json("packageName", packageName, "productId", sku, "purchaseState", "0",
                "developerPayload", payload, "purchaseToken", sku + ":" + packageName);
    }

    private static String json(String... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2)
                object.put(keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }
}
