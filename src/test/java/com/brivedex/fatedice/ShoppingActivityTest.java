/*
 * Robolectric tests of the expansion-pack shop against InAppBillingStandIn: listing packs, buying,
 * cancelling, owned packs, the support mail, and setup failing with no network or no store. Each
 * test changes the store with allowPurchases or setOwned before opening the shop. openShop follows
 * the user's path from the main menu to a loaded list, and buy clicks the first card. Results are
 * read from toasts, started intents and the "sharedFate_ColorPurchased" preference.
 */
package com.brivedex.fatedice;

import static com.brivedex.fatedice.FateActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStandIn;
import com.brivedex.fatedice.billing.ConstantsBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("sharedFate", Context.MODE_PRIVATE);
    /**
     * Runs once per test, since JUnit makes a new instance for each; by default the store owns
     * nothing and refuses purchases.
     */
    final InAppBillingStandIn store = AppHost.installStore(app);

    /** Opens the shop from the main menu and waits for its list. */
    static ShoppingActivity openShop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FateActivity main = start().get();
        // Goes through the main menu so the shop opens with the intent the app builds, taken back
        // from the started-activity queue.
        menu(main).performIdentifierAction(R.id.menu_main_ac_shopping, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
        // The list fills only after billing setup and the details query, so the helper waits for
        // its first child.
        AppHost.idleUntil(() -> list(shop).getChildCount() > 0);
        return shop;
    }

    static RecyclerView list(Activity shop) {
        return (RecyclerView) shop.findViewById(R.id.shopping_recyclerlist_expansion_packs);
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    void buy(ShoppingActivity shop) {
        // Only the first card is used; the shop lists one pack, as shopListsThePacksFromTheStore
        // checks.
        list(shop).getChildAt(0).findViewById(R.id.card_sku_btn_buy).performClick();
    }

    void assertMailToContact(String subject) {
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.contact_mail), mail.getDataString());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body must hold the Android release on a line of its own and end with manufacturer
        // and model.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nAndroid " + Build.VERSION.RELEASE + "\n"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(Build.MANUFACTURER + " " + Build.MODEL));
    }

    @Test
    public void shopListsThePacksFromTheStore() throws Exception {
        ShoppingActivity shop = openShop();
        // One card, although the store's catalog has two SKUs.
        assertEquals(1, list(shop).getAdapter().getItemCount());
        View card = list(shop).getChildAt(0);
        // The store's title "Colour pack (Fate Dice)" is shown as "Colour pack ", without the
        // parenthesised part but keeping the space before it.
        assertEquals("Colour pack ", text(card, R.id.card_sku_tv_title));
        assertEquals("Dice in any colour, and no ads", text(card, R.id.card_sku_tv_description));
        assertEquals("Buy $0.99", text(card, R.id.card_sku_btn_buy));
        assertEquals(View.VISIBLE, list(shop).getVisibility());
    }

    @Test
    public void refusedPurchaseShowsAnErrorAndWritesToSupport() throws Exception {
        ShoppingActivity shop = openShop();
        buy(shop);
        // With purchases not allowed, the store answers the buy request with its error code, and
        // the shop reports that with a toast and a mail to support.
        assertEquals("Error purchasing! Please send a email", ShadowToast.getTextOfLatestToast());
        // peek leaves the mail intent queued so that assertMailToContact can still take it; the
        // body starts with the message and the store's error text run together, with no separator.
        assertEquals("[Fate Dice] Error purchasing ", shadowOf(app).peekNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shadowOf(app).peekNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Error purchasingUnable to buy item"));
        assertMailToContact("[Fate Dice] Error purchasing ");
        assertFalse(prefs.getBoolean("sharedFate_ColorPurchased", false));
    }

    @Test
    public void purchaseUnlocksColourAndRemovesAds() throws Exception {
        store.allowPurchases();
        ShoppingActivity shop = openShop();
        buy(shop);
        // The shop must have launched the buy PendingIntent for a result under RC_REQUEST.
        ShadowActivity.IntentSenderRequest request = shadowOf(shop).getLastIntentSenderRequest();
        assertEquals(ConstantsBilling.RC_REQUEST, request.requestCode);
        // The purchase screen's intent already holds the OK code and the purchase data, so passing
        // it back as result data acts as completing the purchase on that screen.
        Intent purchaseScreen = shadowOf(app).getNextStartedActivity();
        shadowOf(shop).callOnActivityResult(request.requestCode, Activity.RESULT_OK, purchaseScreen);
        assertEquals(app.getString(R.string.msg_purchase_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("sharedFate_ColorPurchased", false));

        // A new main activity reads the purchase flag: the colour menu item shows and the ad
        // banner is gone.
        FateActivity main = start().get();
        assertTrue(menu(main).findItem(R.id.menu_main_ac_colorize).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.main_ll_admob).getVisibility());
        // Rolls until a sum of -2 or lower comes up, at most 300 times; the next assert fails if
        // none did, so the dialog check always follows such a roll.
        for (int i = 0; i < 300; i++)
            if (roll(main).getSumRolls() <= -2)
                break;
        assertTrue(HistorySerializable.createInstance().getLastRollerMachine().getSumRolls() <= -2);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void cancelledPurchaseIsNoError() throws Exception {
        store.allowPurchases();
        ShoppingActivity shop = openShop();
        buy(shop);
        // Takes the purchase screen off the queue and clears earlier toasts, so the null checks
        // below see only what the cancel caused.
        shadowOf(app).getNextStartedActivity();
        ShadowToast.reset();
        shadowOf(shop).callOnActivityResult(ConstantsBilling.RC_REQUEST, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(prefs.getBoolean("sharedFate_ColorPurchased", false));
    }

    @Test
    public void ownedPacksAreCopiedToPreferencesAndNotSoldAgain() throws Exception {
        store.setOwned(ConstantsBilling.SKU_PACK_COLOR, true);
        ShoppingActivity shop = openShop();
        assertTrue(prefs.getBoolean("sharedFate_ColorPurchased", false));

        // Clearing the flag shows that the buy path restores it: the store answers that the pack
        // is owned, and the shop toasts and sets the flag again.
        prefs.edit().putBoolean("sharedFate_ColorPurchased", false).commit();
        buy(shop);
        assertEquals(app.getString(R.string.msg_package_already_purchased), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("sharedFate_ColorPurchased", false));

        store.setOwned(ConstantsBilling.SKU_PACK_COLOR, false);
        // Reopening with the SKU no longer owned clears the flag, so the shop copies ownership
        // from the store in both directions; the default of true makes a missing key fail.
        openShop();
        assertFalse(prefs.getBoolean("sharedFate_ColorPurchased", true));
    }

    @Test
    public void supportWritesAMailAboutThePack() throws Exception {
        ShoppingActivity shop = openShop();
        list(shop).getChildAt(0).findViewById(R.id.card_sku_btn_support).performClick();
        // The mail subject is the store's full title, parenthesised part included, unlike the
        // title on the card.
        assertMailToContact("Colour pack (Fate Dice)");
    }

    @Test
    public void withoutNetworkTheShopSaysSo() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Read straight after setup without idling, so the message must already be set while the
        // activity is created.
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        assertEquals(app.getString(R.string.err_shopping_need_internet),
                ((TextView) shop.findViewById(R.id.shopping_tv_error)).getText().toString());
        assertEquals(View.GONE, list(shop).getVisibility());
    }

    @Test
    public void withoutAStoreOnTheDeviceBillingSetupFails() {
        // Removing the package manager's entry for the billing service leaves nothing to bind to,
        // so billing setup must fail.
        shadowOf(app.getPackageManager()).removeService(
                new android.content.ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"));
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        idle();
        TextView error = (TextView) shop.findViewById(R.id.shopping_tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().startsWith("Problem setting up in-app billing: "));
    }

    @Test
    public void upReturns() {
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        // The toolbar's Up item must finish the shop.
        shadowOf(shop).clickMenuItem(android.R.id.home);
        assertTrue(shop.isFinishing());
    }
}
