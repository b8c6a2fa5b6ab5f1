package com.player.panoplayer;

/**
 * Video plugin events; positions and durations are in milliseconds.
 */
public interface IPanoPlayerVideoPluginListener {
    void PluginVideoOnInit();

    void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status);

    void PluginVideoOnProgressChanged(int curPosition, int duration, int bufferPosition);

    void PluginVideoOnSeekFinished();

    void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus status, String msg);
}
