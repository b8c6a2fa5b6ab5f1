// Stand-in for recyclerview-swipe 1.0.x's SwipeMenuAdapter: wraps each row's content in a
// SwipeMenuLayout2 (the row layout this app's copy of the library uses) with the right-hand menu
// the list's SwipeMenuCreator fills.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private SwipeMenuCreator creator;
    private OnSwipeMenuItemClickListener itemClickListener;

    void setMenus(SwipeMenuCreator creator, OnSwipeMenuItemClickListener itemClickListener) {
        this.creator = creator;
        this.itemClickListener = itemClickListener;
    }

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        SwipeMenu leftMenu = new SwipeMenu(parent.getContext());
        SwipeMenu rightMenu = new SwipeMenu(parent.getContext());
        if (creator != null) {
            // Items the creator puts in leftMenu are never shown by this stub, whereas the library
            // also builds a left-hand menu for the row.
            creator.onCreateMenu(leftMenu, rightMenu, viewType);
        }
        SwipeMenuLayout2 row = new SwipeMenuLayout2(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        SwipeMenuView menuView = new SwipeMenuView(parent.getContext());
        menuView.setId(com.lanlevan.vr.R.id.swipe_right);
        row.setContent(content, menuView);
        VH holder = onCompatCreateViewHolder(row, viewType);
        menuView.bind(rightMenu, row, holder, itemClickListener);
        return holder;
    }
}
