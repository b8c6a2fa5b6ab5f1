/*
 * Serves pages straight from the list it was given, holding a reference to it, so the list's size
 * is the page count and its order is the page order.
 */
package com.lanlevan.vr.ui.widget.vp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order; titles, when set, follow the same order.
 */
public class DTFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private String[] titles;

    public DTFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when the fragment manager does not already
        // hold that page, so later list changes do not replace pages already created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null array or a position past its end yields null rather than an exception.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
