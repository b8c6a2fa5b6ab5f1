/*
 * Stateless static helpers that take a view or activity: two ask the input method service to show
 * or hide the soft keyboard, two read the default display's metrics, and one hit-tests a touch
 * against a view's on-screen rectangle. Calls can come in any order.
 */
package com.lanlevan.vr.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and screen measures for the older screens.
 */
public class KeyboardUtils {

    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides by the view's window token, so any attached view of the window can close the
        // keyboard, not only the focused one.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /** Portrait player height: 16:9 of the screen width. */
    public static int getPlayerHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The smaller side is the portrait width even in landscape; e.g. 1920x1080 gives 1080 * 9
        // / 16 = 607 after integer division.
        return Math.min(dm.widthPixels, dm.heightPixels) * 9 / 16;
    }

    /** Whether the event's screen position lies inside the view. */
    public static boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Raw event coordinates and getLocationOnScreen share screen space; the right and bottom
        // edges are exclusive.
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
