/*
 * Wraps the store's billing service for in-app items, used in a fixed order: startSetup binds the
 * service and keeps its interface in mService, queryInventoryAsync fills an Inventory on a worker
 * thread from getPurchases and, if asked, getSkuDetails, and launchPurchaseFlow starts the buy
 * screen. The buy screen's answer returns to the host activity, which must hand it to
 * handleActivityResult. Between those two calls the pending request code and listener are kept in
 * fields. Each outcome reaches a listener as an IabResult, holding either the service's response
 * code or one of the helper's negative codes.
 */
package com.brivedex.fatedice.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of Google Play's in-app billing service (version 3): binds the service, reads the owned
 * packs and their details, and runs the purchase flow. Listeners are called on the main thread.
 */
public class IabHelper {

    /**
     * Response codes as the billing service returns them; IabResult tests against OK (0) for
     * success and USER_CANCELED (1) for a cancel.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Codes the helper makes for its own failures; being negative they stay apart from the
     * service's codes above.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;

    /**
     * Every service call passes API version 3 and item type "inapp", so only one-time items are
     * queried or bought.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context mContext;
    /**
     * Main-looper handler that delivers setup and inventory answers on the main thread, whichever
     * thread produced them.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the service connects and set to null on disconnect; queryInventory and
     * launchPurchaseFlow call it without a null check, so they need a finished setup first.
     */
    private IInAppBillingService mService;
    /**
     * Request code and listener of the purchase flow awaiting its answer; the listener is null
     * when no flow is pending.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so binding the service does not hold on to the activity
        // that was passed in.
        mContext = ctx.getApplicationContext();
    }

    /** Binds the billing service and checks that it sells in-app items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When no service answers the bind intent, setup fails with BILLING_UNAVAILABLE and no
        // bind is tried.
        if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            // Answered later on the main thread, as when the service is bound.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                }
            });
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Runs on the main thread once bound; the support check below is a blocking call
                // into the service.
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Any code but 0, including IABHELPER_REMOTE_EXCEPTION, reaches the listener as a
                // failed setup; mService stays set either way.
                listener.onIabSetupFinished(new IabResult(response,
                        response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Error checking for billing v3 support."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        // BIND_AUTO_CREATE starts the service if needed; the setup listener hears back only
        // through onServiceConnected.
        mContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    /** Reads the owned packs and, when asked, the details of the given SKUs, off the main thread. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        // The service calls block, so they run on a new thread named "IabHelper" and the result is
        // posted back to the main handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                IabResult result;
                try {
                    result = queryInventory(inventory, querySkuDetails, moreSkus);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult finalResult = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the listener gets null instead of the partly filled
                        // inventory, so owned items added before a failed price query are dropped.
                        listener.onQueryInventoryFinished(finalResult, finalResult.isSuccess() ? inventory : null);
                    }
                });
            }
        }, "IabHelper").start();
    }

    /**
     * Fills inventory with owned items first and then, if asked, with details of moreSkus; the
     * first non-OK response stops it and becomes the result. moreSkus must be non-null when
     * querySkuDetails is true, because it is copied into a new ArrayList.
     */
    private IabResult queryInventory(Inventory inventory, boolean querySkuDetails, List<String> moreSkus)
            throws RemoteException, JSONException {
        String packageName = mContext.getPackageName();
        Bundle owned = mService.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, null);
        // A bundle without RESPONSE_CODE counts as OK (0).
        int response = owned.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (response != BILLING_RESPONSE_RESULT_OK)
            return new IabResult(response, "Error refreshing inventory (querying owned items).");
        // Each purchase is keyed by its productId in the inventory, so a repeated SKU keeps only
        // its last entry.
        for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST"))
            inventory.addPurchase(new Purchase(data));

        if (querySkuDetails) {
            Bundle query = new Bundle();
            // Bundle.putStringArrayList takes an ArrayList, hence the copy of the given list.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
            Bundle details = mService.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, query);
            response = details.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK)
                return new IabResult(response, "Error refreshing inventory (querying prices of items).");
            // Details are added in the order the service lists them; an entry without productId
            // throws JSONException, which queryInventoryAsync turns into IABHELPER_BAD_RESPONSE.
            for (String json : details.getStringArrayList("DETAILS_LIST"))
                inventory.addSkuDetails(new SkuDetails(json));
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Starts the store's purchase screen for the SKU; its answer comes back through
     * handleActivityResult with the same request code.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            // The error listeners in this method are called directly on the caller's thread, not
            // posted to the main handler.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the screen starts, so handleActivityResult can recognise the answer;
            // they stay until that answer arrives or sending fails.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Clearing the listener makes a later result with this request code return false
            // instead of reaching this failed flow.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            // getBuyIntent failed before anything was stored, so no pending listener needs
            // clearing.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Turns the purchase screen's answer into a Purchase or a failure.
     *
     * @return false when the result is not the answer of a purchase flow started here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs both a matching request code and a pending listener; before any flow starts the
        // listener is null, so even request code 0 is rejected.
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any callback, so a listener that starts a new purchase from its callback
        // keeps its new registration, and a repeated result returns false.
        mPurchaseListener = null;

        // RESULT_CANCELED is checked before data is read and gives code 1, so isUserCancelled() is
        // true for the caller.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        } else if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
        } else {
            // A missing RESPONSE_CODE extra counts as OK, so success rests on RESULT_OK and
            // parsable purchase data.
            int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // A non-zero RESPONSE_CODE is passed through unchanged as the result's code.
            if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
            } else {
                Purchase purchase;
                try {
                    // If parsing throws JSONException or NullPointerException, purchase is null
                    // and the listener gets IABHELPER_BAD_RESPONSE with no purchase.
                    purchase = new Purchase(purchaseData);
                } catch (JSONException | NullPointerException e) {
                    purchase = null;
                }
                listener.onIabPurchaseFinished(purchase != null
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                        : new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), purchase);
            }
        }
        // True means the answer was handled here, even when the purchase failed.
        return true;
    }
}
