/*
 * Lists in-app purchase packs and records which ones the user owns. onCreate shows a loading state
 * and, when online, starts billing setup. On success it queries the inventory for the configured
 * SKU list, and the inventory callback builds the RecyclerView adapter, keeps the inventory and
 * writes each pack's owned flag into shared preferences. Buying from a card either marks an owned
 * pack locally or launches the purchase flow. Its result arrives through onActivityResult, goes to
 * the helper and then to mPurchaseFinishedListener. Support taps and failed purchases open a mail
 * composer with device details.
 */
package com.brivedex.fatedice;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivedex.fatedice.arquiteture.CardSkuButtonsClickCallback;
import com.brivedex.fatedice.billing.ConstantsBilling;
import com.brivedex.fatedice.billing.IabHelper;
import com.brivedex.fatedice.billing.IabResult;
import com.brivedex.fatedice.billing.Inventory;
import com.brivedex.fatedice.billing.Purchase;
import com.brivedex.fatedice.billing.SkuDetails;
import com.brivedex.fatedice.custom.adapter.SkuRecyclerViewAdapter;
import com.brivedex.fatedice.services.AnalyticsUtils;
import com.brivedex.fatedice.util.Utils;

import java.security.SecureRandom;
import java.util.ArrayList;

public class ShoppingActivity extends MyBaseActivity {

    private final String TAG = "ShoppingActivity";

    private ProgressBar progressBar;
    private TextView tvError;

    private RecyclerView mRecyclerView;
    private IabHelper mHelper;
    private Activity mActivity;

