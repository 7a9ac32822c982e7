/*
 * Hosts the drawing slate and a settings bar with three spinners, for pencil width, line colour
 * and background colour. Each spinner's adapter is built from an anonymous property setter that
 * gives every row a padding band and a centre band with their heights and colours. Picking an item
 * stores the value through SharedPreferencesUtility and redraws the slate. onPostResume moves each
 * spinner to the stored value. A colour change rebuilds the width spinner, so its previews pick up
 * the new colours. The options menu clears the slate or opens a share chooser.
 */
package com.galterix.SmartSlate.this_view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galterix.SmartSlate.R;
import com.galterix.SmartSlate.custom_views.SmartSlate;
import com.galterix.SmartSlate.this_data.ColorChart;
import com.galterix.SmartSlate.this_utility.SharedPreferencesUtility;
import com.galterix.SmartSlate.this_utility.SmartSlateUtility;
import com.galterix.SmartSlate.this_utility.display_utility.ColorSelectorSpinnerAdapter;
import com.galterix.SmartSlate.this_utility.display_utility.ColorSelectorSpinnerItemPropertySetter;

public class SmartSlateActivity extends AppCompatActivity {

    private static final String TAG = "SmartSlate";
    public static final String CLEAR_SLATE_DIALOG_TITLE = "Clear Slate";
    private static final String CLEAR_SLATE_DIALOG_PROMPT = "Are you sure you want to clear slate?";

    private SmartSlate mSmartSlate;
    private LinearLayout mSmartSlateSettingsLayout;
    private Spinner mLineWidthSelectorSpinner, mLineColorSelectorSpinner;
    private Spinner mBgColorSelectorSpinner;

    /**
     * Spinner positions index straight into this array, so the saved width must equal one of these
     * exact values for the selection to be found again.
     */
    private static final float[] PENCIL_WIDTH_OPTIONS_DP ={2,4,6,8,10,12};
    /**
     * Total dp height of a spinner row; the padding on each side is half of what the centre band
     * leaves, e.g. for width 6 it is (32 - 6) / 2 = 13 dp.
     */
    private static final float MAX_SPINNER_ITEM_HEIGHT = 32;
    /**
     * Colour rows use a 24 dp centre band, which leaves (32 - 24) / 2 = 4 dp of padding above and
     * below.
     */
    private static final float COLOR_SELECTOR_SPINNER_ITEM_HEIGHT = 24;

    private ColorSelectorSpinnerItemPropertySetter mLineWidthSelectorSpinnerPropertySetter;
    private ColorSelectorSpinnerItemPropertySetter mLineColorSelectorSpinnerPropertySetter;
    private ColorSelectorSpinnerItemPropertySetter mBgColorSelectorSpinnerPropertySetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs before anything that reads SmartSlateUtility.getContext(), such as building the
        // share text.
        SmartSlateUtility.init(getApplicationContext());
        mSmartSlate = findViewById(R.id.smart_slate_view);
        mSmartSlateSettingsLayout = findViewById(R.id.smart_slate_settings_layout);
        // Raises the settings layout above its siblings, so the slate view does not draw over the
        // spinners.
        mSmartSlateSettingsLayout.bringToFront();
        mLineWidthSelectorSpinner = mSmartSlateSettingsLayout.findViewById(R.id.line_width_selector_spinner);
        mLineColorSelectorSpinner = mSmartSlateSettingsLayout.findViewById(R.id.line_color_selector_spinner);
        mBgColorSelectorSpinner = mSmartSlateSettingsLayout.findViewById(R.id.bg_color_selector_spinner);

