/*
 * A single static method, e, writes the message with android.util.Log under the fixed tag.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.util.Log;

/**
 * The app's one logger: every message goes to logcat at error level under one tag.
 */
public class LogUtils {
    private static final String TAG = "chinlab";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
