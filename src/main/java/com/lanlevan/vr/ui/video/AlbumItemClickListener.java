package com.lanlevan.vr.ui.video;

import android.content.Intent;
import android.view.View;

import com.lanlevan.vr.ui.widget.DTGalleryViewPager;
import com.lanlevan.vr.ui.widget.recyclerview.DTAblumRecyclerView;

/**
 * A tapped album of the gallery opens the player on its videos; a tapped video of the player's
 * strip becomes the checked one and plays from its start.
 */
class AlbumItemClickListener implements DTGalleryViewPager.OnItemClickListener, DTAblumRecyclerView.OnItemClickListener {
    /**
     * Exactly one of album and player is set, depending on the constructor used, and it picks the
     * behaviour of onItemClick.
     */
    private ActivityVideoAlbum album;
    private ActivityVideoPlayer player;

    AlbumItemClickListener(ActivityVideoAlbum album) {
        this.album = album;
    }

    AlbumItemClickListener(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (album != null) {
            Intent intent = new Intent(album, ActivityVideoPlayer.class);
            // position indexes album.albums, which must already hold the list the gallery shows.
            intent.putExtra(ActivityVideoPlayer.KEY_VIDEO_ALBUM_ID, album.albums.get(position).getId());
            album.startActivity(intent);
        } else {
            // The old entry is unchecked before currentIndex moves; otherwise its highlight would
            // stay.
            player.setAlbumItemChecked(player.currentIndex, false);
            player.currentIndex = position;
            // A start position of 0 makes the new video play from its start instead of resuming.
            player.startPosition = 0;
            player.setAlbumItemChecked(position, true);
            player.playCurrent();
        }
    }
}
