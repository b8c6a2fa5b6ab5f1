package com.lanlevan.vr.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Divider between the items of a RecyclerView, in the given orientation (LinearLayoutManager
 * HORIZONTAL or VERTICAL).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    /**
     * This replaces the default divider; the drawable's intrinsic size sets the gap.
     */
    public void setDividerDrawable(Drawable drawable) {
        setDrawable(drawable);
    }
}
