/*
 * Keeps the current VideoPlugin, with a status and a position mirrored from the plugin's
 * callbacks. Start, pause, stop and seek are forwarded to it, and they do nothing while no plugin
 * is set.
 */
package com.lanlevan.vr.ui.workdetail;

import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;

/**
 * The video side of the work player: the plugin of the current video scene and where it stands.
 */
class VideoPlayer {

    enum VideoPlayStatus {
        Playing,
        Paused,
        Stopped
    }

    private VideoPlugin plugin;
    private VideoPlayStatus status = VideoPlayStatus.Stopped;
    private int position;

    /**
     * A new plugin, or null, starts from Stopped at position 0, so old values never carry over to
     * the next video.
     */
    void setPlugin(VideoPlugin plugin) {
        this.plugin = plugin;
        status = VideoPlayStatus.Stopped;
        position = 0;
    }

    boolean hasVideo() {
        return plugin != null;
    }

    VideoPlayStatus getStatus() {
        return status;
    }

    int getPosition() {
        return position;
    }

    void onStatusChanged(PanoPlayer.PanoVideoPluginStatus pluginStatus) {
        // Any other plugin status, such as prepared, leaves the status as it was.
        switch (pluginStatus) {
            case VIDEO_STATUS_PLAYING:
                status = VideoPlayStatus.Playing;
                break;
            case VIDEO_STATUS_PAUSE:
                status = VideoPlayStatus.Paused;
                break;
            case VIDEO_STATUS_STOP:
            case VIDEO_STATUS_FINISH:
                status = VideoPlayStatus.Stopped;
                break;
        }
    }

    void onProgress(int position) {
        this.position = position;
    }

    void start() {
        if (plugin != null) {
            plugin.start();
        }
    }

    void pause() {
        // Pauses only while playing, so calling it on a stopped or paused video sends nothing to
        // the plugin.
        if (plugin != null && status == VideoPlayStatus.Playing) {
            plugin.pause();
        }
    }

    void stop() {
        if (plugin != null) {
            plugin.stop();
        }
    }

    void toggle() {
        // Paused and Stopped both lead to start.
        if (status == VideoPlayStatus.Playing) {
            pause();
        } else {
            start();
        }
    }

    void seekTo(int position) {
        if (plugin != null) {
            plugin.seekTo(position);
        }
    }
}
