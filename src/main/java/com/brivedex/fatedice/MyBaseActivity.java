/*
 * Base activity for the app's screens. onCreate obtains the analytics helper and the app's private
 * shared preferences, and subclasses reach them through the preference getter, the toast helpers
 * and the analytics forwarders. Subclasses must call super.onCreate first, because both fields are
 * set there. Before that, getPrefsFate returns null and the analytics calls do nothing. Back
 * navigation adds a fade transition.
 */
package com.brivedex.fatedice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.brivedex.fatedice.services.AnalyticsUtils;
import com.brivedex.fatedice.util.Utils;

public class MyBaseActivity extends ActionBarActivity {

    private SharedPreferences mSharedPrefs;
    private AnalyticsUtils mAnalytcs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Setting andalytics on BaseActivity
	mAnalytcs = AnalyticsUtils.getInstance(getApplicationContext());
	// MODE_PRIVATE makes the file readable only by this app; ShoppingActivity stores purchase
	// flags in it.
	mSharedPrefs = getSharedPreferences(Utils.SHARED_PREFS_FATE, Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    protected SharedPreferences getPrefsFate() {
	return mSharedPrefs;
    }

    public void showToastShort(String message) {
	Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String message) {
	Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showToastShort(int resId) {
	Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(int resId) {
	Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void sendScreen(AnalyticsUtils.Screen screen) {
	// The null check turns calls made before onCreate into no-ops instead of crashes.
	if (mAnalytcs != null) {
	    mAnalytcs.sendScreen(screen);
	}
    }

    public void sendEvent(AnalyticsUtils.Screen screen, AnalyticsUtils.Event event, String label) {
	if (mAnalytcs != null) {
	    mAnalytcs.sendEvent(screen, event, label);
	}
    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
	// Called after super.onBackPressed so that the fade animates the finish that the call starts.
	overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
