package com.lanlevan.vr.application.net;

/**
 * Response with the videos of an album.
 */
public class VideoListResponse extends NetBase.NetResponse<NetVideoPlayer.DataVideo> {
}
