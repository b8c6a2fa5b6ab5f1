// Stand-in for recyclerview-swipe 1.0.x's SwipeMenuView: the row of menu item icons; a tap reports
// the row's adapter position and the item's index to the listener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows the image alone; the library's view also draws each item's title and background.
 */
public class SwipeMenuView extends LinearLayout {
    public SwipeMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    void bind(SwipeMenu menu, final Closeable row, final RecyclerView.ViewHolder holder,
              final OnSwipeMenuItemClickListener listener) {
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.image);
            icon.setScaleType(ImageView.ScaleType.CENTER);
            final int menuPosition = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Always reports RIGHT_DIRECTION here; the library's view reports the side
                        // its own menu is on.
                        listener.onItemClick(row, holder.getAdapterPosition(), menuPosition,
                                SwipeMenuRecyclerView.RIGHT_DIRECTION);
                    }
                }
            });
            addView(icon, new LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
