/*
 * Static helpers that read the app version, package name and device model, convert dp and sp to
 * pixels, hide the soft keyboard and check for a connected network. Each reads only from the
 * Context or system it is given and keeps no state.
 */
package com.lanlevan.module.libs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanlevan.module.R;

public class DTUtils {

    /**
     * 获取应用版本号
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty string, so callers never get null here.
            return "";
        }
    }

    /**
     * 获取应用标识
     */
    public static String getAppIdentifier(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取移动设备
     */
    public static String getMobileDevice() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取移动设备系统
     */
    public static String getMobileSyetem() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5, which becomes 28.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        // System resources need no Context and give the width in pixels of the whole display.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            // hideSoftInputFromWindow needs the window token of a view, so nothing is hidden when
            // no view has focus.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 无网络时抛出DTOfflineException，异常信息可直接提示给用户
     */
    public static void checkNetworkAvailable(Context context) throws DTOfflineException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new DTOfflineException(context.getString(R.string.net_error_nonet));
        }
    }

    /**
     * Checked exception whose message is the localized no-network text from resources.
     */
    public static class DTOfflineException extends Exception {
        public DTOfflineException(String message) {
            super(message);
        }
    }
}
