/*
 * Runs the main dice screen: a tap on the dice area rolls four dice through a new RollerMachine
 * and shakes each die with random animators, or waits two seconds on older Android versions. At
 * the end it shows the rolled faces and an adjective result, plays sounds, records the roll in
 * HistorySerializable and may show an interstitial ad. The last roll comes back from the history,
 * the dice color from shared preferences, and the screen text from the saved instance state.
 * Purchase flags read in onResume decide whether ads load and whether the colorize menu item
 * shows. When a network is available, it also registers for GCM push messages in a background task
 * and caches the id together with the app version code.
 */
package com.brivedex.fatedice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brivedex.fatedice.arquiteture.HistoryAdapter;
import com.brivedex.fatedice.arquiteture.PushService;
import com.brivedex.fatedice.arquiteture.RollerMachine;
import com.brivedex.fatedice.custom.DialogColorPicker;
import com.brivedex.fatedice.custom.DiceViewCustom;
import com.brivedex.fatedice.custom.TextViewCustom;
import com.brivedex.fatedice.gcm.ConstantsPush;
import com.brivedex.fatedice.gcm.PushModel;
import com.brivedex.fatedice.gcm.ServerUtilities;
import com.brivedex.fatedice.services.AnalyticsUtils;
import com.brivedex.fatedice.services.SoundFactory;
import com.brivedex.fatedice.util.SimpleAnimatorListener;
import com.brivedex.fatedice.util.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Main Activity, owns main functions and ads in this app and make rolls dices.
 * This app roll 4 dice. 
 * 1- Execute rolls;
 * 2- Show resultes; 
 * 3- Set color in dices;
 * 
 * @see AboutActivity
 * @see ShoppingActivity
 * 
 */
public class FateActivity extends MyBaseActivity implements View.OnClickListener, PushService {

	/**
	 * Both flags are read from preferences in onResume; either one removes ads, and the color flag
	 * also controls whether the colorize menu item is visible.
	 */
	private boolean purchasedPackColor;
	private boolean purchasedPackCast;

	/**
	 * Activity reference passed to getAdjectivesResults inside listeners and callbacks, where this
	 * would refer to the anonymous class.
	 */
	private Activity mActivity;

	/** Sound from rpg */
	private SoundFactory mSoundFactory = null;

	/**
	 * Application context, used by the sound factory, the background registration task and the
	 * clear-history toast.
	 */
	private Context mContext;

	/** Object rolls */
	private RollerMachine mRollerMachine;

	/** Count of rolling */
	private HistorySerializable mHistories;

	/** layout dices */
	private RelativeLayout rlDices;

	/** Dices components **/
	private DiceViewCustom mDice1;
	private DiceViewCustom mDice2;
	private DiceViewCustom mDice3;
	private DiceViewCustom mDice4;
	private TextViewCustom tvResult;

	/** Effect color */
	private int mDiceColor = 0;

