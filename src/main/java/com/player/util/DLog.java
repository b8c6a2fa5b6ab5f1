/*
 * Wraps android.util.Log so that d, i and w are dropped while DEBUG is false, while e always logs.
 */
package com.player.util;

import android.util.Log;

/**
 * Player log; DEBUG off silences everything but errors.
 */
public class DLog {
    /**
     * Public and non-final, so any caller can switch verbose logging at runtime.
     */
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
