/*
 * Looks the tapped position up in the activity's current adapter and starts the details page with
 * that album's id under ActivityDetailsPage.ID_KEY.
 */
package com.lanlevan.vr.ui.alas;

import android.content.Intent;
import android.view.View;

import com.lanlevan.vr.application.net.NetAlbum;
import com.lanlevan.vr.ui.widget.DTGalleryViewPager;

/**
 * Opens the panoramas of the tapped album.
 */
class AtlasItemClickListener implements DTGalleryViewPager.OnItemClickListener {
    private final ActivityAtlas activity;

    AtlasItemClickListener(ActivityAtlas activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cast holds because the album load callback builds this adapter over DataAlbum items.
        NetAlbum.DataAlbum album = (NetAlbum.DataAlbum) activity.adapter.getItem(position);
        Intent intent = new Intent(activity, ActivityDetailsPage.class);
        intent.putExtra(ActivityDetailsPage.ID_KEY, album.getId());
        activity.startActivity(intent);
    }
}
