package com.lanlevan.vr.filecache.vrcache;

/**
 * cache log
 * <p>
 */
public class LogUtil {

    /**
     * Output goes through L only when Config.DEBUG is true, so release builds stay silent.
     */
    public static void i(String TAG, String str) {
        if (Config.DEBUG) L.i(TAG, str);
    }

    public static void e(String TAG, String str) {
        if (Config.DEBUG) L.e(TAG, str);
    }

    public static void w(String TAG, String str) {
        if (Config.DEBUG) L.w(TAG, str);
    }

}
