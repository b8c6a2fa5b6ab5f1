package com.lanlevan.vr.application.net;

/**
 * Response with the video albums of the discover request.
 */
public class VideoAlbumResponse extends NetBase.NetResponse<NetAlbum.DataAlbum> {
}
