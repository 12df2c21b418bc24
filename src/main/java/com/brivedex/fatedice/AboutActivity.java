/*
 * Shows the about screen, where three tappable areas open web pages and the toolbar offers share
 * and up actions. onCreate inflates the layout, makes the toolbar the action bar with an up arrow,
 * then finds the three link views and routes their clicks to onClick. onClick logs an analytics
 * event and opens the matching page through Utils. The options menu carries a share action whose
 * provider receives a plain-text send intent built from string resources. Tapping the up arrow
 * behaves like the back button.
 */
package com.brivedex.fatedice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivedex.fatedice.services.AnalyticsUtils;
import com.brivedex.fatedice.util.Utils;

/**
 * Activity about information of the app. Has information of
 * others hiperlinks.
 * 
 */
public class AboutActivity extends MyBaseActivity implements View.OnClickListener {

	/** Struct share intent. */
	private ShareActionProvider mShareActionProvider;

	private RelativeLayout rlFateCore;

	private RelativeLayout rlFateCoreFont;	

	private LinearLayout llFateBrasil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_information);
		
		Toolbar mToolbar = (Toolbar) this.findViewById(R.id.about_toolbar);	
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// setComponents must run before setListeners, because setListeners dereferences the views
		// it finds; in the reverse order the fields are still null and the listener calls throw
		// NullPointerException.
		setComponents();
		setListeners();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        
        /**
         * Setup ShareAction menu.
         */
        MenuItem shareItem = menu.findItem(R.id.menu_about_ac_share);
		// The provider comes from the inflated menu item, so it exists only after inflate; its
		// intent is set right away, so the share action works from its first display.
		mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);                

        Intent shareIntent = getShareIntent();
		mShareActionProvider.setShareIntent(shareIntent);
 
        
        return true;
    }
	
	/**
	 * Builds an ACTION_SEND intent of type text/plain; the subject is the app name followed by "
	 * app", and the body comes from text_share_action.
	 */
	private Intent getShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " app");
		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_action));
		return shareIntent;
    }

	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so the about screen is reported each time it becomes visible
		// again, not only when it is created.
		sendScreen(AnalyticsUtils.Screen.ABOUT);
	}
	
	/**
	 * Set listeners of components and your action.
	 * 
	 * @see #onClick(View)
	 */
	private void setListeners() {
		llFateBrasil.setOnClickListener(this);
		rlFateCore.setOnClickListener(this);
		rlFateCoreFont.setOnClickListener(this);		
	}

	/**
	 * Set components of view.
	 */
	private void setComponents() {
		llFateBrasil = (LinearLayout) findViewById(R.id.about_ll_support_by_fate_brasil);
		rlFateCore = (RelativeLayout) findViewById(R.id.about_rl_powered_by_fate);
		rlFateCoreFont = (RelativeLayout) findViewById(R.id.about_rl_fate_core_font);		
	}

	@Override
	public void onClick(View v) {
		// Each branch logs the same address it opens, so the analytics label and the target page
		// match; ids that are not listed do nothing.
		switch (v.getId()) {
		case R.id.about_ll_support_by_fate_brasil:
			sendEvent(AnalyticsUtils.Screen.ABOUT, AnalyticsUtils.Event.HIPERLINK, "http://www.faterpg.com.br");
			Utils.goHiperlink(AboutActivity.this, "http://www.faterpg.com.br");
			break;
		case R.id.about_rl_powered_by_fate:
			sendEvent(AnalyticsUtils.Screen.ABOUT, AnalyticsUtils.Event.HIPERLINK, "http://www.faterpg.com");
			Utils.goHiperlink(AboutActivity.this, "http://www.faterpg.com");
			break;
		case R.id.about_rl_fate_core_font:
			sendEvent(AnalyticsUtils.Screen.ABOUT, AnalyticsUtils.Event.HIPERLINK, "http://www.faterpg.com/licensing/");
			Utils.goHiperlink(AboutActivity.this, "http://www.faterpg.com/licensing/");
			break;			
		default:			
			break;
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
	    boolean result;
	    switch (item.getItemId()) {	
	    // The home id is the up arrow enabled in onCreate; it is handled as a back press and
	    // consumed, while every other item goes to the superclass.
	    case android.R.id.home:
	    	this.onBackPressed();
	    	result = true;
			break;
	    default:
	    	 result = super.onOptionsItemSelected(item);
			break;
		}
	    
	    return result;
	}
	
}
