/*
 * Robolectric tests of the main dice screen: startup state, rolling four fate dice and naming
 * their sum on the ladder, keeping the last roll across screens, Christmas mode, volume keys, when
 * the interstitial ad appears, and tracker hits. Its static helpers start the activity from the
 * launcher intent, roll by clicking the dice area and waiting, and read the dice, result text,
 * menu and sound pool. Other test classes import these helpers statically. Roll history is static,
 * so each test clears it first.
 */
package com.brivedex.fatedice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.brivedex.fatedice.arquiteture.RollerMachine;
import com.brivedex.fatedice.services.SoundFactory;
import com.brivedex.fatedice.util.Utils;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FateActivityTest {

    /**
     * View ids of the four dice in display order; dice() reads the faces in this order.
     */
    static final int[] DICE = {R.id.fate_dice_1, R.id.fate_dice_2, R.id.fate_dice_3, R.id.fate_dice_4};
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        HistorySerializable.clearHistory();
    }

    static ActivityController<FateActivity> start(Intent intent) {
        // setup() drives the activity through create, start and resume, so its views are ready.
        return Robolectric.buildActivity(FateActivity.class, intent).setup();
    }

    static ActivityController<FateActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static RollerMachine roll(FateActivity activity) {
        activity.findViewById(R.id.fate_rl_dices).performClick();
        // Advances the main looper two seconds so the roll's delayed steps finish before the last
        // roll is read from the shared history.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return HistorySerializable.createInstance().getLastRollerMachine();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> dice(FateActivity activity) {
        String[] faces = new String[4];
        for (int i = 0; i < 4; i++)
            faces[i] = ((TextView) activity.findViewById(DICE[i])).getText().toString();
        return Arrays.asList(faces);
    }

    static String result(FateActivity activity) {
        return ((TextView) activity.findViewById(R.id.fate_dice_result_scale)).getText().toString();
    }

    static Menu menu(FateActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu();
    }

    static ShadowSoundPool sounds(FateActivity activity) throws Exception {
        // Reads the activity's private sound factory by reflection and views it through
        // ShadowSoundPool to check which raw resources played.
        SoundFactory sounds = AppHost.field(activity, "mSoundFactory");
        return shadowOf(sounds);
    }

    @Test
    public void launcherOpensTheDiceScreen() {
        FateActivity activity = start().get();
        assertEquals("Fate Dice", activity.getSupportActionBar().getTitle());
        // Before any roll each die shows "0".
        assertEquals(Arrays.asList("0", "0", "0", "0"), dice(activity));
        assertNotNull(menu(activity).findItem(R.id.menu_main_ac_history));
    }

    @Test
    public void tapRollsFourFateDiceAndNamesTheirSum() throws Exception {
        FateActivity activity = start().get();
        RollerMachine roll = roll(activity);

        int sum = 0;
        for (String face : dice(activity))
            sum += Utils.getFateSignValue(face);
        String[] ladder = app.getResources().getStringArray(R.array.scale_adjectives);
        // The ladder array starts at -4, so the index is sum+4: a sum of -2 reads ladder[2]
        // followed by " -2", and a sum of 0 reads ladder[4] followed by " +0".
        assertEquals(ladder[sum + 4] + " " + (sum < 0 ? "" + sum : "+" + sum), result(activity));
        assertEquals(roll.getRolls(), dice(activity));
        assertEquals(1, HistorySerializable.createInstance().getTotalHistories());
        // After the roll the dice area is enabled again and the first die is fully opaque.
        assertTrue(activity.findViewById(R.id.fate_rl_dices).isEnabled());
        assertEquals(1f, activity.findViewById(R.id.fate_dice_1).getAlpha(), 0f);
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.shakedice));
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.dicerolled));
    }

    @Test
    public void lastRollIsKeptByANewScreenAndThroughRecreation() {
        ActivityController<FateActivity> first = start();
        roll(first.get());
        List<String> dice = dice(first.get());
        String result = result(first.get());

        // A second activity started fresh shows the same dice and result, taken from the shared
        // history.
        FateActivity second = start().get();
        assertEquals(dice, dice(second));
        assertEquals(result, result(second));

        // recreate() rebuilds the activity as on a configuration change; the dice keep their faces
        // and the default colour.
        first.recreate();
        assertEquals(dice, dice(first.get()));
        assertEquals(result, result(first.get()));
        assertEquals(app.getResources().getColor(R.color.fate_default),
                ((TextView) first.get().findViewById(R.id.fate_dice_1)).getCurrentTextColor());
    }

    @Implements(Utils.class)
    public static class ChristmasDay {
        @Implementation
        public static boolean isTodayChristmas() {
            return true;
        }
    }

    @Test
    @Config(shadows = ChristmasDay.class)
    public void onChristmasTheScreenGreetsAndBellsRing() throws Exception {
        FateActivity activity = start().get();
        // On Christmas the result text shows the greeting before any roll, and a roll plays bells
        // instead of the shake sound.
        assertEquals(app.getString(R.string.lbl_mary_christmas), result(activity));
        roll(activity);
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.sleigh_bells_xmas));
        assertFalse(sounds(activity).wasResourcePlayed(R.raw.shakedice));
    }

    @Test
    public void volumeKeysChangeTheMusicVolumeAndBackFinishes() {
        FateActivity activity = start().get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, one volume-up step gives 6 and two volume-down steps give 4, so each
        // key press moves STREAM_MUSIC by one step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShowsWithTheResultOnlyAfterARollOfMinusTwoOrLess() {
        FateActivity activity = start().get();
        // The banner ad is visible and holds one child view.
        AdView banner = (AdView) activity.findViewById(R.id.main_ll_admob);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        boolean bad = false, better = false;
        // Rolls are random, so this rolls up to 300 times and stops early only once a sum of -2 or
        // less and a higher sum have both been seen.
        for (int i = 0; i < 300 && !(bad && better); i++) {
            // The count of shown dialogs tracks interstitials: a bad roll must add exactly one and
            // show the ladder text as a toast, while any other roll adds none and shows no toast.
            int ads = ShadowDialog.getShownDialogs().size();
            // Reset, so a toast from an earlier roll cannot satisfy the checks.
            ShadowToast.reset();
            RollerMachine roll = roll(activity);
            if (roll.getSumRolls() <= -2) {
                bad = true;
                assertEquals(ads + 1, ShadowDialog.getShownDialogs().size());
                assertEquals(roll.getAdjectivesResults(activity), ShadowToast.getTextOfLatestToast());
            } else {
                better = true;
                assertEquals(ads, ShadowDialog.getShownDialogs().size());
                assertNull(ShadowToast.getLatestToast());
            }
        }
        // Fails if 300 rolls never produced both kinds.
        assertTrue(bad && better);
    }

    @Test
    public void screenAndRollReachTheTracker() {
        roll(start().get());
        // Hits are read from the "Tracker" log, and the assertion message prints them all on
        // failure.
        String hits = ShadowLog.getLogsForTag("Tracker").toString();
        assertTrue(hits, hits.contains("screen=Dice Roller {type=screenview}"));
        assertTrue(hits, hits.contains("category=Dice Roller, action=Roll, label=Click"));
    }
}
