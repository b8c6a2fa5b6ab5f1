package com.lanlevan.vr.ui.widget.XRecycleView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider drawn with the given drawable between the items of an XRecyclerView; the refresh header
 * and the footer take no divider space.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        super(context, orientation);
        setDrawable(ContextCompat.getDrawable(context, drawableId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The header and footer get no offsets. Children without a current adapter position get
        // none either.
        if (XRecyclerView.getDataPosition(parent, view) == RecyclerView.NO_POSITION) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
