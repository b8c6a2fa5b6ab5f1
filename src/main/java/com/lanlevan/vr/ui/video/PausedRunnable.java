package com.lanlevan.vr.ui.video;

import com.lanlevan.vr.R;

/**
 * The video is paused: the play button shows the stopped image.
 */
class PausedRunnable implements Runnable {
    private final ActivityVideoPlayer player;

    PausedRunnable(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Pause and stop share the stop image; PlayingRunnable switches it back.
        player.playView.setImageResource(R.drawable.stop);
    }
}
