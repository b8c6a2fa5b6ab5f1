package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Divider between the rows of a list-like RecyclerView, drawn with the theme's list divider.
 */
public class ListViewDecoration extends DividerItemDecoration {

    public ListViewDecoration(Context context, int orientation) {
        // orientation is DividerItemDecoration.HORIZONTAL or VERTICAL; any other value throws
        // IllegalArgumentException.
        super(context, orientation);
    }
}
