/*
 * Robolectric tests of the main screen's menu. The history item and the history dialog must list
 * rolls newest first and be able to clear them. Owning the colour pack unlocks a colour picker
 * whose choice recolours the dice and is kept for later screens. The tests share
 * FateActivityTest's helpers and clear the static history first; the colour test also installs a
 * billing service on the device and reuses ShoppingActivityTest.openShop.
 */
package com.brivedex.fatedice;

import static com.brivedex.fatedice.FateActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivedex.fatedice.arquiteture.RollerMachine;
import com.brivedex.fatedice.billing.ConstantsBilling;
import com.brivedex.fatedice.custom.DialogColorPicker;
import com.brivedex.fatedice.custom.DialogHistory;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Preferences file where the chosen dice colour is stored under "sharedFate_DiceColor".
     */
    final SharedPreferences prefs = app.getSharedPreferences("sharedFate", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        HistorySerializable.clearHistory();
    }

    /**
     * Checks one history row against a roll: its ladder text, its dice text and the roll's dice
     * colour.
     */
    static void assertRow(RollerMachine roll, View row) {
        assertEquals(roll.getAdjectivesResults(row.getContext()),
                ((TextView) row.findViewById(R.id.history_item_tvc_result_scale)).getText().toString());
        TextView dice = (TextView) row.findViewById(R.id.history_item_dvc_dices);
        assertEquals(roll.getRollsString(), dice.getText().toString());
        assertEquals(roll.getColorDice(), dice.getCurrentTextColor());
    }

    @Test
    public void historyListsRollsNewestFirstAndClears() throws Exception {
        FateActivity activity = start().get();
        menu(activity).performIdentifierAction(R.id.menu_main_ac_history, 0);
        // With no history the item only shows a toast and opens no dialog.
        assertEquals(app.getString(R.string.msg_no_history), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Rolled in this order, so row 0 must hold the newer roll and row 1 the older.
        RollerMachine older = roll(activity), newer = roll(activity);
        menu(activity).performIdentifierAction(R.id.menu_main_ac_history, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        assertEquals(2, list.getAdapter().getCount());
        assertRow(newer, list.getAdapter().getView(0, null, list));
        assertRow(older, list.getAdapter().getView(1, null, list));
        // The positive button closes the dialog and keeps both rolls.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, HistorySerializable.createInstance().getTotalHistories());
        // Serializes the history, clears it, then reads the copy back; the count returns to 2, so
        // deserializing restores the shared history.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        new ObjectOutputStream(saved).writeObject(HistorySerializable.createInstance());
        HistorySerializable.clearHistory();
        new ObjectInputStream(new ByteArrayInputStream(saved.toByteArray())).readObject();
        assertEquals(2, HistorySerializable.createInstance().getTotalHistories());

        menu(activity).performIdentifierAction(R.id.menu_main_ac_history, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button clears the history and confirms with a toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, HistorySerializable.createInstance().getTotalHistories());
        assertEquals(app.getString(R.string.msg_history_was_clean), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyDialogListsRollsAndItsIconClears() {
        FateActivity activity = start().get();
        RollerMachine roll = roll(activity);
        DialogHistory dialog = new DialogHistory(activity);
        dialog.show();
        idle();
        ListView list = (ListView) dialog.findViewById(R.id.dialoghistory_lv_history);
        assertEquals(1, list.getAdapter().getCount());
        assertRow(roll, list.getAdapter().getView(0, null, list));

        View clear = dialog.findViewById(R.id.dialoghistory_iv_clear);
        // Press, hold for one second of looper time, then release: the long press shows the
        // button's label as a toast and leaves the dialog open.
        clear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertEquals(app.getString(R.string.lbl_btn_clear), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A plain click clears the history and closes the dialog.
        clear.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, HistorySerializable.getListHistory().size());
        assertEquals(app.getString(R.string.msg_history_was_clean), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourPackOwnersRecolourTheDiceForLaterStarts() throws Exception {
        // Without the colour pack the colorize item is hidden.
        assertFalse(menu(start().get()).findItem(R.id.menu_main_ac_colorize).isVisible());

        // Marks the colour pack as owned in the installed billing service and opens the shop
        // before a new dice screen starts; after that the colorize item is visible.
        AppHost.installStore(RuntimeEnvironment.getApplication()).setOwned(ConstantsBilling.SKU_PACK_COLOR, true);
        ShoppingActivityTest.openShop();
        FateActivity activity = start().get();
        assertTrue(menu(activity).findItem(R.id.menu_main_ac_colorize).isVisible());
        menu(activity).performIdentifierAction(R.id.menu_main_ac_colorize, 0);
        DialogColorPicker dialog = (DialogColorPicker) ShadowDialog.getLatestDialog();
        ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.color_picker_holocolorpicker);
        // The picker opens on the default dice colour.
        assertEquals(app.getResources().getColor(R.color.fate_default), picker.getColor());
        picker.setColor(0xFF2E7D32);
        // The colour is read back after setting it, and later checks expect that value.
        int picked = picker.getColor();
        dialog.findViewById(R.id.color_picker_btn_select).performClick();

        assertFalse(dialog.isShowing());
        for (int id : DICE)
            assertEquals(picked, ((TextView) activity.findViewById(id)).getCurrentTextColor());
        // The colour is saved in preferences, so a screen started later shows it too, as the last
        // line checks.
        assertEquals(picked, prefs.getInt("sharedFate_DiceColor", 0));
        assertEquals(picked, ((TextView) start().get().findViewById(R.id.fate_dice_4)).getCurrentTextColor());
    }
}
