package com.lanlevan.vr.application;

import android.preference.PreferenceManager;

/**
 * Plain values in the app's default preferences.
 */
public class PreferenceUtils {

    public static void putString(String key, String value) {
        // commit writes to disk before returning, on the calling thread; its boolean result is
        // dropped.
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().putString(key, value).commit();
    }
}
