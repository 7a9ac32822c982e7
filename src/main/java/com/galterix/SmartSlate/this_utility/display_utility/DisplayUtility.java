/*
 * Caches the display metrics of the app context's resources in static fields, so that any class
 * can read pixel size, density and per-axis dpi and convert between dp and pixels. init must run
 * before any getter or conversion, because every value starts at zero or null until it does.
 */
package com.galterix.SmartSlate.this_utility.display_utility;

import android.util.DisplayMetrics;

import com.galterix.SmartSlate.this_utility.SmartSlateUtility;

public class DisplayUtility {

    private static DisplayMetrics sDisplayMetrics;
    private static int sWidthPixels;
    private static int sHeightPixels;
    private static int sDensityDpi;
    private static float sXDpi;
    private static float sYDpi;

    /**
     * Takes a single snapshot of the metrics, so later changes to the display are not reflected
     * until init runs again.
     */
    public static void init(){
        sDisplayMetrics = SmartSlateUtility.getContext().getResources().getDisplayMetrics();
        sWidthPixels=  sDisplayMetrics.widthPixels;
        sHeightPixels=  sDisplayMetrics.heightPixels;
        sDensityDpi=  sDisplayMetrics.densityDpi;
        sXDpi=  sDisplayMetrics.xdpi;
        sYDpi=  sDisplayMetrics.ydpi;
    }

    /**
     * Scales dp by density relative to the 160 dpi baseline; for example, at 320 dpi, 10 dp gives
     * 320 * 10 / 160 = 20 pixels.
     */
    public static float dpToPixel(float dp) {
        return sDensityDpi * dp / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Inverse of dpToPixel: 20 pixels at 320 dpi gives 20 * 160 / 320 = 10 dp; it divides by the
     * cached density, so init must have run first.
     */
    public static float pixelToDp(float px) {
        return px * DisplayMetrics.DENSITY_DEFAULT / sDensityDpi;
    }

    public static int getWidthPixels() {
        return sWidthPixels;
    }

    public static int getHeightPixels() {
        return sHeightPixels;
    }

    public static int getDensityDpi() {
        return sDensityDpi;
    }

    public static float getXDpi() {
        return sXDpi;
    }

    public static float getYDpi() {
        return sYDpi;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return sDisplayMetrics;
    }
}
