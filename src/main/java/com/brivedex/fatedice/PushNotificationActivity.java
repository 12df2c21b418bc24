/*
 * Shows a message that was opened from a push notification. onCreate first cancels the
 * notification by its fixed id, then binds the views and reads subtitle, message and URL from the
 * launching intent. It then fills the views. The visualize button is made visible only when the
 * URL holds non-blank text. A click on it logs an analytics event and opens the URL, showing a
 * toast with the URL if that fails. The toolbar's up arrow acts as back.
 */
package com.brivedex.fatedice;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivedex.fatedice.gcm.ConstantsPush;
import com.brivedex.fatedice.services.AnalyticsUtils;
import com.brivedex.fatedice.util.Utils;

public class PushNotificationActivity extends MyBaseActivity implements
	View.OnClickListener {

    String subTitle;
    String message;
    String url;
    TextView tvSubTitle;
    TextView tvMessage;
    Button btnVisualize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_push_notification);

	Toolbar mToolbar = (Toolbar) findViewById(R.id.notification_toolbar);
	setSupportActionBar(mToolbar);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	// Uses the same fixed id the notification was posted with, so opening this screen clears it
	// from the tray.
	manager.cancel(ConstantsPush.NOTIFICATIONS_ID);

	// Views must be bound before setData runs, since setData writes into them.
	setComponents();
	setListeners();

	subTitle = getIntent().getStringExtra(ConstantsPush.EXTRA_SUB_TITLE);
	message = getIntent().getStringExtra(ConstantsPush.EXTRA_MESSAGE);
	url = getIntent().getStringExtra(ConstantsPush.EXTRA_URL);

	setData();
    }

    private void setData() {
	tvMessage.setText(message);
	tvSubTitle.setText(subTitle);

	// Trimming means a URL of only spaces, like "  ", leaves the button's visibility untouched.
	if (url != null && url.trim().length() > 0) {
	    btnVisualize.setVisibility(View.VISIBLE);
	}
    }

    private void setComponents() {
	tvSubTitle = (TextView) findViewById(R.id.notification_tv_subtitle);
	tvMessage = (TextView) findViewById(R.id.notification_tv_message);
	btnVisualize = (Button) findViewById(R.id.notification_btn_visualize);
    }

    private void setListeners() {
	btnVisualize.setOnClickListener(this);
    }

    @Override
    public void onStart() {
	super.onStart();
	sendScreen(AnalyticsUtils.Screen.NOTIFICATION);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.notification_btn_visualize:
	    try {
		sendEvent(AnalyticsUtils.Screen.INFORMATION, AnalyticsUtils.Event.HIPERLINK, url);
		Utils.goHiperlink(PushNotificationActivity.this, url);
	    } catch (Exception e) {
		sendEvent(AnalyticsUtils.Screen.INFORMATION, AnalyticsUtils.Event.HIPERLINK_ERROR, url);
		Toast.makeText(
			PushNotificationActivity.this,
			String.format(getString(R.string.msg_url_xx_not_valid),
				url), Toast.LENGTH_LONG).show();
	    }
	    break;

	default:
	    break;
	}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean retorno = false;
	switch (item.getItemId()) {
	case android.R.id.home:
	    onBackPressed();
	    // Returning true marks the up arrow as consumed so the superclass does not also handle it.
	    retorno = true;
	    break;
	default:
	    retorno = super.onOptionsItemSelected(item);
	}
	return retorno;
    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
	overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

}
