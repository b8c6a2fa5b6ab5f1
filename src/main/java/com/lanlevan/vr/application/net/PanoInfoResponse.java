package com.lanlevan.vr.application.net;

/**
 * Response with the detail of one pano.
 */
public class PanoInfoResponse extends NetBase.NetResponse<NetPanoPlayer.DataPanoPlayer> {
}
