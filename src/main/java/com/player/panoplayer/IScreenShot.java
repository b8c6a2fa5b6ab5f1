package com.player.panoplayer;

import android.graphics.Bitmap;

public interface IScreenShot {
    /**
     * The next rendered frame, or null while the view has no size.
     */
    void onGetScreenShot(Bitmap screenshot);
}
