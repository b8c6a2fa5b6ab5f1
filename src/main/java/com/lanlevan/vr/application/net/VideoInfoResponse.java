package com.lanlevan.vr.application.net;

/**
 * Response with the detail of one video.
 */
public class VideoInfoResponse extends NetBase.NetResponse<NetVideoPlayer.DataVideo> {
}
