/*
 * Lays its items out in one horizontal row and gives every child one shared click handler as the
 * child attaches. The handler turns the tapped view into its adapter position and passes both to
 * the listener set on this view.
 */
package com.lanlevan.vr.ui.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal strip of the album's items; a tap on an item reports its position.
 */
public class DTAblumRecyclerView extends RecyclerView {
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A child that is being removed or is not yet bound has no adapter position, and such
            // taps are dropped rather than reported as -1.
            int position = getChildAdapterPosition(view);
            if (onItemClickListener != null && position != NO_POSITION) {
                onItemClickListener.onItemClick(view, position);
            }
        }
    };

    public DTAblumRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout manager is fixed here, so one set through XML attributes in the super
        // constructor is replaced.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Setting the handler on attach covers new and recycled children alike, but it overwrites
        // any click listener the adapter set on the item root.
        child.setOnClickListener(itemClickListener);
    }

    public interface OnItemClickListener {
        /**
         * @param view     the item view tapped
         * @param position its position in the adapter
         */
        void onItemClick(View view, int position);
    }
}
