package com.lanlevan.vr.application.net;

/**
 * Response with the pano albums of the discover request.
 */
public class PanoAlbumResponse extends NetBase.NetResponse<NetAlbum.DataAlbum> {
}
