package com.lanlevan.vr.ui.video;

import com.lanlevan.vr.R;

/**
 * The video plays: the play button shows the playing image.
 */
class PlayingRunnable implements Runnable {
    private final ActivityVideoPlayer player;

    PlayingRunnable(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Only this runnable sets the play image; pause and stop set the stop image.
        player.playView.setImageResource(R.drawable.play);
    }
}
