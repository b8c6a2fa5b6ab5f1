/*
 * Keeps the list it is given and builds pages on demand: instantiateItem asks the subclass's
 * getView for the entry's view and adds it to the container, and destroyItem removes it again. The
 * page view is itself the key returned to the pager.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list: subclasses turn each entry into its page view. Pages are rebuilt on
 * notifyDataSetChanged.
 */
public abstract class DTArrayPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<?> list;

    public DTArrayPagerAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * @param item the list entry at position
     */
    public abstract View getView(int position, Object item);

    public Object getItem(int position) {
        return list.get(position);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, list.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports POSITION_NONE, so notifyDataSetChanged destroys and rebuilds every
        // live page instead of keeping views of old entries.
        return POSITION_NONE;
    }
}
