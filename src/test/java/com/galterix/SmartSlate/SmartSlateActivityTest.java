/*
 * Runs SmartSlateActivity under Robolectric at xhdpi with native graphics so that drawing can be
 * checked pixel by pixel. Each test starts the activity through start(), which keeps the
 * controller in mController for later lifecycle calls. It then feeds touches with stroke() and
 * changes settings with pick() or menu clicks. Results are read back through snapshot() and
 * rowsOf(), or as raw preference strings through stored(). After each change idle() drains the
 * main looper so posted work has run before anything is asserted, and widths are checked in
 * pixels, a width of w dp drawing a band 2w px thick.
 */
package com.galterix.SmartSlate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.galterix.SmartSlate.custom_views.SmartSlate;
import com.galterix.SmartSlate.this_data.ColorChart;
import com.galterix.SmartSlate.this_view.SmartSlateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Drives SmartSlateActivity as a user does: started from its launcher intent, touches on the
 * slate, spinner picks and menu clicks. At xhdpi one dp is two pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartSlateActivityTest {

    /**
     * These must match the file name and key prefix the app stores settings under; stored() reads
     * the raw strings through them, so a change on either side makes those asserts miss.
     */
    private static final String PREFS = "com.galterix.SmartSlate.SharedPreferencesUtility.SHARED_PREFERENCE_TITLE";
    private static final String KEY_PREFIX = "com.galterix.SmartSlate.SharedPreferencesUtility.";
    /**
     * The stroke runs along y 100 and is sampled down the column at x 100, which lies between its
     * start at 20 and its end at 220.
     */
    private static final int STROKE_Y = 100, STROKE_X = 100;

    /**
     * Set by start() and reused for pause, destroy and recreate, so lifecycle calls act on the
     * last activity that start() made.
     */
    private ActivityController<SmartSlateActivity> mController;

    private SmartSlateActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        // The same intent the launcher would send, so each test begins where a user does.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        mController = Robolectric.buildActivity(SmartSlateActivity.class, launch).setup();
        // setup() runs create through resume; idling then lets any work the activity posted during
        // start-up finish.
        idle();
        return mController.get();
    }

    private static void idle() {
        // Runs everything queued on the main looper; without this, spinner selections and other
        // posted work may not have happened yet when a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Spinner spinner(SmartSlateActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static SmartSlate slate(SmartSlateActivity activity) {
        return activity.findViewById(R.id.smart_slate_view);
    }

    private static void pick(SmartSlateActivity activity, int spinnerId, int pos) {
        spinner(activity, spinnerId).setSelection(pos);
        idle();
    }

    private static int chartIndex(String name) {
        for (int i = 0; i < ColorChart.RGB_COLOR_CHART.length; i++) {
            if (ColorChart.RGB_COLOR_CHART[i][0].equals(name)) return i;
        }
        // A name not in the chart fails the test at once instead of selecting a wrong position.
        throw new AssertionError(name);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String stored(String key) {
        return prefs().getString(KEY_PREFIX + key, null);
    }

    /** A finger down, two moves and an up along a horizontal line. */
    private static void stroke(SmartSlateActivity activity) {
        View slate = slate(activity);
        // All four events share down time t and step one millisecond apart, so they read as one
        // gesture.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {20, 120, 220, 220};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i, actions[i], xs[i], STROKE_Y, 0);
            slate.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static Bitmap snapshot(SmartSlateActivity activity) {
        // The 300 by 300 bitmap covers the whole stroke path and a point past its end; pixels are
        // later compared for exact colour equality.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        slate(activity).draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many pixels of the stroke's column have the given colour. */
    private static int rowsOf(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Only exact matches count; the tests expect the total to equal the line width in
            // pixels, for example 8 for the 4 dp default.
            if (bitmap.getPixel(STROKE_X, y) == color) count++;
        }
        return count;
    }

    private static int colorOf(View band) {
        // Bands are expected to have plain ColorDrawable backgrounds; any other background makes
        // the cast throw.
        return ((ColorDrawable) band.getBackground()).getColor();
    }

    /** Checks a width row's bands: heights in px and their colours. */
    private static void assertWidthRow(SmartSlateActivity activity, int pos, int widthPx, int line, int bg) {
        Spinner widths = spinner(activity, R.id.line_width_selector_spinner);
        // Builds a fresh row from the current adapter, so after a colour change this reflects the
        // rebuilt adapter rather than an earlier view.
        View row = widths.getAdapter().getView(pos, null, widths);
        View top = row.findViewById(R.id.top_padding_portion);
        View center = row.findViewById(R.id.center_meat);
        View bottom = row.findViewById(R.id.bottom_padding_portion);
        assertEquals(widthPx, center.getLayoutParams().height);
        // Every row is 64 px tall in total with the line band centred: for a 20 px band, top and
        // bottom are 22 px each.
        assertEquals(64, top.getLayoutParams().height + widthPx + bottom.getLayoutParams().height);
        assertEquals(top.getLayoutParams().height, bottom.getLayoutParams().height);
        assertEquals(line, colorOf(center));
        assertEquals(bg, colorOf(top));
        assertEquals(bg, colorOf(bottom));
    }

    @Test
    public void startsFromLauncherWithSlateSettingsAndMenu() {
        SmartSlateActivity activity = start();
        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, slate(activity).getVisibility());
        assertEquals(6, spinner(activity, R.id.line_width_selector_spinner).getCount());
        assertEquals(151, spinner(activity, R.id.line_color_selector_spinner).getCount());
        assertEquals(151, spinner(activity, R.id.bg_color_selector_spinner).getCount());
        View panel = activity.findViewById(R.id.smart_slate_settings_layout);
        ViewGroup root = (ViewGroup) panel.getParent();
        // The settings panel must be the last child of its parent, so it is drawn over the slate.
        assertEquals(panel, root.getChildAt(root.getChildCount() - 1));
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals(activity.getString(R.string.clear_slate_menu_item_title), menu.findItem(R.id.clear_slate_menu_item).getTitle());
        assertEquals(activity.getString(R.string.share_menu_item_title), menu.findItem(R.id.share_menu_item).getTitle());
    }

    @Test
    public void touchDrawsStrokeInStoredWidthAndColour() {
        SmartSlateActivity activity = start();
        stroke(activity);
        Bitmap bitmap = snapshot(activity);
        // The default 4 dp black line at xhdpi is 8 px thick; 50 px below the line, and at x 260
        // past the stroke's end, only the white background shows.
        assertEquals(8, rowsOf(bitmap, Color.BLACK));
        assertEquals(Color.WHITE, bitmap.getPixel(STROKE_X, STROKE_Y + 50));
        assertEquals(Color.WHITE, bitmap.getPixel(260, STROKE_Y));
    }

    @Test
    public void pickingWidthStoresItAndRedraws() {
        SmartSlateActivity activity = start();
        stroke(activity);
        // Position 4 is 10 dp (width is 2 × (pos + 1) dp), stored as the float string "10.0" and
        // drawn 20 px thick, which also shows that strokes already on the slate take the new
        // width.
        pick(activity, R.id.line_width_selector_spinner, 4);
        assertEquals("10.0", stored("KEY_LINE_WIDTH_DP"));
        assertEquals(20, rowsOf(snapshot(activity), Color.BLACK));
        for (int pos = 0; pos < 6; pos++) {
            // Each row's band is 4 × (pos + 1) px, from 4 px at position 0 to 24 px at position 5.
            assertWidthRow(activity, pos, 4 * (pos + 1), Color.BLACK, Color.WHITE);
        }
    }

    @Test
    public void pickingLineColourStoresItAndRebuildsWidthRows() {
        SmartSlateActivity activity = start();
        pick(activity, R.id.line_width_selector_spinner, 4);
        Spinner widths = spinner(activity, R.id.line_width_selector_spinner);
        Object oldAdapter = widths.getAdapter();
        stroke(activity);
        pick(activity, R.id.line_color_selector_spinner, chartIndex("Hot Pink"));
        int pink = Color.parseColor("#ff69b4");
        // Colours are stored as the decimal string of the ARGB int, not as hex.
        assertEquals(String.valueOf(pink), stored("KEY_LINE_COLOR"));
        assertEquals(20, rowsOf(snapshot(activity), pink));
        // A colour change must replace the width adapter so the rows show the new colour, while
        // the chosen width stays selected.
        assertNotSame(oldAdapter, widths.getAdapter());
        assertEquals(4, widths.getSelectedItemPosition());
        assertWidthRow(activity, 4, 20, pink, Color.WHITE);
    }

    @Test
    public void pickingBackgroundColourStoresItAndRebuildsWidthRows() {
        SmartSlateActivity activity = start();
        // Position 2 is 6 dp, so 12 px.
        pick(activity, R.id.line_width_selector_spinner, 2);
        stroke(activity);
        pick(activity, R.id.bg_color_selector_spinner, chartIndex("Thistle"));
        int thistle = Color.parseColor("#d8bfd8");
        assertEquals(String.valueOf(thistle), stored("KEY_BG_COLOR"));
        Bitmap bitmap = snapshot(activity);
        assertEquals(12, rowsOf(bitmap, Color.BLACK));
        // The background under the existing stroke takes the new colour while the stroke itself
        // stays black.
        assertEquals(thistle, bitmap.getPixel(STROKE_X, STROKE_Y + 50));
        assertEquals(2, spinner(activity, R.id.line_width_selector_spinner).getSelectedItemPosition());
        assertWidthRow(activity, 2, 12, Color.BLACK, thistle);
    }

    @Test
    public void settingsAreStoredAndShownOnLaterStarts() {
        SmartSlateActivity first = start();
        // The first start writes the defaults: 4 dp, black as -16777216 and white as -1, the
        // signed ints of opaque black and white.
        assertEquals("4.0", stored("KEY_LINE_WIDTH_DP"));
        assertEquals("-16777216", stored("KEY_LINE_COLOR"));
        assertEquals("-1", stored("KEY_BG_COLOR"));
        // Position 1 is 4 dp.
        assertEquals(1, spinner(first, R.id.line_width_selector_spinner).getSelectedItemPosition());
        assertEquals(chartIndex("Black"), spinner(first, R.id.line_color_selector_spinner).getSelectedItemPosition());
        assertEquals(chartIndex("White"), spinner(first, R.id.bg_color_selector_spinner).getSelectedItemPosition());

        pick(first, R.id.line_width_selector_spinner, 5);
        pick(first, R.id.line_color_selector_spinner, chartIndex("Orchid"));
        pick(first, R.id.bg_color_selector_spinner, chartIndex("Linen"));
        // The activity is fully destroyed, so the next start can only get these choices from
        // stored preferences.
        mController.pause().stop().destroy();

        SmartSlateActivity later = start();
        assertEquals(5, spinner(later, R.id.line_width_selector_spinner).getSelectedItemPosition());
        assertEquals(chartIndex("Orchid"), spinner(later, R.id.line_color_selector_spinner).getSelectedItemPosition());
        assertEquals(chartIndex("Linen"), spinner(later, R.id.bg_color_selector_spinner).getSelectedItemPosition());
    }

    @Test
    public void unparseableStoredValuesFallBackToDefaults() {
        // Each value is unreadable in its own way, a word for the width and hex or a colour name
        // where the decimal int form is stored, so each must fall back to its default.
        prefs().edit()
                .putString(KEY_PREFIX + "KEY_LINE_WIDTH_DP", "wide")
                .putString(KEY_PREFIX + "KEY_LINE_COLOR", "#ff0000")
                .putString(KEY_PREFIX + "KEY_BG_COLOR", "white")
                .commit();
        SmartSlateActivity activity = start();
        assertEquals(1, spinner(activity, R.id.line_width_selector_spinner).getSelectedItemPosition());
        assertEquals(chartIndex("Black"), spinner(activity, R.id.line_color_selector_spinner).getSelectedItemPosition());
        assertEquals(chartIndex("White"), spinner(activity, R.id.bg_color_selector_spinner).getSelectedItemPosition());
        stroke(activity);
        assertEquals(8, rowsOf(snapshot(activity), Color.BLACK));
    }

    @Test
    public void clearEmptiesTheDrawingAndKeepsSettings() {
        SmartSlateActivity activity = start();
        pick(activity, R.id.line_width_selector_spinner, 4);
        stroke(activity);
        shadowOf(activity).clickMenuItem(R.id.clear_slate_menu_item);
        // After clearing, the whole 300 px column is background, yet the 10 dp width remains
        // stored and the next stroke is again 20 px.
        assertEquals(300, rowsOf(snapshot(activity), Color.WHITE));
        assertEquals("10.0", stored("KEY_LINE_WIDTH_DP"));
        stroke(activity);
        assertEquals(20, rowsOf(snapshot(activity), Color.BLACK));
    }

    @Test
    public void shareStartsChooserForStoreLink() {
        SmartSlateActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.share_menu_item);
        // Only the chooser is started; the send intent rides inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_app_chooser_text),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.email_share_app_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=com.galterix.SmartSlate",
                send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void strokesAndSettingsSurviveScreenTurn() {
        SmartSlateActivity activity = start();
        pick(activity, R.id.line_width_selector_spinner, 4);
        stroke(activity);
        // recreate() destroys the activity and builds a new one from its saved state, as a screen
        // turn does, so the new instance must be fetched again.
        mController.recreate();
        idle();
        SmartSlateActivity turned = mController.get();
        assertEquals(20, rowsOf(snapshot(turned), Color.BLACK));
        assertEquals(4, spinner(turned, R.id.line_width_selector_spinner).getSelectedItemPosition());
    }

    @Test
    public void strokesSurviveProcessRecreation() {
        SmartSlateActivity activity = start();
        pick(activity, R.id.line_width_selector_spinner, 4);
        stroke(activity);
        Bundle saved = new Bundle();
        mController.saveInstanceState(saved);
        // Passing the bundle through a Parcel and reading it back mimics the system restoring
        // state in a new process, so whatever the slate saves must survive marshalling; the test's
        // class loader lets app classes in it be rebuilt.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        mController.pause().stop().destroy();
        // Reuses the first activity's launch intent for the fresh instance, while mController
        // still holds the destroyed one.
        Intent launch = activity.getIntent();
        SmartSlateActivity again = Robolectric.buildActivity(SmartSlateActivity.class, launch).setup(restored).get();
        idle();
        assertEquals(20, rowsOf(snapshot(again), Color.BLACK));
    }
}
