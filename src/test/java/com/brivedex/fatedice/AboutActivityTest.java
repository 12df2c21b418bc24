/*
 * Robolectric tests of the about screen opened from the main screen's info item. Each link area
 * must open its web address and log a tracker event, the share item must send the app as plain
 * text, and Up must finish the screen. Every test reaches the screen through openAbout, which
 * reuses FateActivityTest's start and menu helpers.
 */
package com.brivedex.fatedice;

import static com.brivedex.fatedice.FateActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.SubMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Picks the info item on a freshly started dice screen, takes the intent it launched, and
     * checks that the intent targets AboutActivity. It then builds that activity from the intent
     * and runs any pending main-looper work.
     */
    AboutActivity openAbout() {
        menu(start().get()).performIdentifierAction(R.id.menu_main_ac_info, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        idle();
        return about;
    }

    @Test
    public void eachAreaOpensItsAddressAndTellsTheTracker() {
        AboutActivity about = openAbout();
        // The two arrays are parallel: clicking areas[i] must open urls[i] and log that address.
        int[] areas = {R.id.about_ll_support_by_fate_brasil, R.id.about_rl_powered_by_fate, R.id.about_rl_fate_core_font};
        String[] urls = {"http://www.faterpg.com.br", "http://www.faterpg.com", "http://www.faterpg.com/licensing/"};
        for (int i = 0; i < areas.length; i++) {
            about.findViewById(areas[i]).performClick();
            Intent link = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(urls[i], link.getDataString());
            // The tracker hit is read back from the "Tracker" log tag, where the category, action
            // and label appear.
            assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("category=About, action=Hiperlink, label=" + urls[i] + "}"));
        }
    }

    @Test
    public void shareItemSharesTheAppAsText() throws Exception {
        // An app on the device that takes shared text, so the share menu offers it.
        ComponentName target = new ComponentName("org.example.notes", "org.example.notes.Share");
        // Registers an activity that accepts ACTION_SEND of text/plain, so the share provider has
        // a choice to offer.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);

        AboutActivity about = openAbout();
        MenuItem item = ((Toolbar) about.findViewById(R.id.about_toolbar)).getMenu().findItem(R.id.menu_about_ac_share);
        ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        SubMenu choices = new org.robolectric.fakes.RoboMenu(about).addSubMenu("share");
        // The provider fills the given submenu with share targets, and clicking the first one
        // fires the share intent.
        provider.onPrepareSubMenu(choices);
        ((org.robolectric.fakes.RoboMenuItem) choices.getItem(0)).click();

        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The registered activity is the chosen component, which confirms the intent went to the
        // first choice.
        assertEquals(target, share.getComponent());
        assertEquals("Fate Dice app", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.text_share_action), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upReturns() {
        AboutActivity about = openAbout();
        // Clicking android.R.id.home is how the test presses Up.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
