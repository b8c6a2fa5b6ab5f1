package com.lanlevan.vr.ui.video;

import com.lanlevan.vr.R;

/**
 * The video is stopped: the play button shows the stopped image.
 */
class StoppedRunnable implements Runnable {
    private final ActivityVideoPlayer player;

    StoppedRunnable(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // This is the same image as pause; only PlayingRunnable shows the play image.
        player.playView.setImageResource(R.drawable.stop);
    }
}
