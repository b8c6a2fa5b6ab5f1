package com.lanlevan.vr.filecache.vrcache;

import android.util.Log;

/**
 * cache log
 * <p>
 */
public class LogUtil {

    /**
     * Output goes through Log only when Config.DEBUG is true, so release builds stay silent.
     */
    public static void i(String TAG, String str) {
        if (Config.DEBUG) Log.i(TAG, str);
    }

    public static void e(String TAG, String str) {
        if (Config.DEBUG) Log.e(TAG, str);
    }

    public static void w(String TAG, String str) {
        if (Config.DEBUG) Log.w(TAG, str);
    }

}
