package com.lanlevan.vr.ui.video;

import android.view.View;

/**
 * The video is ready: the loading bar goes and, with auto play on, playback starts.
 */
class VideoLoadedRunnable implements Runnable {
    private final ActivityVideoPlayer player;

    VideoLoadedRunnable(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.progressBar.setVisibility(View.GONE);
        // Without a videoPlugin nothing starts here, even with auto play on.
        if (player.autoPlay && player.videoPlugin != null) {
            player.videoPlugin.start();
        }
    }
}
