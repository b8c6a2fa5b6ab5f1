package com.lanlevan.vr.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Keeps a snapshot of the screen a translucent page opens over, to use as that page's background.
 */
public class BackgroundHolder {
    /**
     * Static, so one snapshot is shared by the whole app, and each capture replaces the previous
     * one.
     */
    private static Bitmap backgroundBitmap;

    /** Snapshot of the view as drawn now; a view not laid out yet leaves no snapshot. */
    public static void capture(View view) {
        // createBitmap throws for a zero width or height. Clearing here keeps a stale snapshot
        // from an earlier screen from being shown.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            backgroundBitmap = null;
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        backgroundBitmap = bitmap;
    }

    /** Null when nothing was captured. */
    public static Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }
}
