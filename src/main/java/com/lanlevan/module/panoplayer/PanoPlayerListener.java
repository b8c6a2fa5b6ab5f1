/*
 * Callbacks a panorama player uses to report loading, errors, hotspot taps, and video progress and
 * status. The hotspots here are com.player.data.panoramas.Hotspot, not the offline-roam entity of
 * the same name.
 */
package com.lanlevan.module.panoplayer;

import com.player.data.panoramas.Hotspot;

public interface PanoPlayerListener {

    void onPlayLoading();

    void onPlayLoaded();

    void onPlayError(ResultCode code);

    //普通热点   scheme参数说明：“sound”和“link”代表相应的事件。
    void onPanoPlayOnTapBeforeHotPot(Hotspot hotspot);
    void onPanoPlayOnTapAfterHotPot(Hotspot hotspot, String scheme);

    /// current：当前播放到的时间 total:媒体播放总时间 buffer:当前缓冲到的进度
    void onVideoPlayProgressChanged(int current, int total, int buffer);
    void onVideoPlayStatusChanged(PlayerStatus playerStatus);

}
