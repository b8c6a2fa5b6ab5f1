/*
 * Holds one progress report, captured when the runnable is built and applied to the seek bar and
 * time labels when it runs; all three values are milliseconds from the same report.
 */
package com.lanlevan.vr.ui.video;

import com.lanlevan.vr.libs.DateUtil;

/**
 * Shows the played and buffered positions (ms) on the seek bar and the times beside it.
 */
class ProgressRunnable implements Runnable {
    private final ActivityVideoPlayer player;
    private final int position;
    private final int buffered;
    private final int duration;

    ProgressRunnable(ActivityVideoPlayer player, int position, int buffered, int duration) {
        this.player = player;
        this.position = position;
        this.buffered = buffered;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The max is set first so a position past the old max is not clamped; e.g. 90000 ms of a
        // 120000 ms video needs max 120000 in place before setProgress.
        player.progressSeekBar.setMax(duration);
        player.progressSeekBar.setProgress(position);
        player.progressSeekBar.setSecondaryProgress(buffered);
        player.progressTimeView.setText(DateUtil.formatDuringMMss(position));
        player.totalTimeView.setText(DateUtil.formatDuringMMss(duration));
    }
}
