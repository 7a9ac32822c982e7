/*
 * Caches the slate's line width, line colour and background colour in static fields backed by a
 * private SharedPreferences file, with every value stored as a string. init must run before the
 * save methods, since it opens the file and the one shared editor they use, then loads each value
 * and falls back to a default. Getters return the cached fields; save methods update a field and
 * persist it.
 */
package com.galterix.SmartSlate.this_utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

public class SharedPreferencesUtility {

    private static final String SHARED_PREFERENCE_TITLE="com.galterix.SmartSlate.SharedPreferencesUtility.SHARED_PREFERENCE_TITLE";
    private static final String KEY_LINE_WIDTH_DP="com.galterix.SmartSlate.SharedPreferencesUtility.KEY_LINE_WIDTH_DP";
    private static final String KEY_LINE_COLOR="com.galterix.SmartSlate.SharedPreferencesUtility.KEY_LINE_COLOR";
    private static final String KEY_BG_COLOR="com.galterix.SmartSlate.SharedPreferencesUtility.KEY_BG_COLOR";

    private static final float DEFAULT_LINE_WIDTH_DP = 4;
    private static final int DEFAULT_LINE_COLOR=Color.BLACK;
    private static final int DEFAULT_BG_COLOR=Color.WHITE;

    private static final String TAG = "SmartSlate";

    private static SharedPreferences sSharedPreferences;
    /**
     * Created once in init and reused by every save method.
     */
    private  static SharedPreferences.Editor sEditor;

    private static float sLineWidthDp;
    private static int sLineColor;
    private static int sBgColor;

    public static float getLineWidthDp() {
        return sLineWidthDp;
    }

    public static int getLineColor() {
        return sLineColor;
    }

    public static int getBgColor() {
        return sBgColor;
    }

    public static void init(){
        sSharedPreferences = SmartSlateUtility.getContext()
                .getSharedPreferences(SHARED_PREFERENCE_TITLE,Context.MODE_PRIVATE);
        sEditor = sSharedPreferences.edit();

        String lineWidthDp  = sSharedPreferences.getString(KEY_LINE_WIDTH_DP,"");
        String lineColor = sSharedPreferences.getString(KEY_LINE_COLOR,"");
        String bgColor = sSharedPreferences.getString(KEY_BG_COLOR,"");

        Log.d(TAG, "init: lineWidthDp: "+lineWidthDp);
        Log.d(TAG, "init: lineColor: "+lineColor);
        Log.d(TAG, "init: bgColor: "+bgColor);

        // A missing key reads back as the empty default, so the default is cached and queued for
        // writing; a stored value that fails to parse also falls back to the default but is left
        // unchanged in the file.
        if(lineWidthDp.equals("")){
            sLineWidthDp = DEFAULT_LINE_WIDTH_DP;
            // The float 4 concatenates to "4.0", which Float.parseFloat reads back on the next
            // init.
            sEditor.putString(KEY_LINE_WIDTH_DP,sLineWidthDp+"");
        }else{
            try {
                sLineWidthDp = Float.parseFloat(lineWidthDp);
            } catch (Exception e) {
                Log.d(TAG, "init: Error: "+e.getMessage());
                sLineWidthDp = DEFAULT_LINE_WIDTH_DP;
            }
        }
        if(lineColor.equals("")){
            sLineColor = DEFAULT_LINE_COLOR;
            // Colours are stored as signed int strings, so Color.BLACK (0xff000000) becomes
            // "-16777216", which Integer.parseInt accepts.
            sEditor.putString(KEY_LINE_COLOR,sLineColor+"");
        }else{
            try {
                sLineColor = Integer.parseInt(lineColor);
            } catch (Exception e) {
                Log.d(TAG, "init: Error: "+e.getMessage());
                sLineColor = DEFAULT_LINE_COLOR;
            }
        }
        if(bgColor.equals("")){
            sBgColor = DEFAULT_BG_COLOR;
            // Color.WHITE (0xffffffff) is stored as "-1".
            sEditor.putString(KEY_BG_COLOR,sBgColor+"");
        }else{
            try {
                sBgColor = Integer.parseInt(bgColor);
            } catch (Exception e) {
                Log.d(TAG, "init: Error: "+e.getMessage());
                sBgColor = DEFAULT_BG_COLOR;
            }
        }
        // A single apply commits every default queued above, writing to disk asynchronously.
        sEditor.apply();
    }

    public static void saveLineWidthDp(float lineWidthDp) {
        sLineWidthDp = lineWidthDp;
        // The width is taken as given, with no range check, and written at once.
        sEditor.putString(KEY_LINE_WIDTH_DP,sLineWidthDp+"").apply();
    }
    public static boolean saveLineColor(String lineColor) {
        boolean OK;
        try{
            // Color.parseColor turns a string like "#FF0000" into -65536, stored as "-65536"; an
            // unrecognised string throws, which leaves the cached colour unchanged and returns
            // false.
            sLineColor = Color.parseColor(lineColor);
            sEditor.putString(KEY_LINE_COLOR,sLineColor+"").apply();
            OK = true;
        } catch (Exception e) {
            Log.d(TAG, "saveLineColor: Error: "+e.getMessage());
            OK = false;
        }
        return OK;
    }
    public static boolean saveBgColor(String bgColor) {
        boolean OK;
        try{
            // Same parse-then-persist path as saveLineColor, for the background.
            sBgColor = Color.parseColor(bgColor);
            sEditor.putString(KEY_BG_COLOR,sBgColor+"").apply();
            OK = true;
        } catch (Exception e) {
            Log.d(TAG, "saveBgColor: Error: "+e.getMessage());
            OK = false;
        }
        return OK;
    }
}
