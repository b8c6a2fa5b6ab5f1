/*
 * Reads the tapped album from the activity's albums list by position and starts
 * ActivityDetailsPage with its id under ID_KEY. The album load callback stores this list together
 * with the gallery adapter.
 */
package com.lanlevan.vr.ui.mine;

import android.content.Intent;
import android.view.View;

import com.lanlevan.vr.ui.alas.ActivityDetailsPage;
import com.lanlevan.vr.ui.widget.DTGalleryViewPager;

/**
 * Opens the panoramas of the tapped album.
 */
class AlbumClickListener implements DTGalleryViewPager.OnItemClickListener {
    private final ActivityUserCenter activity;

    AlbumClickListener(ActivityUserCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(activity, ActivityDetailsPage.class);
        intent.putExtra(ActivityDetailsPage.ID_KEY, activity.albums.get(position).getId());
        activity.startActivity(intent);
    }
}
