/*
 * While the finger is down, player.seeking is true and only the time label follows the thumb; on
 * release the video seeks to the thumb's millisecond position and then the flag clears.
 */
package com.lanlevan.vr.ui.video;

import android.widget.SeekBar;

import com.lanlevan.vr.libs.DateUtil;

/**
 * Dragging the seek bar shows the time under the thumb; letting go seeks the video there.
 */
class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final ActivityVideoPlayer player;

    VideoSeekBarListener(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code rather than by a drag leaves the label alone.
        if (fromUser) {
            player.progressTimeView.setText(DateUtil.formatDuringMMss(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        player.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player.videoPlugin != null) {
            player.videoPlugin.seekTo(seekBar.getProgress());
        }
        // Cleared only after the seek is requested, so the flag covers the whole drag.
        player.seeking = false;
    }
}
