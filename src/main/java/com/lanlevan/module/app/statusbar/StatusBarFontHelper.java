/*
 * Switches the status bar between dark and light icons by toggling one system UI flag on the
 * window's decor view, leaving every other flag as it was.
 */
package com.lanlevan.module.app.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏字体颜色：深色字体用于浅色状态栏
 */
public class StatusBarFontHelper {

    /**
     * @return 0 when the system cannot change the status bar font colour, else Build.VERSION_CODES.M
     */
    public static int setStatusBarMode(Activity activity, boolean isDark) {
        // The light-status-bar flag exists only from API 23 on, so older systems return 0 with
        // nothing changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return Build.VERSION_CODES.M;
    }
}
