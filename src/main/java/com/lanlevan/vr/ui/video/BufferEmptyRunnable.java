package com.lanlevan.vr.ui.video;

import android.view.View;

/**
 * The video waits for data: the buffering indicator shows.
 */
class BufferEmptyRunnable implements Runnable {
    private final ActivityVideoPlayer player;

    BufferEmptyRunnable(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // This touches a view, so it must run on the UI thread.
        player.bufferProgressBar.setVisibility(View.VISIBLE);
    }
}