    /**
     * Set only by a successful inventory query; while it is null, every buy tap goes straight to
     * the purchase flow.
     */
    private Inventory mInventory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_shopping);
	mActivity = this;

	Toolbar mToolbar = (Toolbar) findViewById(R.id.shopping_toolbar);
	setSupportActionBar(mToolbar);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	setupScreenViews();
	setupLoadingViews(true);

	preConfigureIabHelperBilling();
    }

    @Override
    public void onStart() {
	super.onStart();
	sendScreen(AnalyticsUtils.Screen.SHOPPING);
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Re-checked on every resume. When connected, this shows the list and hides the progress bar
	// whatever state the inventory query is in.
	setupConnectionViews(Utils.isConnectedNetwork(this));
    }

    CardSkuButtonsClickCallback skuButtonsCallback = new CardSkuButtonsClickCallback() {

	@Override
	public void OnBuyListener(SkuDetails sku) {
	    sendEvent(AnalyticsUtils.Screen.SHOPPING, AnalyticsUtils.Event.SKU_DETAILS, sku.getTitle());
	    // An owned pack skips the store: its local flag is rewritten instead, so a missing
	    // preference is restored.
	    if (mInventory != null && mInventory.hasPurchase(sku.getSku())) {
		showToastLong(R.string.msg_package_already_purchased);
		setLocalPackPurchased(sku.getSku());
	    } else {
		// 16 random bytes, Base64-encoded without line breaks, give a 24-character string that
		// goes with the purchase as its payload.
		byte[] output = new byte[16];
		new SecureRandom().nextBytes(output);
		String payload = Base64.encodeToString(output, Base64.NO_WRAP);
		// 10001 is the request code that comes back in onActivityResult, where the helper gets the
		// first chance to handle it.
		mHelper.launchPurchaseFlow(mActivity, sku.getSku(), 10001,
			mPurchaseFinishedListener, payload);
	    }
	}

	@Override
	public void OnSupportListener(SkuDetails sku) {
	    sendEvent(AnalyticsUtils.Screen.SHOPPING, AnalyticsUtils.Event.SKU_SUPPORT, sku.getTitle());
	    // A null body makes sendMail send only the device footer.
	    sendMail(sku.getTitle(), null);
	}
    };

    private void setupScreenViews() {
	tvError = (TextView) findViewById(R.id.shopping_tv_error);
	mRecyclerView = (RecyclerView) findViewById(R.id.shopping_recyclerlist_expansion_packs);
	progressBar = (ProgressBar) findViewById(R.id.shopping_progress_bar);

	// use this setting to improve performance if you know that changes
	// in content do not change the layout size of the RecyclerView
	mRecyclerView.setHasFixedSize(true);
	mRecyclerView.setItemAnimator(new DefaultItemAnimator());

	// use a linear layout manager
	LinearLayoutManager llm = new LinearLayoutManager(this);
	llm.setOrientation(LinearLayoutManager.VERTICAL);
	mRecyclerView.setLayoutManager(llm);
    }

    private void preConfigureIabHelperBilling() {
	String KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	mHelper = new IabHelper(this, KEY);

	// When offline, setup never starts; the helper exists but is not set up, and the offline
	// message is shown.
	if (Utils.isConnectedNetwork(this)) {
	    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		@Override
		public void onIabSetupFinished(IabResult result) {
		    if (result.isSuccess()) {
			// The true argument also requests SKU details, which the inventory callback reads
			// through getAllSkus.
			mHelper.queryInventoryAsync(true,
				ConstantsBilling.SKU_LIST_AVAILABLES,
				getInventoryListener);
		    } else {
			// setupErrorMessage only reveals the text view, so the other views keep whatever
			// visibility they had.
			setupErrorMessage("Problem setting up in-app billing: "
				+ result);
		    }
		}
	    });
	} else {
	    setupConnectionViews(false);
	}
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	    Log.d(TAG, "Purchase finished: " + result + ", purchase: "
		    + purchase);
	    // A null helper makes the result be ignored entirely.
	    if (mHelper != null) {
		if (result.isFailure()) {
		    // A cancellation by the user is silent; any other failure shows a toast and opens a
		    // mail prefilled with the result.
		    if (!result.isUserCancelled()) {
			showToastLong("Error purchasing! Please send a email");
			sendMail("[" + getString(R.string.app_name)
				+ "] Error purchasing ", "Error purchasing"
				+ result);
		    }
		} else {
		    Log.d(TAG, "Purchase successful.");
		    // Only pack_color.001 is stored locally here; any other successful SKU just shows a
		    // toast.
		    if (purchase.getSku().equals("pack_color.001")) {
			showToastLong(R.string.msg_purchase_successful);
			setLocalPackPurchased(purchase.getSku());
		    } else {
			showToastLong("42!");
		    }
		}
	    }
	}
    };

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener getInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	@Override
	public void onQueryInventoryFinished(IabResult result,
		Inventory inventory) {
	    // A successful result with a null inventory matches neither branch, so the loading views
	    // stay as they are.
	    if (result.isSuccess() && inventory != null) {

		// Save global inventory
		mInventory = inventory;

		ArrayList<SkuDetails> listSkuDetails = inventory.getAllSkus();
		SkuRecyclerViewAdapter skuRecyclerViewAdapter = new SkuRecyclerViewAdapter(
			mActivity, listSkuDetails);

		skuRecyclerViewAdapter.setSkuButtonsCallback(skuButtonsCallback);

		mRecyclerView.setAdapter(skuRecyclerViewAdapter);

		setupLoadingViews(false);
		// Writes a flag for every listed SKU, false included. With pack_color.001 owned and
		// pack_cast.001 not, ColorPurchased becomes true and CastPurchased false.
		updatePurchasesLocalreferences(inventory, listSkuDetails);
	    } else if (result.isFailure()) {
		setupErrorMessage("Failed to query inventory: " + result);
	    }
	}
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
		+ data);
	// When the helper is null, the result is not passed to super either.
	if (mHelper != null) {
	    // Pass on the activity result to the helper for handling
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
		// not handled, so handle it ourselves (here's where you'd
		// perform any handling of activity results not related to
		// in-app
		// billing...
		super.onActivityResult(requestCode, resultCode, data);
	    } else {
		Log.d(TAG, "onActivityResult handled by IABUtil.");
	    }
	}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean retorno = false;
	switch (item.getItemId()) {
	case android.R.id.home:
	    onBackPressed();
	    retorno = true;
	    break;

	default:
	    retorno = super.onOptionsItemSelected(item);
	}
	return retorno;
    }

    private void setLocalPackPurchased(String sku) {
	setLocalPackPurchased(true, sku);
    }

    /**
     * Only the two known SKUs map to preference keys; any other SKU, or missing preferences,
     * changes nothing. commit writes synchronously before returning.
     */
    private void setLocalPackPurchased(boolean purchase, String sku) {
	if (getPrefsFate() != null && sku != null) {
	    if (sku.equals("pack_color.001")) {
		getPrefsFate()
			.edit()
			.putBoolean("sharedFate_ColorPurchased",
				purchase).commit();
	    } else if (sku.equals("pack_cast.001")) {
		getPrefsFate()
			.edit()
			.putBoolean("sharedFate_CastPurchased",
				purchase).commit();
	    }
	}
    }

    private void setupConnectionViews(boolean connected) {
	if (connected) {
	    mRecyclerView.setVisibility(View.VISIBLE);
	    tvError.setVisibility(View.GONE);
	    progressBar.setVisibility(View.GONE);
	} else {
	    progressBar.setVisibility(View.GONE);
	    mRecyclerView.setVisibility(View.GONE);
	    tvError.setText(R.string.err_shopping_need_internet);
	    tvError.setVisibility(View.VISIBLE);
	}
    }

    private void setupLoadingViews(boolean load) {
	if (load) {
	    mRecyclerView.setVisibility(View.GONE);
	    progressBar.setVisibility(View.VISIBLE);
	    tvError.setVisibility(View.GONE);
	} else {
	    mRecyclerView.setVisibility(View.VISIBLE);
	    progressBar.setVisibility(View.GONE);
	    tvError.setVisibility(View.GONE);
	}
    }

    private void setupErrorMessage(String text) {
	tvError.setText(text);
	tvError.setVisibility(View.VISIBLE);
    }

    private void updatePurchasesLocalreferences(Inventory inventory,
	    ArrayList<SkuDetails> listSkuDetails) {
	// One failure, such as a null list, stops the loop and only logs the exception message.
	try {
	    for (SkuDetails sku : listSkuDetails) {
		setLocalPackPurchased(inventory.hasPurchase(sku.getSku()),
			sku.getSku());
	    }
	} catch (Exception e) {
	    Log.e(TAG, e.getMessage());
	}
    }

    private void sendMail(String subject, String body) {
	String mBody = "";
	if (body != null) {
	    mBody = body;
	}
	// Appends a footer after the body. With a null body the mail reads "\n\n--\nAndroid
	// <release>\n<manufacturer> <model>".
	mBody += "\n\n--";
	mBody += "\nAndroid " + Build.VERSION.RELEASE;
	mBody += "\n" + Build.MANUFACTURER + " " + Build.MODEL;
	Intent i = Utils.createIntentMail(getString(R.string.contact_mail),
		subject, mBody);
	startActivity(i);
    }

}
