package com.lanlevan.vr.application.net;

/**
 * Response with the panos of an album.
 */
public class PanoListResponse extends NetBase.NetResponse<NetPanoPlayer.DataPanoPlayer> {
}
