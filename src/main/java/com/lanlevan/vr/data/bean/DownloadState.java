package com.lanlevan.vr.data.bean;

/**
 * 下载状态
 */
public enum DownloadState {
    /**
     * Paused and failed both mean a download was already started.
     */
    Undownloaded,
    DownloadWaiting,
    Downloading,
    DownloadPaused, // has started downloading
    Downloaded,
    DownloadFailed, // has started downloading
}
