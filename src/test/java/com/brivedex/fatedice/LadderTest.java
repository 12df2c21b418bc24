/*
 * Checks Utils' ladder lookups: sums -4 to 8 map to adjectives (-4 Horrifying, 0 Mediocre, 8
 * Legendary), sums outside that range give an empty string, and a face that is not a sign gives
 * null.
 */
package com.brivedex.fatedice;

import static org.junit.Assert.*;

import android.content.Context;

import com.brivedex.fatedice.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LadderTest {

    @Test
    public void sumsFromMinusFourToEightNameTheLadderAndOthersNothing() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Horrifying", Utils.getAdjectivesResults(context, -4));
        assertEquals("Mediocre", Utils.getAdjectivesResults(context, 0));
        assertEquals("Legendary", Utils.getAdjectivesResults(context, 8));
        assertEquals("", Utils.getAdjectivesResults(context, -5));
        assertEquals("", Utils.getAdjectivesResults(context, 9));
        // "1" is not a fate sign, so it has no value.
        assertNull(Utils.getFateSignValue("1"));
    }
}
