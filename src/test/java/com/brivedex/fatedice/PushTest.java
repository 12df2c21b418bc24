/*
 * Robolectric tests of the push path: registering the device with the server when the app starts,
 * and turning a received GCM message into a notification, then into the message screen and its
 * link. Each test starts the app through FateActivityTest's start helpers. Registration is
 * observed through the forms PushServerStandIn records and the keys the app writes to the
 * "sharedFate" preferences. Messages are fed in as RECEIVE broadcasts built by message(), and
 * tests that need the server call startServer() themselves.
 */
package com.brivedex.fatedice;

import static com.brivedex.fatedice.FateActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import pushserver.PushServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Taken from the shared test Application, so the assertions read exactly what the app itself
     * wrote to preferences or posted as notifications.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("sharedFate", Context.MODE_PRIVATE);
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Null until startServer(); a test that never calls it runs with no server listening, which is
     * how the server-down case is produced.
     */
    PushServerStandIn server;

    @After
    public void tearDown() {
        // Needed because several tests never start a server.
        if (server != null)
            server.stop();
    }

    void startServer() throws Exception {
        // Listens on the port named by the http.proxyPort system property; Integer.getInteger
        // gives null when that property is unset.
        server = new PushServerStandIn(Integer.getInteger("http.proxyPort"));
    }

    /** Starts the app and waits until its registration in the background is over. */
    FateActivity startAndWait() throws Exception {
        final FateActivity activity = start().get();
        AppHost.idleUntil(() -> AppHost.field(activity, "mRegisterTask") == null);
        // Fails here if idleUntil returned while the task was still set, instead of letting a
        // later assert fail for an unclear reason.
        assertNull(AppHost.field(activity, "mRegisterTask"));
        return activity;
    }

    Intent message(String text, String url) {
        // Shaped like a GCM delivery: the RECEIVE action plus the app's package as category, and
        // the e-prefixed extras; text and url may be null.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("eTitle", "Fate news").putExtra("eSubTitle", "New pack")
                .putExtra("eMessage", text).putExtra("eUrl", url);
    }

    @Test
    public void firstStartRegistersTheDeviceOnce() throws Exception {
        startServer();
        startAndWait();
        assertEquals(1, server.getRegistrations().size());
        Map<String, String> form = server.getRegistrations().get(0);
        String id = prefs.getString("sharedFate_PROPERTY_REG_ID", "");
        assertTrue(id.startsWith("YOUR_GCM_SENDER_ID:"));
        assertEquals(id, form.get("pGcmId"));
        assertEquals(1, prefs.getInt("sharedFate_PROPERTY_APP_VERSION", 0));
        assertEquals("1", form.get("pVersionCode"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), form.get("pSdkVersion"));
        assertEquals(Build.MODEL, form.get("pDeviceModel"));
        assertEquals("en_US", form.get("pLanguage"));
        assertEquals("", form.get("pExtra"));

        // A second start, with the id and app version 1 already stored, must not post another
        // registration.
        startAndWait();
        assertEquals(1, server.getRegistrations().size());
    }

    @Test
    public void withTheServerDownNothingIsStoredAndTheNextStartTriesAgain() throws Exception {
        startAndWait();
        // With no server listening the request fails, and no id may be kept, so that the next
        // start registers again instead of skipping.
        assertFalse(prefs.contains("sharedFate_PROPERTY_REG_ID"));
        startServer();
        startAndWait();
        assertEquals(1, server.getRegistrations().size());
        assertTrue(prefs.contains("sharedFate_PROPERTY_REG_ID"));
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        startServer();
        // Null active network info is how Robolectric reports no connectivity; the app must then
        // skip the request entirely.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startAndWait();
        // Gives a request sent despite the missing network time to reach the server, so the empty
        // check cannot pass just by running too early.
        Thread.sleep(200);
        assertTrue(server.getRegistrations().isEmpty());
    }

    @Test
    public void messageBecomesANotificationThatOpensTheMessageScreen() throws Exception {
        // Two messages are sent so that the notification looked up below must show the later one.
        app.sendBroadcast(message("Old news", null));
        app.sendBroadcast(message("Two new colours", "http://example.org/news"));
        idle();
        Notification notification = shadowOf(notifications).getNotification(903490092);
        assertEquals("Fate news", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two new colours", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getResources().getColor(R.color.notification_lollipop), notification.color);
        assertEquals(Uri.parse("android.resource://com.brivedex.fatedice/" + R.raw.noty), notification.sound);

        // The content intent is a PendingIntent; the last intent it saved is the one a tap
        // delivers, and it targets FateActivity, not the message screen.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        Intent opened = tap[tap.length - 1];
        assertEquals(FateActivity.class.getName(), opened.getComponent().getClassName());
        // Starting FateActivity with that intent must forward the subtitle, message and address
        // extras to PushNotificationActivity.
        start(opened);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("New pack", screen.getStringExtra("eSubTitle"));
        assertEquals("Two new colours", screen.getStringExtra("eMessage"));
        assertEquals("http://example.org/news", screen.getStringExtra("eUrl"));

        // A message whose text is a single space opens no message screen.
        start(message(" ", null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Builds the message screen directly, skipping the notification and FateActivity, with the
     * message's extras and the given address.
     */
    PushNotificationActivity openMessage(String url) {
        Intent intent = message("Two new colours", url).setClass(app, PushNotificationActivity.class);
        return Robolectric.buildActivity(PushNotificationActivity.class, intent).setup().get();
    }

    @Test
    public void messageScreenShowsTheMessageAndOpensItsAddress() {
        app.sendBroadcast(message("Two new colours", "http://example.org/news"));
        idle();
        PushNotificationActivity screen = openMessage("http://example.org/news");
        // Opening the screen must cancel the notification posted by the broadcast above.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals("New pack", ((TextView) screen.findViewById(R.id.notification_tv_subtitle)).getText().toString());
        assertEquals("Two new colours", ((TextView) screen.findViewById(R.id.notification_tv_message)).getText().toString());
        View visualize = screen.findViewById(R.id.notification_btn_visualize);
        assertEquals(View.VISIBLE, visualize.getVisibility());
        visualize.performClick();
        assertEquals("http://example.org/news", shadowOf(app).getNextStartedActivity().getDataString());

        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        // With a blank address the open button is hidden.
        assertEquals(View.GONE, openMessage(" ").findViewById(R.id.notification_btn_visualize).getVisibility());
    }

    @Test
    public void addressThatNothingOpensIsToasted() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves a started intent, as a device would. A gopher address has no handler, so the
        // app must catch that and toast the address.
        shadowOf(app).checkActivities(true);
        openMessage("gopher://example.org").findViewById(R.id.notification_btn_visualize).performClick();
        assertEquals(String.format(app.getString(R.string.msg_url_xx_not_valid), "gopher://example.org"),
                ShadowToast.getTextOfLatestToast());
    }
}
