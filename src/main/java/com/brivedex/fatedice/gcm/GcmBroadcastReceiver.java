/*
 * Turns each incoming push broadcast into a notification by passing its title, subtitle, message
 * and URL extras to NotificationBuilder.
 */
package com.brivedex.fatedice.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivedex.fatedice.util.NotificationBuilder;

/**
 * Receives the GCM push messages and shows each one as a notification.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An absent extra arrives as null and is passed on unchecked.
        new NotificationBuilder().buildPushNotification(context,
                intent.getStringExtra(ConstantsPush.EXTRA_TITLE),
                intent.getStringExtra(ConstantsPush.EXTRA_SUB_TITLE),
                intent.getStringExtra(ConstantsPush.EXTRA_MESSAGE),
                intent.getStringExtra(ConstantsPush.EXTRA_URL));
    }
}
