/*
 * Holds the given context statically and initializes the display and preference helpers; the
 * context is set first because SharedPreferencesUtility.init reads it through getContext.
 */
package com.galterix.SmartSlate.this_utility;

import android.content.Context;

import com.galterix.SmartSlate.this_utility.display_utility.DisplayUtility;

public class SmartSlateUtility {

    private static Context sContext;

    public static void init(Context context){
        sContext  = context;
        DisplayUtility.init();
        SharedPreferencesUtility.init();
    }

    public static Context getContext() {
        return sContext;
    }
}