        // Each width row previews a stroke: a centre band as tall as the width, in the saved line
        // colour, on padding in the saved background colour. Both colours are read from
        // preferences whenever the adapter asks.
        mLineWidthSelectorSpinnerPropertySetter = new ColorSelectorSpinnerItemPropertySetter() {
            @Override
            public int getMemberItemCount() {
                return PENCIL_WIDTH_OPTIONS_DP.length;
            }

            @Override
            public float getPaddingHeightDp(int pos) {
                return (MAX_SPINNER_ITEM_HEIGHT-PENCIL_WIDTH_OPTIONS_DP[pos])/2;
            }

            @Override
            public int getPaddingBgColor(int pos) {
                return SharedPreferencesUtility.getBgColor();
            }

            @Override
            public float getCenterPortionHeightDp(int pos) {
                return PENCIL_WIDTH_OPTIONS_DP[pos];
            }

            @Override
            public int getCenterPortionBgColor(int pos) {
                return SharedPreferencesUtility.getLineColor();
            }
        };

        // Each colour row shows a fixed 24 dp swatch parsed from column 1 of the chart row at that
        // position, with white padding.
        mLineColorSelectorSpinnerPropertySetter = new ColorSelectorSpinnerItemPropertySetter() {
            @Override
            public int getMemberItemCount() {
                return ColorChart.RGB_COLOR_CHART.length;
            }

            @Override
            public float getPaddingHeightDp(int pos) {
                return (MAX_SPINNER_ITEM_HEIGHT-COLOR_SELECTOR_SPINNER_ITEM_HEIGHT)/2;
            }

            @Override
            public int getPaddingBgColor(int pos) {
                return Color.WHITE;
            }

            @Override
            public float getCenterPortionHeightDp(int pos) {
                return COLOR_SELECTOR_SPINNER_ITEM_HEIGHT;
            }

            @Override
            public int getCenterPortionBgColor(int pos) {
                return Color.parseColor(ColorChart.RGB_COLOR_CHART[pos][1]);
            }
        };

        // Same layout as the line-colour setter; only the spinner it feeds and the preference its
        // selection writes differ.
        mBgColorSelectorSpinnerPropertySetter = new ColorSelectorSpinnerItemPropertySetter() {
            @Override
            public int getMemberItemCount() {
                return ColorChart.RGB_COLOR_CHART.length;
            }

            @Override
            public float getPaddingHeightDp(int pos) {
                return (MAX_SPINNER_ITEM_HEIGHT-COLOR_SELECTOR_SPINNER_ITEM_HEIGHT)/2;
            }

            @Override
            public int getPaddingBgColor(int pos) {
                return Color.WHITE;
            }

            @Override
            public float getCenterPortionHeightDp(int pos) {
                return COLOR_SELECTOR_SPINNER_ITEM_HEIGHT;
            }

            @Override
            public int getCenterPortionBgColor(int pos) {
                return Color.parseColor(ColorChart.RGB_COLOR_CHART[pos][1]);
            }
        };

        mLineWidthSelectorSpinner.setAdapter(new ColorSelectorSpinnerAdapter(this,mLineWidthSelectorSpinnerPropertySetter));
        mLineColorSelectorSpinner.setAdapter(new ColorSelectorSpinnerAdapter(this,mLineColorSelectorSpinnerPropertySetter));
        mBgColorSelectorSpinner.setAdapter(new ColorSelectorSpinnerAdapter(this,mBgColorSelectorSpinnerPropertySetter));

        mLineWidthSelectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps directly to a dp width, which is saved before the redraw so
                // the slate draws with it.
                SharedPreferencesUtility.saveLineWidthDp(PENCIL_WIDTH_OPTIONS_DP[i]);
                mSmartSlate.redraw();
                Log.d(TAG, "onItemSelected: "+i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d(TAG, "onNothingSelected: ");
            }
        });

        mLineColorSelectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferencesUtility.saveLineColor(ColorChart.RGB_COLOR_CHART[i][1]);
                mSmartSlate.redraw();
                // Gives the width spinner a fresh adapter so its stroke previews are rebuilt in
                // the new line colour.
                mLineWidthSelectorSpinner.setAdapter(new ColorSelectorSpinnerAdapter(SmartSlateActivity.this,mLineWidthSelectorSpinnerPropertySetter));
                // Restores the saved width on the width spinner, so it shows that width and not
                // whatever the new adapter starts on.
                setLineWidthSelectorSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mBgColorSelectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferencesUtility.saveBgColor(ColorChart.RGB_COLOR_CHART[i][1]);
                mSmartSlate.redraw();
                // The background colour is the padding colour of the width previews, so they are
                // rebuilt here too and the saved width is selected again.
                mLineWidthSelectorSpinner.setAdapter(new ColorSelectorSpinnerAdapter(SmartSlateActivity.this,mLineWidthSelectorSpinnerPropertySetter));
                setLineWidthSelectorSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Brings each spinner back in line with the stored values before the slate redraws with
        // them.
        setLineWidthSelectorSpinner();
        setLineColorSelectorSpinner();
        setBgColorSelectorSpinner();
        mSmartSlate.redraw();
    }

    private void setLineWidthSelectorSpinner(){
        Log.d(TAG, "setLineWidthSelectorSpinner: SharedPreferencesUtility.getLineWidthDp():"+SharedPreferencesUtility.getLineWidthDp());
        // Linear search for the first option equal to the saved width; with no exact float match,
        // the loop ends with pos equal to the array length.
        int pos = 0;
        while (pos<PENCIL_WIDTH_OPTIONS_DP.length){
            if (PENCIL_WIDTH_OPTIONS_DP[pos]==SharedPreferencesUtility.getLineWidthDp()){
                break;
            }else {
                pos++;
            }
        }
        mLineWidthSelectorSpinner.setSelection(pos);
    }

    private void setLineColorSelectorSpinner(){
        Log.d(TAG, "setLineColorSelectorSpinner: SharedPreferencesUtility.getLineColor():"+SharedPreferencesUtility.getLineColor());
        int pos = 0;
        while (pos<ColorChart.RGB_COLOR_CHART.length){
            // Compares parsed colour ints and not strings; if two chart rows give the same colour,
            // the first one wins, and with no match pos ends at the chart length.
            if (Color.parseColor(ColorChart.RGB_COLOR_CHART[pos][1])==SharedPreferencesUtility.getLineColor()){
                break;
            }else {
                pos++;
            }
        }
        mLineColorSelectorSpinner.setSelection(pos);
    }

    private void setBgColorSelectorSpinner(){
        Log.d(TAG, "setBgColorSelectorSpinner: SharedPreferencesUtility.getBgColor():"+SharedPreferencesUtility.getBgColor());
        int pos = 0;
        while (pos<ColorChart.RGB_COLOR_CHART.length){
            if (Color.parseColor(ColorChart.RGB_COLOR_CHART[pos][1])==SharedPreferencesUtility.getBgColor()){
                break;
            }else {
                pos++;
            }
        }
        mBgColorSelectorSpinner.setSelection(pos);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true only for the two items handled here; any other item returns false, so the
        // rest of the menu handling still runs.
        switch (item.getItemId()){
            case R.id.clear_slate_menu_item:{
                clearSlateMenuItemAction();
                return true;
            }

            case R.id.share_menu_item:{
                shareAppAction();
                return true;
            }
        }
        return false;
    }

    private void clearSlateMenuItemAction() {
        // Clears the slate at once through reset, without asking for confirmation.
        mSmartSlate.reset();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds this activity's items to the menu, then leaves the return value to the superclass.
        getMenuInflater().inflate(R.menu.menu_layout_basic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a chooser for a plain-text share: the subject and the chooser title come from string
     * resources, and the body comes from getAppLink.
     */
    private Intent getShareAppIntent(){
        return ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setSubject(SmartSlateUtility.getContext().getResources().getString(R.string.email_share_app_subject))
                .setChooserTitle(SmartSlateUtility.getContext().getResources().getString(R.string.share_app_chooser_text))
                .setText(getAppLink())
                .createChooserIntent();
    }

    private String getAppLink(){
        // The share text is plain, as its type says: the app's name and its store page's
        // address, built from this package's name.
        return  SmartSlateUtility.getContext().getResources().getString(R.string.app_name) + " " +
                "https://play.google.com/store/apps/details?id=" +
                SmartSlateUtility.getContext().getPackageName();
    }

    private void shareAppAction(){
        // Starts the chooser, not a direct send, so the user picks the app that receives the text.
        startActivity(getShareAppIntent());
    }
}
