/*
 * Wraps a Google Analytics tracker in a lazily built singleton that sends screen views and events.
 * On the first call, getInstance creates the shared GoogleAnalytics object and a tracker whose id
 * comes from string resources. Later calls return the same instance. sendScreen and sendEvent use
 * the static tracker, and they log instead of sending when it is null. The Screen and Event enums
 * supply the names used for the screen, category and action.
 */
package com.brivedex.fatedice.services;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brivedex.fatedice.R;

public class AnalyticsUtils {

    private String CLASS_TAG = "AnalytcsUtils";


    private static GoogleAnalytics mGaInstance;
    private static Tracker mGaTracker;

    private static AnalyticsUtils analytcs = null;
    private static final int GA_DISPATCH_PERIOD = 1;

    public static AnalyticsUtils getInstance(Context context) {

        if (analytcs == null && mGaInstance == null) {
            mGaInstance = GoogleAnalytics.getInstance(context);
            // The dispatch period is in seconds, so queued hits go out about once a second.
            mGaInstance.setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
            mGaTracker = mGaInstance.newTracker(context.getString(R.string.id_analytcs));
            analytcs = new AnalyticsUtils();
        }
        return analytcs;
    }


    public void sendScreen(Screen screen) {
        if (mGaTracker != null) {
            // The screen name is set on the tracker itself, so it stays attached to later hits
            // until the next sendScreen.
            mGaTracker.setScreenName(screen.getName());
            mGaTracker.send(new HitBuilders.AppViewBuilder().build());


        }else {
            Log.i(CLASS_TAG,"Objeto mGaTracker é nulo !!! ");
        }
    }

    public void sendEvent(Screen screen, AnalyticsUtils.Event event, String label) {
        if (mGaTracker != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            // For example, sendEvent(Screen.DICE_ROLLER, Event.ROLL, label) sends category "Dice
            // Roller" and action "Roll" with that label.
            builder.setCategory(screen.getName()).setAction(event.getName()).setLabel(label);
            mGaTracker.send(builder.build());
        }else {
            Log.i(CLASS_TAG,"Objeto mGaTracker é nulo !!! ");
        }

    }


    public enum Screen {
        HOME("Home"), DICE_ROLLER("Dice Roller"), HISTORY("History"), INFORMATION("Information"), ABOUT("About"), NOTIFICATION("Notification"), SHOPPING("Shopping");
        private String name;

        Screen(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Each enum constant is a single shared instance, so setName changes the name every later
         * hit uses for it.
         */
        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }


    public enum Event {
        CURIOSITY("Curiosity"), VISUALIZED("Visualized"), CLEAR("Clear"), ROLL("Roll"), CLICK("Click"), SHAKE("Shake"), HIPERLINK("Hiperlink"), HIPERLINK_ERROR("Hiperlink_ERROR"), SKU_DETAILS("SkuDetails"), SKU_SUPPORT("SkuSupport"), CONTACT("Contact");
        private String name;

        Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

}
