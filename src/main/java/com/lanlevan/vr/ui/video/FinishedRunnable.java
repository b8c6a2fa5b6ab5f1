package com.lanlevan.vr.ui.video;

/**
 * The video has played to its end: the next one of the album plays.
 */
class FinishedRunnable implements Runnable {
    private final ActivityVideoPlayer player;

    FinishedRunnable(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // This runs at each end of playback; playNext decides what follows.
        player.playNext();
    }
}
