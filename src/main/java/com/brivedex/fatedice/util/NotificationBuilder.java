package com.brivedex.fatedice.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.brivedex.fatedice.FateActivity;
import com.brivedex.fatedice.R;
import com.brivedex.fatedice.gcm.ConstantsPush;

public class NotificationBuilder {

	public void buildPushNotification(Context context,
			String eTitle,
			String eSubTitle,
			String eMessage,
			String eUrl)
	{
		// Fixed id passed to notify below, so each new push replaces the one still showing rather
		// than stacking.
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_notifications);
		
		//titulo color
		mBuilder.setColor(context.getResources().getColor(R.color.notification_lollipop));
        
		// Título y contenido de la notificación
		mBuilder.setContentTitle(eTitle);
		mBuilder.setContentText(eMessage);
		
		mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		
		//sonido de la notificación
		Uri soundUri = Uri.parse("android.resource://"  + context.getPackageName() + "/" + R.raw.noty);
		mBuilder.setSound(soundUri);
		
		
		//la actividad a la que se llama cuando se pincha la push
		Intent resultIntent = new Intent(context, FateActivity.class);
		
		// The push fields travel to FateActivity under the ConstantsPush extra keys.
		resultIntent.putExtra(ConstantsPush.EXTRA_TITLE, eTitle);
		resultIntent.putExtra(ConstantsPush.EXTRA_SUB_TITLE, eSubTitle);
		resultIntent.putExtra(ConstantsPush.EXTRA_MESSAGE, eMessage);
		resultIntent.putExtra(ConstantsPush.EXTRA_URL, eUrl);
		// The stack builder object will contain an artificial back stack for the
		// started Activity.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context).addNextIntent(resultIntent);
		
		// FLAG_ONE_SHOT lets the pending intent fire only once, so a second tap on the same
		// notification does nothing; FLAG_UPDATE_CURRENT puts the newest push's extras into one that
		// is still waiting.
		PendingIntent resultPendingIntent =
		        stackBuilder.getPendingIntent(
		            0,
		            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
		        );

		mBuilder.setContentIntent(resultPendingIntent);
	
		
		// mId allows you to update the notification later on.
		mNotificationManager.notify(ConstantsPush.NOTIFICATIONS_ID, mBuilder.build()); 
	}
	
}
