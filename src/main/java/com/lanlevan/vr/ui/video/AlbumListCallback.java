/*
 * On a successful response, stores the album list on the activity and installs a fresh pager
 * adapter over that same list, so a tap that looks up activity.albums by page position finds the
 * album shown.
 */
package com.lanlevan.vr.ui.video;

import com.lanlevan.vr.application.net.NetAlbum;
import com.lanlevan.vr.application.net.NetBase;

/**
 * Fills the video album gallery with the albums of the discover request.
 */
class AlbumListCallback extends NetBase.NetCallback<NetAlbum.DataAlbum> {
    private final ActivityVideoAlbum activity;

    AlbumListCallback(ActivityVideoAlbum activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, NetBase.NetResponse<NetAlbum.DataAlbum> response) {
        activity.albums = response.getData();
        // AlbumPagerAdapter is an inner class of the activity, hence the qualified new.
        activity.gallery.setAdapter(activity.new AlbumPagerAdapter(activity, activity.albums));
    }
}
