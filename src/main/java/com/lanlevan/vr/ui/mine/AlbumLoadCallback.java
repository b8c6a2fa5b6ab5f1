/*
 * On success, stores the response list in the activity's albums, builds the activity's
 * AlbumAdapter over that same list, sets it on the gallery pager and sets adapterDirty.
 */
package com.lanlevan.vr.ui.mine;

import com.lanlevan.vr.application.net.NetAlbum;
import com.lanlevan.vr.application.net.NetBase;

/**
 * Fills the user centre's gallery with the albums of the discover request.
 */
class AlbumLoadCallback extends NetBase.NetCallback<NetAlbum.DataAlbum> {
    private final ActivityUserCenter activity;

    AlbumLoadCallback(ActivityUserCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, NetBase.NetResponse<NetAlbum.DataAlbum> response) {
        // Stored before the adapter is built, so the click listener and the adapter both use this
        // one list.
        activity.albums = response.getData();
        activity.albumAdapter = activity.new AlbumAdapter(activity, activity.albums);
        activity.galleryPager.setAdapter(activity.albumAdapter);
        activity.adapterDirty = true;
    }
}
