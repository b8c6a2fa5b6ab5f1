package com.lanlevan.vr.ui.video;

import android.view.View;

/**
 * Any new state of the video ends the buffering indicator.
 */
class StatusChangedRunnable implements Runnable {
    private final ActivityVideoPlayer player;

    StatusChangedRunnable(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // GONE also frees the indicator's space; BufferEmptyRunnable shows it again.
        player.bufferProgressBar.setVisibility(View.GONE);
    }
}
