package com.bradaza.quick.utils;

import android.util.Log;

/**
 * The plug-in's log helper: every line goes to android.util.Log under one tag.
 */
public class GCChannelLogUtil {

    private static final String TAG = "GCChannelQuick";

    public static void d(String... messages) {
        Log.d(TAG, String.join(" | ", messages));
    }

    public static void e(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
