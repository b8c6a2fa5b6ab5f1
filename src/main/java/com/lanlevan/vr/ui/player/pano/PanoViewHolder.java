package com.lanlevan.vr.ui.player.pano;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.vr.R;

/**
 * 场景列表 item viewHolder
 * A {@link android.support.v7.widget.RecyclerView.ViewHolder} holding the thumbnail and title views
 * of a panorama list item.
 */
public class PanoViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumb;
    public TextView title;

    public PanoViewHolder(View v) {
        super(v);
        // Both ids must exist in the item layout, otherwise these fields stay null.
        thumb = (ImageView) v.findViewById(R.id.iv_thumb);
        title = (TextView) v.findViewById(R.id.tv_title);
    }
}
