package com.player.listener;

import com.player.panoplayer.hotpot.view.AbsHotspotView;

/**
 * Music hotspot state requests: start, stop, pause, resume or release the hotspot's music.
 */
public interface MusicPlayerListener {
    void onPlay(AbsHotspotView hotView);

    void onStop(AbsHotspotView hotView);

    void onPause(AbsHotspotView hotView);

    void onResume(AbsHotspotView hotView);

    void onRelease(AbsHotspotView hotView);
}
