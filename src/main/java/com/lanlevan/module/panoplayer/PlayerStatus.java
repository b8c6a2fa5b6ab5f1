/*
 * Lists the video playback states passed to PanoPlayerListener.onVideoPlayStatusChanged.
 */
package com.lanlevan.module.panoplayer;

public enum PlayerStatus {

    PLAYING,
    PAUSE,
    STOP,
    FINISH,
    BUFFEREMPTY                             ;
}
