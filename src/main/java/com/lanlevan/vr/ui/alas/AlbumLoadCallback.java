/*
 * On success, builds one of the activity's inner pager adapters over the response data and sets it
 * on the gallery pager.
 */
package com.lanlevan.vr.ui.alas;

import com.lanlevan.vr.application.net.NetAlbum;
import com.lanlevan.vr.application.net.NetBase;

/**
 * Fills the atlas gallery with the albums of the discover request.
 */
class AlbumLoadCallback extends NetBase.NetCallback<NetAlbum.DataAlbum> {
    private final ActivityAtlas activity;

    AlbumLoadCallback(ActivityAtlas activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, NetBase.NetResponse<NetAlbum.DataAlbum> response) {
        // Kept in the activity's field because the item click listener reads the tapped albums
        // back from it.
        activity.adapter = activity.new AlbumPagerAdapter(activity, response.getData());
        activity.galleryPager.setAdapter(activity.adapter);
    }
}