	/** components add. */
	private AdView mAdView;
	/**
	 * Becomes null in onResume once ads are removed, so every use checks it for null first.
	 */
	private InterstitialAd mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fate);

		// Runs before the UI is built: an extra holding a non-blank message opens
		// PushNotificationActivity on top of this screen.
		checkReceivedPushMessage(getIntent().getExtras());
		
		Toolbar mToolbar = (Toolbar) this.findViewById(R.id.main_toolbar);
		setSupportActionBar(mToolbar);
				
		mActivity = FateActivity.this;
		mContext = this.getApplicationContext();
		mSoundFactory = new SoundFactory(mContext);
		mSoundFactory.setAudioControl((AudioManager) getSystemService(AUDIO_SERVICE));

		setComponents();
		setListeners();

		/**
		 * Restores the last results and the last dice roller.
		 */
		mHistories = HistorySerializable.createInstance();
		// The dice faces and result text are refreshed only when a previous roll is stored.
		if (mHistories.getLastRoll() != null) {
			updateDicesResults(mHistories.getLastRoll());
			tvResult.setText(mHistories.getLastRollerMachine().getAdjectivesResults(mActivity));
		}

		// Add Ad-Mobs
		mAdView = (AdView) this.findViewById(R.id.main_ll_admob);

		// Only the unit id is set here; a load request is issued on each tap of the dice.
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.id_admob_intersticial));		

		// Push Notifications
		if (Utils.isConnectedNetwork(this))
			registerInBackground();
		

		/**
		 * Gets last color selected, or the default color.
		 */		
		if (mDiceColor == 0) {
			// mDiceColor is still 0 on a fresh instance, so the stored color is read. On
			// Christmas, the fallback used when no color is stored is a fixed value, and the
			// greeting replaces any restored result text.
			if (Utils.isTodayChristmas()) {
				mDiceColor = getPrefsFate().getInt(Utils.SHARED_DICE_COLOR, -4587497);
				tvResult.setText(R.string.lbl_mary_christmas);		
			} else {
				mDiceColor = getPrefsFate().getInt(Utils.SHARED_DICE_COLOR, getResources().getColor(R.color.fate_default));				
			}
		}
		
		// false, so a color just read from preferences is not written back.
		updateDiceColor(mDiceColor, false);
	}
	
	/**
	 * Checks received message if has call messages show it.
	 * @param extras
	 */
	private void checkReceivedPushMessage(Bundle extras) {		
		// checks dialogs...
		if(extras != null)
			if(extras.getString(ConstantsPush.EXTRA_MESSAGE) != null && extras.getString(ConstantsPush.EXTRA_MESSAGE).trim().length() > 0)
			{	
				// Enter on custom dialog push message
				Intent intent = new Intent(this, PushNotificationActivity.class);
				// All extras are forwarded, so the push activity receives the whole payload.
				intent.putExtras(extras);
				overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				startActivity(intent);
			}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Faces and result are saved as their displayed strings; onRestoreInstanceState runs after
		// onCreate, so these values replace the ones restored from history.
		outState.putString(Utils.STATE_DICE_1, mDice1.getText().toString());
		outState.putString(Utils.STATE_DICE_2, mDice2.getText().toString());
		outState.putString(Utils.STATE_DICE_3, mDice3.getText().toString());
		outState.putString(Utils.STATE_DICE_4, mDice4.getText().toString());
		outState.putString(Utils.STATE_RESULT_SCALE, tvResult.getText().toString());
		outState.putInt(Utils.STATE_DICE_COLOR, mDiceColor);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		mDice1.setText(savedInstanceState.getString(Utils.STATE_DICE_1));
		mDice2.setText(savedInstanceState.getString(Utils.STATE_DICE_2));
		mDice3.setText(savedInstanceState.getString(Utils.STATE_DICE_3));
		mDice4.setText(savedInstanceState.getString(Utils.STATE_DICE_4));
		tvResult.setText(savedInstanceState.getString(Utils.STATE_RESULT_SCALE));
		// Falls back to the default color when the key is missing.
		mDiceColor = savedInstanceState.getInt(Utils.STATE_DICE_COLOR, getResources().getColor(R.color.fate_default));
		updateDiceColor(mDiceColor, false);
	}

	private void setComponents() {
		rlDices = (RelativeLayout) findViewById(R.id.fate_rl_dices);
		mDice1 = (DiceViewCustom) findViewById(R.id.fate_dice_1);
		mDice2 = (DiceViewCustom) findViewById(R.id.fate_dice_2);
		mDice3 = (DiceViewCustom) findViewById(R.id.fate_dice_3);
		mDice4 = (DiceViewCustom) findViewById(R.id.fate_dice_4);
		tvResult = (TextViewCustom) findViewById(R.id.fate_dice_result_scale);
	}

	private void setListeners() {
		rlDices.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		sendScreen(AnalyticsUtils.Screen.DICE_ROLLER);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checks if google ads was removed
		purchasedPackColor = getPrefsFate().getBoolean("sharedFate_ColorPurchased", false);
		purchasedPackCast = getPrefsFate().getBoolean("sharedFate_CastPurchased", false);
		// Once ads are removed, the banner is destroyed and hidden, and both ad references are set
		// to null; the null checks elsewhere then skip ads for the rest of this instance.
		if (isGoogleAdsRemoved()) {			
			if (mAdView != null) {
				mAdView.destroy();
				mAdView.removeAllViews();
				mAdView.setVisibility(View.GONE);
			}
			mAdView = null;
			mInterstitial = null;
		} else {
			if (mAdView != null) {
				// A fresh banner request is made on each resume while ads stay on.
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
				mAdView.resume();
			}
		}

		// Makes onPrepareOptionsMenu run again, so the colorize item follows the purchase flag
		// just read.
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onPause() {
		if (mAdView != null)
			mAdView.pause();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		
        // Show only when purchased
        MenuItem mMenuItemColorPicker = menu.findItem(R.id.menu_main_ac_colorize);
        mMenuItemColorPicker.setVisible(purchasedPackColor);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.menu_main_ac_colorize:
			DialogColorPicker dialogColor = new DialogColorPicker(this);
			dialogColor.setTitle(R.string.lbl_select_color);
			dialogColor.setActualColor(mDiceColor);
			dialogColor.show();			
			// The callback is attached after show(); saving with true persists the picked color to
			// preferences.
			dialogColor.setDialogResult(new DialogColorPicker.MyDialogCallBack() {				
				@Override
				public void finish(int color) {
					mDiceColor = color;
					updateDiceColor(mDiceColor, true);
				}
			});
			result = true;
			break;
		case R.id.menu_main_ac_history:
			// With no stored rolls, a toast is shown instead of an empty dialog.
			if(mHistories.getTotalHistories() > 0)
				showHistoryDialog();
			else			
				showToastShort(R.string.msg_no_history);
			result = true;
			break;
		case R.id.menu_main_ac_shopping:
			Intent intents = new Intent(this, ShoppingActivity.class);
			startActivity(intents);
			overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			result = true;
			break;	
		case R.id.menu_main_ac_info:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			result = true;
			break;	
	    default:
	    	 result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_main_ac_colorize).setVisible(purchasedPackColor);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fate_rl_dices:

			// Creates a new ads and load
			if (!isGoogleAdsRemoved() && mInterstitial != null) {
				AdRequest interstitialRequest = new AdRequest.Builder().build();
				mInterstitial.loadAd(interstitialRequest);
			}
			
			startRollDice();
			sendEvent(AnalyticsUtils.Screen.DICE_ROLLER, AnalyticsUtils.Event.ROLL, AnalyticsUtils.Event.CLICK.getName());
			break;
		}

	}

	/**
	 * Roll dices from dice roller.
	 */
	@SuppressLint("NewApi")
	private void startRollDice() {

		// Stays disabled until the roll finishes, so a second tap cannot start an overlapping roll
		// that replaces mRollerMachine mid-animation.
		rlDices.setEnabled(false);

		mSoundFactory.playShake();
		// The dice show default faces while they shake; the real results appear only at the end.
		updateDicesResults(Utils.getDefaultDices());
		tvResult.setText("");

		setDicesAlpha(true);

		// One RollerMachine per roll; its rolls and adjective text are read only when the
		// animation ends, and the same object is stored in the history.
		mRollerMachine = new RollerMachine(mDiceColor);/* Rolls */

		// On ICE_CREAM_SANDWICH and later the dice shake with property animators; older versions
		// only wait 2000 ms before showing the result.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			/**
			 * On roll animation start; OnRoll animation End
			 */
			createAnimation(mDice1).start();
			createAnimation(mDice2).start();
			createAnimation(mDice3).start();
			// Only the fourth die's set gets the end listener. All four sets start together with
			// the same timing, 120 ms × 11 runs (repeat count 10), about 1320 ms, so its end marks
			// the end of the shake.
			AnimatorSet set = createAnimation(mDice4);
			set.start();

			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					setDicesAlpha(false);
					mSoundFactory.stopShake();
					mSoundFactory.playRoll();
					tvResult.setText(mRollerMachine.getAdjectivesResults(mActivity));
					updateDicesResults(mRollerMachine.getRolls());
					mHistories.addHistory(mRollerMachine);
					rlDices.setEnabled(true);
					/** Show interstitial ads. **/
					showInterstitialAds(mRollerMachine, mActivity);
				}
			});

		} else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setDicesAlpha(false);
					mSoundFactory.stopShake();
					mSoundFactory.playRoll();
					tvResult.setText(mRollerMachine.getAdjectivesResults(mActivity));

					updateDicesResults(mRollerMachine.getRolls());
					mHistories.addHistory(mRollerMachine);
					rlDices.setEnabled(true);
					/** Show interstitial ads. **/
					showInterstitialAds(mRollerMachine, mActivity);

				}
			}, 2000);
		}
	}

	@Override
	protected void onDestroy() {
		// Restores full opacity before teardown, then releases the ad, the sounds and any pending
		// registration task.
		setDicesAlpha(false);
		
		if (mAdView != null)
			mAdView.destroy();

		if (mSoundFactory != null)
			mSoundFactory.stopAll();
		
		if(mRegisterTask != null)
			mRegisterTask.cancel(true);
		
		super.onDestroy();
	}

	/**
	 * Update results of dices, set image with results.
	 * 
	 * @param rolls
	 */
	private void updateDicesResults(List<String> rolls) {
		// The list must hold at least four entries, indexes 0 to 3, or get throws
		// IndexOutOfBoundsException.
		mDice1.setText(rolls.get(0));
		mDice2.setText(rolls.get(1));
		mDice3.setText(rolls.get(2));
		mDice4.setText(rolls.get(3));
	}

	/**
	 * Sets the dices transparent.
	 * 
	 * @param isAlpha
	 */
	private void setDicesAlpha(boolean isAlpha) {
		if (isAlpha) {
			// 0.4 dims the dice while they roll; the false branch restores full opacity.
			Utils.setAlpha(mDice1, 0.4f);
			Utils.setAlpha(mDice2, 0.4f);
			Utils.setAlpha(mDice3, 0.4f);
			Utils.setAlpha(mDice4, 0.4f);
		} else {
			Utils.setAlpha(mDice1, 1.0f);
			Utils.setAlpha(mDice2, 1.0f);
			Utils.setAlpha(mDice3, 1.0f);
			Utils.setAlpha(mDice4, 1.0f);
		}

	}

	/**
	 * Sets color of dices.
	 * @param save - True if make save on sharedPreferences.
	 */
	private void updateDiceColor(int color, boolean save) {
		mDice1.setTextColor(color);
		mDice2.setTextColor(color);
		mDice3.setTextColor(color);
		mDice4.setTextColor(color);
		
		// The color is written only when save is true and preferences are available; commit writes
		// synchronously.
		if(save)
			if(getPrefsFate() != null)
				getPrefsFate().edit().putInt(Utils.SHARED_DICE_COLOR, color).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean val;

		// Back finishes this activity directly; the volume keys are consumed and passed to the
		// sound factory; any other key returns false, so it counts as unhandled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			val = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			mSoundFactory.volumeUp();
			val = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mSoundFactory.volumeDown();
			val = true;
			break;
		default:
			val = false;
			break;
		}

		return val;
	}

	@SuppressLint("NewApi")
	private AnimatorSet createAnimation(final DiceViewCustom diceView) {
		Random randon = new Random();

		AnimatorSet set = new AnimatorSet();
		ObjectAnimator[] animators = new ObjectAnimator[2];
		int duration = 120;
		int repeatCount = 10;
		int range = 20;

		// Each axis swings between -nextInt(20) and nextInt(20), so offsets fall in -19 to 19; for
		// example -7 to 12, reversed back and forth 11 times.
		ObjectAnimator translationX = ObjectAnimator.ofFloat(diceView, "translationX",
				-randon.nextInt(range), randon.nextInt(range));
		translationX.setDuration(duration);
		translationX.setRepeatCount(repeatCount);
		translationX.setRepeatMode(ObjectAnimator.REVERSE);
		/** Restores position at the end */
		translationX.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// After the last repeat, the die is eased back to translation 0 over 10 ms, so it
				// ends at its layout position.
				diceView.animate().translationX(0).setDuration(10);
			}
		});
		animators[0] = translationX;

		ObjectAnimator translationY = ObjectAnimator.ofFloat(diceView, "translationY",
				-randon.nextInt(range), randon.nextInt(range));
		translationY.setDuration(duration);
		translationY.setRepeatCount(repeatCount);
		translationY.setRepeatMode(ObjectAnimator.REVERSE);
		translationY.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				diceView.animate().translationY(0).setDuration(10);
			}
		});
		animators[1] = translationY;

		set.playTogether(animators);
		return set;
	}

	/**
	 * Show interstitial ads.
	 * @param rollerMachine
	 * @param context 
	 */
	private void showInterstitialAds(RollerMachine rollerMachine, Context context) {
		// The interstitial appears only when ads are not removed, the roll sum is -2 or lower (for
		// example -2 or -4, but not -1), and the ad has loaded; a toast repeats the result first,
		// since the ad covers the screen.
		if (!isGoogleAdsRemoved() && rollerMachine.getSumRolls() <= -2) {
			if (mInterstitial != null && mInterstitial.isLoaded()) {
				showToastLong(rollerMachine.getAdjectivesResults(context));
				mInterstitial.show();
			}
		}
	}
	
    
    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    @Override
	public String getRegistrationId(Context context) {
        // An empty default means no id was ever stored, which tells registerInBackground to
        // register.
        String registrationId = this.getPrefsFate().getString(Utils.SHARED_PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(CLASS_TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = this.getPrefsFate().getInt(Utils.SHARED_PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = Utils.getAppVersionCode(context);
        if (registeredVersion != currentVersion) {
            Log.i(CLASS_TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Stores the registration ID and app versionCode ID in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
	@Override
    public void storeRegistrationId(Context context, String regId) {

        // The version code is stored with the id so that getRegistrationId can discard the id
        // after an app update.
        int appVersion = Utils.getAppVersionCode(context);
        Log.i(CLASS_TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = this.getPrefsFate().edit();
        editor.putString(Utils.SHARED_PROPERTY_REG_ID, regId);
        editor.putInt(Utils.SHARED_PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }


	private static final String SENDER_ID = ConstantsPush.SENDER_PUSH_ID;
	private static String mGcmId;
	private GoogleCloudMessaging mGcm = null;
	private String CLASS_TAG = FateActivity.class.getSimpleName();
	/**
	 * Kept so onDestroy can cancel it; onPostExecute clears it once the task finishes.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void registerInBackground() {
		mGcm = GoogleCloudMessaging.getInstance(this);
		// A stored id that is missing or tied to another version comes back empty, and only then
		// is the background registration started.
		mGcmId = this.getRegistrationId(this.getApplicationContext());
				
		if(mGcmId.isEmpty())
		{
			mRegisterTask = new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected Void doInBackground(Void... params) {
					try {
			            if (mGcm == null) 
			                mGcm = GoogleCloudMessaging.getInstance(mContext);
			            
			            
			            mGcmId = mGcm.register(SENDER_ID);
			            Log.d(CLASS_TAG, "Device registered");
	
			            /**
			             * Creates a model to save on server
			             */
			            PushModel model = new PushModel(mContext, mGcmId); 
			            
			            // If any step in the try block throws IOException, storeRegistrationId is
			            // skipped, so the next launch with a network tries again.
			            ServerUtilities.register(mContext, model); 
			            
			            /**
			             * Persist the regID - no need to register again.
			             */
			            storeRegistrationId(mContext, mGcmId);
			        } catch (IOException ex) {
			            
			        	Log.d(CLASS_TAG, "Error : " + ex.getMessage());
			        }
				    return null;
					
				}
				
				@Override
				protected void onPostExecute(Void result) {
					mRegisterTask = null;
				}

			};
			// The task takes no parameters, so the three nulls are ignored.
			mRegisterTask.execute(null, null, null);
		}
	}
	
	/**
	 * Checks if user payed and remove the google ads
	 * @return
	 */
	public boolean isGoogleAdsRemoved() {
		// Either purchase removes the ads.
		return this.purchasedPackCast || this.purchasedPackColor;
	}

	/** Shows a dialog with the list of history */
	private void showHistoryDialog() {

		// Setup the dialog
		HistoryAdapter arrayAdapter = new HistoryAdapter(this, HistorySerializable.getListHistory());
		AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
		ListView historyListView = new ListView(this);
		historyListView.setAdapter(arrayAdapter);

		builderDialog.setView(historyListView);

		builderDialog.setTitle(R.string.lbl_history);
		builderDialog.setNegativeButton(R.string.lbl_btn_clear,	new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the stored history; the dialog is dismissed right after, so its list is
				// not redrawn.
				HistorySerializable.clearHistory(); // clear history;
				Toast.makeText(mContext, R.string.msg_history_was_clean, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});

		builderDialog.setPositiveButton(R.string.lbl_btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// display dialog
		builderDialog.show();

	}
}
