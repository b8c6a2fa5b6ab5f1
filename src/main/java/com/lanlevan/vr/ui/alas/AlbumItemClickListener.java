/*
 * Reads and writes the details page's adapter and selectedIndex directly: a tap unchecks and
 * redraws the old item, then checks, redraws and plays the tapped one.
 */
package com.lanlevan.vr.ui.alas;

import android.view.View;

import com.lanlevan.vr.ui.widget.recyclerview.DTAblumRecyclerView;

/**
 * Moves the check of the album strip to the tapped panorama and plays it.
 */
class AlbumItemClickListener implements DTAblumRecyclerView.OnItemClickListener {
    private final ActivityDetailsPage page;

    AlbumItemClickListener(ActivityDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(View view, int position) {
        page.adapter.getItem(page.selectedIndex).setChecked(false);
        page.adapter.notifyItemChanged(page.selectedIndex);
        // This must come after the uncheck above, because those two lines still need the previous
        // index.
        page.selectedIndex = position;
        page.adapter.getItem(position).setChecked(true);
        page.adapter.notifyItemChanged(position);
        ActivityDetailsPage.access$5600(page, page.adapter.getItem(position).getPlayer());
    }
}
