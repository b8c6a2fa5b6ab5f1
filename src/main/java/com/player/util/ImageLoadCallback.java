package com.player.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Success and failure both come through this single method.
 */
public interface ImageLoadCallback {
    /**
     * Called on the main thread with the uri that was asked for; the bitmap is null when loading failed.
     */
    void onImageLoaded(String uri, View view, Bitmap bitmap);
}
