/*
 * Static helpers for the dice app: preference and state key names, conversion of Fate dice signs
 * to numbers, a default dice list, view alpha across API levels, mapping a result scale to a
 * localized adjective, a network check, opening links, reading the version code, a Christmas date
 * check and building an email intent. Each method stands alone and none calls another, but
 * getFateSignValue reads the public DICE_SIGN strings.
 */
package com.brivedex.fatedice.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.brivedex.fatedice.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Utils {

	
    /**
     * Every preference key below is this prefix plus an underscore and a suffix, for example
     * "sharedFate_DiceColor".
     */
    public static final String SHARED_PREFS_FATE = "sharedFate";
    // Property to store the registration ID.
    public static final String SHARED_PROPERTY_REG_ID = SHARED_PREFS_FATE + "_" + "PROPERTY_REG_ID";
    // Property to store the App's Version.
    public static final String SHARED_PROPERTY_APP_VERSION = SHARED_PREFS_FATE + "_" + "PROPERTY_APP_VERSION";
    // Property to store the colour of the dice
    public static final String SHARED_DICE_COLOR = SHARED_PREFS_FATE + "_" + "DiceColor";
    // Property to control the purchase of dice packs
    public static final String SHARED_PACK_COLOR_PURCHASED = SHARED_PREFS_FATE + "_" + "ColorPurchased";
    public static final String SHARED_PACK_CAST_PURCHASED = SHARED_PREFS_FATE + "_" + "CastPurchased";
    
    
    
    /**
     * These fields are not final, so anything assigned to them changes which strings
     * getFateSignValue recognises.
     */
    public static String DICE_SIGN_PLUS = "+";
    public static String DICE_SIGN_MINUS = "-";
    public static String DICE_SIGN_ZERO = "0";
    
    public static final String STATE_DICE_1 = "stateDice1";
    public static final String STATE_DICE_2 = "stateDice2";
    public static final String STATE_DICE_3 = "stateDice3";
    public static final String STATE_DICE_4 = "stateDice4";
    public static final String STATE_RESULT_SCALE = "stateResultScale";
    public static final String STATE_DICE_COLOR = "stateDiceColor";
    

    public static final String URI_MY_GOOGLE_PLAY = "market://search?q=pub:Example Dice Studio";
    public static final String URI_MY_WEBSITE = "http://dicestudio.example";

    
    //constantes para las tiradas del ROLLER
    public static int ROLLER_TIME_MILLIS = 90;
    public static int ROLLER_LOOP = 15;
    
    
    
    
	/**
	 * Maps "0" to 0, "-" to -1 and "+" to 1. A null or any other string yields null rather than 0,
	 * so callers must check before unboxing to int.
	 */
	public static Integer getFateSignValue(String sign){
		Integer value = null;
		
		if(sign != null){
			if(sign.equals(DICE_SIGN_ZERO)){
				value = 0;
			} else if(sign.equals(DICE_SIGN_MINUS)){
				value = -1;
			} else if(sign.equals(DICE_SIGN_PLUS)){
				value = 1;
	        } 
		}
		return value;
	}
	/**
	 * Builds a new mutable list on every call. The entries are "1", which is not one of the sign
	 * strings, so getFateSignValue returns null for them.
	 */
	public static List<String> getDefaultDices(){
		List<String> dices = new ArrayList<String>();
		dices.add("1");
		dices.add("1");
		dices.add("1");
		dices.add("1");
		return dices;
	}
	
	
	/**
	 * Does nothing when the view is null.
	 */
	@SuppressLint("NewApi")
	public static void setAlpha(View view, float value) {
        if (view != null) {
            // View.setAlpha only exists from Honeycomb on. Older versions get a zero-length
            // AlphaAnimation whose fillAfter keeps the alpha applied after it ends.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                final AlphaAnimation animation = new AlphaAnimation(value, value);
                animation.setDuration(0);
                animation.setFillAfter(true);
                view.startAnimation(animation);
            } else {
                view.setAlpha(value);
            }
        }
    }
	 /**
	  * aux always equals i + 4, so the array index is scale + 4. For example, scale 2 reads
	  * adjectives[6]. A scale outside -4..8 returns the empty string, and scale 8 needs the array
	  * to hold 13 entries.
	  */
	 public static String getAdjectivesResults(Context ctx, int scale){
		   String result = "";
		   
		   String[] adjectives = ctx.getResources().getStringArray(R.array.scale_adjectives);
		   int aux = 0;
		   for (int i = -4; i <= 8; i++) {
			   if(i == scale){
				   result = adjectives[aux];
				   break;
			   }
			   aux++;
		   }
		   return result;
	   }
	 
	 /**
	  * Returns false for a null activity, for no active network and for any exception the check
	  * throws.
	  */
	 public static boolean isConnectedNetwork(Activity activity){
		boolean isConnected = false;
		
		try {

			if(activity != null){
				ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()){
					isConnected = true;
				}
			}
			
		} catch (Exception e) {
			
		}
		return isConnected;
	 }
	 
	 /**
	  * The URL is passed through unchanged. If no installed app can handle the VIEW intent,
	  * startActivity throws ActivityNotFoundException.
	  */
	 public static void goHiperlink(Activity activity, String url){

           Intent i = new Intent(Intent.ACTION_VIEW);
           i.setData(Uri.parse(url));
           activity.startActivity(i);
	 }
	 
	 /**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	public static int getAppVersionCode(Context context) {
	    // NameNotFoundException is rethrown as an unchecked RuntimeException, so callers need no
	    // try block.
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        // should never happen
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	
	/**
	 * comprueba si hoy es navidad
	 * @return true si hoy es 25 de diciembre
	 */
	public static boolean isTodayChristmas(){
		boolean isChistmas = false;
		Calendar calendar = Calendar.getInstance();

		// Reads the device's default time zone and locale calendar.
		int aux_day = calendar.get(Calendar.DAY_OF_MONTH);
		int	aux_month = calendar.get(Calendar.MONTH);//comienza desde 0 (enero...)

		// Calendar.MONTH counts from 0, so December is compared through Calendar.DECEMBER and not
		// 12.
		if(aux_day == 25 && aux_month == Calendar.DECEMBER){
			isChistmas = true;
        }
		return isChistmas;
	}
	
	public static Intent createIntentMail(String toMail, String emailSubject, String emailBody){
		
		//Create the intent needed to send to email.
	    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
	    emailIntent.setType("text/plain");

	    //Add the subject
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
	    
	    
	    if(toMail != null){
	    	 // Intent.setData clears any type set earlier, so with a recipient the intent carries
	    	 // only the mailto URI and no "text/plain" type.
	    	 emailIntent.setData(Uri.parse("mailto:" + toMail));
	    }
	  
	    if(emailBody != null){
	    	 //Add the message
		    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
	    }
	    
	    // NEW_TASK lets the intent be started from a Context that is not an Activity.
	    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    
	    return emailIntent;
		
	}
	
}
