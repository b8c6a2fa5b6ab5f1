/*
 * Static, stateless helpers for the screen size in pixels, for hiding and showing the soft
 * keyboard, and for testing whether a touch falls inside a view.
 */
package com.lanlevan.vr.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {

    /**
     * Both size getters fill a new DisplayMetrics from the activity's default display and return
     * the raw pixel value.
     */
    public static int getScreenWidth(Activity activity) {
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when the input method manager reports no active input.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public static void showSoftInputDelayed(final View view, final InputMethodCallback callback) {
        // Runs on the view's UI thread: focus may only be moved there.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view is made focusable in touch mode before requestFocus, and the callback,
                // if any, receives the manager only after the show request has been made, 300 ms
                // after posting.
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, 0x0002);
                if (callback != null) {
                    callback.onInputMethodReady(inputManager);
                }
            }

        }, 300);
    }

    /**
     * Lets callers act on the InputMethodManager once the delayed show has run.
     */
    public interface InputMethodCallback {
        void onInputMethodReady(InputMethodManager inputMethodManager);
    }

    public static boolean isTouchInsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Edges count as inside: for a view at screen x 100 with width 50, raw x 100 and 150 are
        // hits and 151 is a miss; y is checked the same way against the height.
        return !(event.getRawX() < left) && !(event.getRawX() > left + view.getWidth())
                && !(event.getRawY() < top) && !(event.getRawY() > top + view.getHeight());
    }

}
