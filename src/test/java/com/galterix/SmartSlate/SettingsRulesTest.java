/*
 * Checks the settings storage and the colour chart on their own: rejected colour strings must
 * return false and leave the line and background colours at their black and white defaults, and
 * every chart entry must be a name plus a colour string that parses fully opaque.
 */
package com.galterix.SmartSlate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import com.galterix.SmartSlate.this_data.ColorChart;
import com.galterix.SmartSlate.this_utility.SharedPreferencesUtility;
import com.galterix.SmartSlate.this_utility.SmartSlateUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the colour spinners rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @Test
    public void unparseableColourIsRefusedAndOldOneKept() {
        // The utility must be initialised with the application before any preference call.
        SmartSlateUtility.init(RuntimeEnvironment.getApplication());
        assertFalse(SharedPreferencesUtility.saveLineColor("pinkish"));
        assertFalse(SharedPreferencesUtility.saveBgColor("#12"));
        assertEquals(Color.BLACK, SharedPreferencesUtility.getLineColor());
        assertEquals(Color.WHITE, SharedPreferencesUtility.getBgColor());
    }

    @Test
    public void everyChartColourParsesOpaque() {
        for (String[] entry : ColorChart.RGB_COLOR_CHART) {
            // The entry's name is the failure message, so a bad row is named in the report.
            assertEquals(entry[0], 2, entry.length);
            assertEquals(entry[0], 0xff, Color.alpha(Color.parseColor(entry[1])));
        }
    }
}
