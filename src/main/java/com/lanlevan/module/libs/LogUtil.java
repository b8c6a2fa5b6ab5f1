/*
 * Wraps android.util.Log so that info, error and debug messages are emitted only while the static
 * DEBUG flag is true; the flag starts true.
 */
package com.lanlevan.module.libs;

import android.util.Log;

public class LogUtil {

    public static boolean DEBUG = true;

    /**
     * Because the flag is static, this switches logging on or off for every caller in the process.
     */
    public static void setLogEnable(boolean logEnable) {
        DEBUG = logEnable;
    }

    public static void i(String s, String msg) {
        if (DEBUG) Log.i(s, msg);
    }

    public static void e(String s, String msg) {
        if (DEBUG) Log.e(s, msg);
    }

    public static void d(String s, String msg) {
        if (DEBUG) Log.d(s, msg);
    }

}
