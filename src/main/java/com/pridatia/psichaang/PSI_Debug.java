package com.pridatia.psichaang;

import android.util.Log;

/**
 * Debug output of the screens; takes null too.
 */
public class PSI_Debug {

    private static final String TAG = "PSI_Debug";

    public static void out(String text) {
        Log.d(TAG, String.valueOf(text));
    }
}
