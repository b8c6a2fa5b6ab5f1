package com.lanlevan.vr.ui.widget.recylcerview;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list that the fragment owns and changes; subclasses create and bind the holders.
 */
public abstract class RecyclerViewAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself is kept, so its changes show after the adapter is notified.
     */
    private final List<?> list;

    public RecyclerViewAdapterBase(List<?> list) {
        this.list = list;
    }

    /**
     * @return the entry at position, or null when there is none
     */
    public Object getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /**
     * Empty here; subclasses do the binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
